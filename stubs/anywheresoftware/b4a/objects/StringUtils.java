// Stand-in for the B4A StringUtils: measures wrapped text in a TextView and reads CSV files.
package anywheresoftware.b4a.objects;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.util.ArrayList;

public class StringUtils {

    /**
     * The height in pixels that the text takes in the view when wrapped to the view's width (its
     * layout width if set, else its current width, less the padding), with the view's text size,
     * typeface and line spacing.
     */
    @SuppressWarnings("deprecation")
    public int MeasureMultilineTextHeight(TextView textView, CharSequence text) {
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        int width = lp != null && lp.width > 0 ? lp.width : textView.getWidth();
        width = Math.max(0, width - textView.getPaddingLeft() - textView.getPaddingRight());
        float mult = textView.getLineSpacingMultiplier();
        float add = textView.getLineSpacingExtra();
        boolean pad = textView.getIncludeFontPadding();
        Layout layout;
        if (Build.VERSION.SDK_INT >= 23) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(add, mult)
                    .setIncludePad(pad)
                    .build();
        } else {
            layout = new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, mult, add, pad);
        }
        return layout.getLineTop(layout.getLineCount());
    }

    /**
     * Reads a UTF-8 CSV file into a list with one String[] per row. A field in double quotes may
     * hold the separator and line ends, and "" in it stands for one quote. Empty lines are skipped.
     */
    public List LoadCSV(String dir, String fileName, char separator) throws IOException {
        String text = File.ReadString(dir, fileName);
        List rows = new List();
        rows.Initialize();
        ArrayList<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean lineHasData = false;
        int n = text.length();
        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '"') {
                    if (i + 1 < n && text.charAt(i + 1) == '"') {
                        field.append('"');
                        i++;
                    } else {
                        quoted = false;
                    }
                } else {
                    field.append(c);
                }
            } else if (c == '"' && field.length() == 0) {
                quoted = true;
                lineHasData = true;
            } else if (c == separator) {
                fields.add(field.toString());
                field.setLength(0);
                lineHasData = true;
            } else if (c == '\n' || c == '\r') {
                if (c == '\r' && i + 1 < n && text.charAt(i + 1) == '\n') {
                    i++;
                }
                if (lineHasData) {
                    fields.add(field.toString());
                    rows.Add(fields.toArray(new String[0]));
                }
                fields.clear();
                field.setLength(0);
                lineHasData = false;
            } else {
                field.append(c);
                lineHasData = true;
            }
        }
        if (lineHasData) {
            fields.add(field.toString());
            rows.Add(fields.toArray(new String[0]));
        }
        return rows;
    }
}
