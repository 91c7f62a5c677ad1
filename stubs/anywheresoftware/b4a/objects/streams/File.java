// Stand-in for the B4A File keyword: static file helpers on real folders, with the app's assets under a marker folder.
package anywheresoftware.b4a.objects.streams;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class File {
    private static final String ASSETS_DIR = "AssetsDir";

    /** A marker folder name: files under it are read from the app's assets. */
    public static String getDirAssets() {
        return ASSETS_DIR;
    }

    public static boolean Exists(String dir, String fileName) {
        if (isAssets(dir)) {
            try {
                openAsset(fileName).close();
                return true;
            } catch (IOException e) {
                return IsDirectory(dir, fileName);
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean IsDirectory(String dir, String fileName) {
        if (isAssets(dir)) {
            try {
                String[] names = assets().list(fileName);
                return names != null && names.length > 0;
            } catch (IOException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).isDirectory();
    }

    /** Deletes the file or the empty folder; true when it was deleted. */
    public static boolean Delete(String dir, String fileName) {
        if (isAssets(dir)) {
            return false;
        }
        return new java.io.File(dir, fileName).delete();
    }

    /** Creates the folder under the parent, with any missing folders on the way. */
    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    /** The names of the files and folders in the folder; an uninitialized list if it cannot be listed. */
    public static List ListFiles(String dir) {
        List list = new List();
        String[] names;
        if (isAssets(dir)) {
            try {
                names = assets().list("");
            } catch (IOException e) {
                names = null;
            }
        } else {
            names = new java.io.File(dir).list();
        }
        if (names != null) {
            list.setObject(new ArrayList<>(Arrays.asList((Object[]) names)));
        }
        return list;
    }

    public static long Size(String dir, String fileName) throws IOException {
        if (isAssets(dir)) {
            try (AssetFileDescriptor fd = assets().openFd(fileName)) {
                return fd.getLength();
            } catch (IOException e) {
                long n = 0;
                try (InputStream in = openAsset(fileName)) {
                    byte[] buf = new byte[8192];
                    for (int r; (r = in.read(buf)) > 0; ) {
                        n += r;
                    }
                }
                return n;
            }
        }
        return new java.io.File(dir, fileName).length();
    }

    /** The time of the last change in ms since the epoch; 0 for assets. */
    public static long LastModified(String dir, String fileName) {
        if (isAssets(dir)) {
            return 0L;
        }
        return new java.io.File(dir, fileName).lastModified();
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    /** Copies a file (assets too as the source) over the target file. */
    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget)
            throws IOException {
        try (InputStream in = open(dirSource, fileSource);
             OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget))) {
            copyStream(in, out);
        }
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(open(dir, fileName));
        return w;
    }

    /** The whole file as UTF-8 text. */
    public static String ReadString(String dir, String fileName) throws IOException {
        try (InputStream in = open(dir, fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Writes the text as UTF-8, replacing the file. */
    public static void WriteString(String dir, String fileName, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(new java.io.File(dir, fileName))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The lines of a UTF-8 text file, without their line ends. */
    public static List ReadList(String dir, String fileName) throws IOException {
        List list = new List();
        list.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(dir, fileName), StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                list.Add(line);
            }
        }
        return list;
    }

    /**
     * Reads a map file: one key=value line each, escaped as in java.util.Properties. Lines that are
     * empty or start with '#' or '!' are skipped. Keys and values are strings, in file order.
     */
    public static Map ReadMap(String dir, String fileName) throws IOException {
        Map map = new Map();
        map.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(dir, fileName), StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                String logical = stripLeading(line);
                if (logical.isEmpty() || logical.charAt(0) == '#' || logical.charAt(0) == '!') {
                    continue;
                }
                // a line that ends in an odd number of backslashes goes on in the next line
                while (endsWithContinuation(logical)) {
                    String next = r.readLine();
                    logical = logical.substring(0, logical.length() - 1) + (next == null ? "" : stripLeading(next));
                    if (next == null) {
                        break;
                    }
                }
                parseMapLine(logical, map);
            }
        }
        return map;
    }

    /** Writes the map as one key=value line each, escaped as in java.util.Properties, in map order. */
    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, fileName)),
                StandardCharsets.UTF_8)) {
            for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
                w.write(escape(BA.ObjectToString(e.getKey()), true));
                w.write('=');
                w.write(escape(BA.ObjectToString(e.getValue()), false));
                w.write('\n');
            }
        }
    }

    /** Reads text lines from a stream. */
    public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
        /** Reads the stream as UTF-8. */
        public void Initialize(InputStream in) {
            setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }

        /** The next line without its line end, or null at the end of the stream. */
        public String ReadLine() throws IOException {
            return getObject().readLine();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    /** Holds an input stream. */
    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    private static boolean isAssets(String dir) {
        return ASSETS_DIR.equals(dir);
    }

    private static AssetManager assets() {
        return BA.applicationContext.getAssets();
    }

    /** Opens an asset by its name, or by its lower-case name if that is how it is stored. */
    private static InputStream openAsset(String fileName) throws IOException {
        try {
            return assets().open(fileName);
        } catch (FileNotFoundException e) {
            String lower = fileName.toLowerCase(Locale.US);
            if (lower.equals(fileName)) {
                throw e;
            }
            return assets().open(lower);
        }
    }

    private static InputStream open(String dir, String fileName) throws IOException {
        if (isAssets(dir)) {
            return openAsset(fileName);
        }
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) {
            out.write(buf, 0, r);
        }
    }

    private static String stripLeading(String s) {
        int i = 0;
        while (i < s.length() && (s.charAt(i) == ' ' || s.charAt(i) == '\t' || s.charAt(i) == '\f')) {
            i++;
        }
        return s.substring(i);
    }

    private static boolean endsWithContinuation(String s) {
        int n = 0;
        for (int i = s.length() - 1; i >= 0 && s.charAt(i) == '\\'; i--) {
            n++;
        }
        return n % 2 == 1;
    }

    /** Splits one logical line at the first unescaped '=', ':' or blank and puts the unescaped pair. */
    private static void parseMapLine(String line, Map map) {
        int n = line.length();
        int keyEnd = n;
        boolean hasSeparator = false;
        for (int i = 0; i < n; i++) {
            char c = line.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '=' || c == ':' || c == ' ' || c == '\t' || c == '\f') {
                keyEnd = i;
                hasSeparator = true;
                break;
            }
        }
        int valueStart = keyEnd;
        if (hasSeparator) {
            // blanks around the separator are not part of the value; one '=' or ':' is the separator
            while (valueStart < n && isBlank(line.charAt(valueStart))) {
                valueStart++;
            }
            if (valueStart < n && (line.charAt(valueStart) == '=' || line.charAt(valueStart) == ':')) {
                valueStart++;
            }
            while (valueStart < n && isBlank(line.charAt(valueStart))) {
                valueStart++;
            }
        }
        map.Put(unescape(line.substring(0, keyEnd)), unescape(line.substring(valueStart)));
    }

    private static boolean isBlank(char c) {
        return c == ' ' || c == '\t' || c == '\f';
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                sb.append(c);
                continue;
            }
            c = s.charAt(++i);
            switch (c) {
                case 'n':
                    sb.append('\n');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'u':
                    if (i + 4 < s.length()) {
                        try {
                            sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                            i += 4;
                            break;
                        } catch (NumberFormatException e) {
                            // not a unicode escape: keep the letter
                        }
                    }
                    sb.append(c);
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escape(String s, boolean isKey) {
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '=':
                case ':':
                    sb.append('\\').append(c);
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case ' ':
                    // blanks in a key and a leading blank in a value would be taken as separators
                    if (isKey || i == 0) {
                        sb.append('\\');
                    }
                    sb.append(c);
                    break;
                case '#':
                case '!':
                    // a key starting with these would read as a comment line
                    if (isKey && i == 0) {
                        sb.append('\\');
                    }
                    sb.append(c);
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
