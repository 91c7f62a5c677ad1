// Stand-in for the FTDriver library of an FTDI USB device: reads the device's bytes and EEPROM words from files named by system properties.
package com.test.driver;

import android.util.Log;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FTDriver {
    private volatile InputStream in;

    /** No USB permission is asked for: the files stand for a device that is already allowed. */
    public void Initialize(BA ba, String permissionAction) {
    }

    /** Opens the device: the readable file named by the system property ftdriver.device. */
    public boolean begin(int baudRate) {
        String name = System.getProperty("ftdriver.device");
        if (name == null) {
            return false;
        }
        File f = new File(name);
        if (!f.isFile() || !f.canRead()) {
            return false;
        }
        try {
            in = new FileInputStream(f);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads up to buf.length bytes; returns 0 after a ~50 ms wait when none are available. */
    public int read(byte[] buf) {
        InputStream s = in;
        int n = 0;
        if (s != null) {
            try {
                n = s.read(buf, 0, buf.length);
            } catch (IOException e) {
                Log.w("FTDriver", "read failed", e);
            }
        }
        if (n > 0) {
            return n;
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return 0;
    }

    public void end() {
        InputStream s = in;
        in = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /** A file has no latency timer; read waits its own ~50 ms when no bytes are there. */
    public void setLatencyTimer(int latency, int channel) {
    }

    /**
     * Reads the EEPROM word at wordAddress from the file named by the system property ftdriver.eeprom
     * (two bytes a word, low byte first) into buf[0] (low) and buf[1] (high); returns 2, or -1 when
     * there is no such word.
     */
    public int readMTP(int wordAddress, byte[] buf) {
        String name = System.getProperty("ftdriver.eeprom");
        if (name == null || wordAddress < 0 || buf.length < 2) {
            return -1;
        }
        try (RandomAccessFile f = new RandomAccessFile(name, "r")) {
            long pos = wordAddress * 2L;
            if (pos + 2 > f.length()) {
                return -1;
            }
            f.seek(pos);
            f.readFully(buf, 0, 2);
            return 2;
        } catch (IOException e) {
            return -1;
        }
    }
}
