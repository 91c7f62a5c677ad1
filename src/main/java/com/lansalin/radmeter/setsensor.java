package com.lansalin.radmeter;

/**
 * A module of the larger program that this part only names; nothing here calls a member of it.
 */
public class setsensor {
}
