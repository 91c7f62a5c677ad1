// Stand-in for the B4A Bit keyword: bitwise operations on ints.
package anywheresoftware.b4a.keywords;

public class Bit {

    public static int And(int n1, int n2) {
        return n1 & n2;
    }

    public static int Or(int n1, int n2) {
        return n1 | n2;
    }

    public static int Not(int n) {
        return ~n;
    }

    public static int ShiftRight(int n, int shift) {
        return n >> shift;
    }

    public static int UnsignedShiftRight(int n, int shift) {
        return n >>> shift;
    }

    /** Parses the text as an int in the radix; throws NumberFormatException if it is not one. */
    public static int ParseInt(String value, int radix) {
        return Integer.parseInt(value, radix);
    }
}
