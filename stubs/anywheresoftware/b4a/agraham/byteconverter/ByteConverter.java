// Stand-in for the ByteConverter library: turns bytes into text in a named character set.
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.charset.Charset;

public class ByteConverter {
    /** The bytes decoded with charset: "UTF8", "ASCII" or any Java charset name. */
    public String StringFromBytes(byte[] bytes, String charset) {
        String name;
        switch (charset.toUpperCase(java.util.Locale.US)) {
            case "UTF8":
                name = "UTF-8";
                break;
            case "ASCII":
                name = "US-ASCII";
                break;
            default:
                name = charset;
                break;
        }
        return new String(bytes, Charset.forName(name));
    }
}
