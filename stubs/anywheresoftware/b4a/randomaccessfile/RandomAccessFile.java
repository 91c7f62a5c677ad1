// Stand-in for the B4A RandomAccessFile library's RandomAccessFile: reads and writes bytes at any position of a real file.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;

public class RandomAccessFile {
    private java.io.RandomAccessFile raf;

    /** Opens the file for reading only, or for reading and writing (creating it if missing). */
    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        if (File.getDirAssets().equals(dir)) {
            throw new IOException("Assets cannot be opened as a random access file: " + fileName);
        }
        raf = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw");
    }

    /**
     * Reads up to length bytes from the position into the buffer at start. Returns the count read,
     * or -1 when the position is at or past the end of the file.
     */
    public int ReadBytes(byte[] buffer, int start, int length, long position) throws IOException {
        raf.seek(position);
        int total = 0;
        while (total < length) {
            int r = raf.read(buffer, start + total, length - total);
            if (r < 0) {
                return total == 0 ? -1 : total;
            }
            total += r;
        }
        return total;
    }

    /** Writes length bytes of the buffer from start at the position; returns length. */
    public int WriteBytes(byte[] buffer, int start, int length, long position) throws IOException {
        raf.seek(position);
        raf.write(buffer, start, length);
        return length;
    }

    public long getSize() throws IOException {
        return raf.length();
    }

    public void Close() throws IOException {
        if (raf != null) {
            raf.close();
            raf = null;
        }
    }
}
