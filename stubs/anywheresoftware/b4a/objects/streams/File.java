// Stand-in for the B4A File keyword: static file helpers on real folders, with the app's assets under a marker folder.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

public class File {
    private static final String ASSETS_DIR = "AssetsDir";

    /** A marker folder name: files under it are read from the app's assets. */
    public static String getDirAssets() {
        return ASSETS_DIR;
    }

    public static boolean Exists(String dir, String fileName) {
        // Assets are not looked up here: a name under DirAssets is sought in a real folder called
        // AssetsDir, whereas B4A checks the app's assets.
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean IsDirectory(String dir, String fileName) {
        return new java.io.File(dir, fileName).isDirectory();
    }

    /** Deletes the file or the empty folder; true when it was deleted. */
    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    /** Creates the folder under the parent, with any missing folders on the way. */
    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    /** The names of the files and folders in the folder; an uninitialized list if it cannot be listed. */
    public static List ListFiles(String dir) {
        List list = new List();
        String[] names = new java.io.File(dir).list();
        if (names != null) {
            list.setObject(new ArrayList<>(Arrays.asList(names)));
        }
        return list;
    }

    public static long Size(String dir, String fileName) {
        return new java.io.File(dir, fileName).length();
    }

    /** The time of the last change in ms since the epoch. */
    public static long LastModified(String dir, String fileName) {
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

    /** Reads a map file of key=value lines in the format of java.util.Properties. */
    public static Map ReadMap(String dir, String fileName) throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(open(dir, fileName), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        Map map = new Map();
        map.Initialize();
        for (String key : p.stringPropertyNames()) {
            map.Put(key, p.getProperty(key));
        }
        return map;
    }

    /** Writes the map as key=value lines in the format of java.util.Properties. */
    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        Properties p = new Properties();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
            p.setProperty(BA.ObjectToString(e.getKey()), BA.ObjectToString(e.getValue()));
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, fileName)), StandardCharsets.UTF_8)) {
            p.store(w, null);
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

    private static InputStream open(String dir, String fileName) throws IOException {
        if (ASSETS_DIR.equals(dir)) {
            return BA.applicationContext.getAssets().open(fileName);
        }
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) {
            out.write(buf, 0, r);
        }
    }

}
