package com.lansalin.radmeter;

/**
 * A module that the other modules only name in a field; no code calls a member of it.
 */
public class setsensor {
}
