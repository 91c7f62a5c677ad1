/*
 * Opens the info screen by clicking main's title icon and checks what it shows. With no ftdriver
 * properties the sensor panel names the headset jack; with ftdriver.device and ftdriver.eeprom
 * pointing at temporary files, the second holding the image built by eeprom, it lists the USB
 * sensor's maker, product and serial. After each test the host closes and both properties are
 * cleared.
 */
package com.lansalin.radmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** The info screen, opened from main's title icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoTest {
    Host host;

    @After
    public void close() {
        host.close();
        System.clearProperty("ftdriver.device");
        System.clearProperty("ftdriver.eeprom");
    }

    /**
     * Idling 300 ms lets Host build the activity the click started; returns null if no info
     * activity is live.
     */
    info open() {
        main m = host.launch();
        Host.click(m._pnltitleicon.getObject());
        host.idle(300);
        return host.top(info.class);
    }

    @Test
    public void showsTheProgramAndTheJackSensorAndCloses() throws Exception {
        host = new Host();
        info i = open();
        assertTrue(i._labinfo.getText().startsWith("RADMETER\nRelease: 1.0\n\nA radiation meter"));
        assertEquals("RADMETER 1.0", i._labbot.getText());
        assertTrue(i._scvmain.getPanel().getHeight() > i._labinfo.getHeight());
        Host.screenshot(i, "info");
        // The second bottom button toggles the sensor panel: the first click shows it, the next
        // hides it.
        Host.click(i._btnbot2.getObject());
        assertTrue(i._pnldevice.getVisible());
        assertEquals("Sensor: headset jack", i._labdevice.getText());
        Host.click(i._btnbot2.getObject());
        assertFalse(i._pnldevice.getVisible());
        Host.click(i._btnbot.getObject());
        assertTrue(i.isFinishing());
    }

    /** An FTDI EEPROM whose string descriptors name the maker, the product and the serial. */
    static byte[] eeprom() {
        // Word 7+k, bytes 14+2k and 15+2k, holds the offset and byte length of string k.
        // Descriptors start at 0x20: "FTDI" takes 2+2*4=10 bytes at 0x20, "Geiger" 14 at 0x2A,
        // "A1B2" 10 at 0x38. Each begins with its length and type 3, the USB string descriptor
        // type, then the characters as UTF-16LE with each high byte left zero.
        byte[] e = new byte[128];
        String[] texts = {"FTDI", "Geiger", "A1B2"};
        int off = 0x20;
        for (int k = 0; k < 3; k++) {
            int len = 2 + 2 * texts[k].length();
            e[2 * (7 + k)] = (byte) off;
            e[2 * (7 + k) + 1] = (byte) len;
            e[off] = (byte) len;
            e[off + 1] = 3;
            for (int c = 0; c < texts[k].length(); c++) e[off + 2 + 2 * c] = (byte) texts[k].charAt(c);
            off += len;
        }
        return e;
    }

    @Test
    public void listsTheUsbSensorReadFromItsEeprom() throws Exception {
        File device = File.createTempFile("ftdi", ".bin");
        File rom = File.createTempFile("ftdi", ".rom");
        Files.write(rom.toPath(), eeprom());
        System.setProperty("ftdriver.device", device.getPath());
        System.setProperty("ftdriver.eeprom", rom.getPath());
        host = new Host();
        info i = open();
        Host.click(i._btnbot2.getObject());
        assertEquals("Sensor: USB\nManufacturer: FTDI\nProduct: Geiger\nSerial: A1B2", i._labdevice.getText());
        Host.screenshot(i, "info-device");
    }
}
