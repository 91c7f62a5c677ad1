// Stand-in for the B4A Regex keyword: splits text around the matches of a regular expression.
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

public class Regex {

    /** The parts of the text between the matches; trailing empty parts are dropped. */
    public static String[] Split(String pattern, String text) {
        return Pattern.compile(pattern).split(text);
    }
}
