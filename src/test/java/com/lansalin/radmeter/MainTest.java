/*
 * Drives main as a user would, with Host standing in for Android and Robolectric shadows feeding
 * inputs: samples from pulses for the jack sensor, an audio-track listener for the headset power
 * output, headset-plug and USB-detach broadcasts, a temporary file named by ftdriver.device for
 * the USB sensor, and simulated locations and GNSS status. Assertions read the program's labels,
 * gauge, page offsets and the bitmaps of the dial and page 1. After each test the host is closed
 * if still held, and the audio source and device property are cleared.
 */
package com.lansalin.radmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioTrack;

import anywheresoftware.b4a.keywords.constants.Colors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/** What the start screen does, run through main as a user runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
    Host host;

    @After
    public void close() {
        // host is null when a test has already closed it.
        if (host != null) host.close();
        ShadowAudioRecord.clearSource();
        System.clearProperty("ftdriver.device");
    }

    /** A sensor on the jack: a pulse of 20000 every 4410 samples, 10 a second at 44.1 kHz, count of them. */
    static long[] pulses(long count) {
        // The counter is returned so a test can see how far the program has read. With count 10,
        // samples 0 to 19, 4410 to 4429 and so on up to 39690 to 39709 are 20000, and from 44100
        // on every sample is zero; count*4410 is a long product, so Integer.MAX_VALUE gives pulses
        // for the whole test.
        long[] samplesRead = new long[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, samplesRead[0]++) {
                    data[offset + i] = (short) (samplesRead[0] % 4410 < 20 && samplesRead[0] < count * 4410 ? 20000 : 0);
                }
                return size;
            }
        });
        return samplesRead;
    }

    /** Runs the program for ms of clock that also passes in real time, for the sensor threads. */
    void run(long ms) throws InterruptedException {
        // Sleeping 100 ms of real time before each 100 ms of looper clock lets the sensor threads,
        // which run on the real clock, keep up; run(1000) makes ten such rounds.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            host.idle(100);
        }
    }

    static Bitmap background(android.view.View v) {
        // Assumes the view's background is a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) v.getBackground()).getBitmap();
    }

    @Test
    public void theDialShowsTheRateOfThePulsesOnTheJack() throws Exception {
        long[] samples = pulses(10);
        host = new Host();
        main m = host.launch();
        Bitmap dial = background(m._gauge1._pnldial.getObject());
        // A pixel near the top centre must not be transparent, so the dial was painted.
        assertNotEquals(0, Color.alpha(dial.getPixel(dial.getWidth() / 2, dial.getHeight() / 20)));
        assertEquals("RADMETER", m._labtitle1.getText());
        // the ten pulses of the first second reach the counter, then one second of the clock
        for (int i = 0; i < 100 && samples[0] < 44100 + 128; i++) Thread.sleep(50);
        host.idle(1000);
        // Ten pulses in one second is 10 times 60 = 600 a minute.
        assertEquals("600", m._gauge1._labvalue.getText());
        assertEquals("Sensor: JACK\nTotal counts: 10", m._labrad.getText());
    }

    @Test
    public void theHeadsetPowersTheSensorAndUnpluggingStopsIt() throws Exception {
        AtomicBoolean carrier = new AtomicBoolean();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, bytes, format) -> {
            // the power channel: a full square wave that changes sign every sample
            for (int i = 0; i + 7 < bytes.length; i += 4) {
                // Reads bytes i+2..i+3 and i+6..i+7 as little-endian 16-bit samples, low byte
                // masked and high byte carrying the sign: 0xFF, 0x7F gives 32767 and 0x01, 0x80
                // gives -32767. The carrier counts as seen once two samples four bytes apart read
                // +32767 then -32767.
                short a = (short) ((bytes[i + 2] & 0xff) | (bytes[i + 3] << 8));
                short b = (short) ((bytes[i + 6] & 0xff) | (bytes[i + 7] << 8));
                if (a == 32767 && b == -32767) carrier.set(true);
            }
        };
        // The shadow keeps the listener statically, so the finally removes it even when an
        // assertion fails.
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            host = new Host();
            main m = host.launch();
            Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1);
            Host.app().sendBroadcast(plug);
            run(1000);
            assertTrue(jack._flag.txOn);
            assertTrue(carrier.get());
            assertEquals("TX", m._labtitle4.getText());
            assertEquals(Colors.Green, m._labtitle4.getTextColor());
            // the lowest frequency: 128 samples high, then 128 low
            jack._audiopower._setcarriersquare(1, jack._audiopower._freq_0k2);
            // Sample 128 is the first of the low half and 256 starts the next high half.
            assertEquals(-32767, jack._audiopower._buftxcarrier[128]);
            assertEquals(32767, jack._audiopower._buftxcarrier[256]);
            Host.app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0).putExtra("microphone", 0));
            run(300);
            assertFalse(jack._flag.txOn);
            assertFalse(jack._audiopower._play.getRunning());
            assertEquals(Colors.Gray, m._labtitle4.getTextColor());
            // once the service is gone, plugging in reaches nothing
            host.close();
            host = null;
            // After close no receiver is left registered for the plug intent.
            assertTrue(shadowOf(Host.app()).getReceiversForIntent(plug).isEmpty());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void theUsbSensorCountsItsBytesUntilItIsUnplugged() throws Exception {
        File device = File.createTempFile("ftdi", ".bin");
        System.setProperty("ftdriver.device", device.getPath());
        // Keeps the jack source producing pulses, so the jack sensor has input once the program
        // switches back to it after the detach.
        pulses(Integer.MAX_VALUE);
        host = new Host();
        main m = host.launch();
        assertTrue(main._usbon);
        // twenty pulses arrive from the device once it is open
        Files.write(device.toPath(), new byte[20]);
        run(2200);
        assertEquals("Sensor: USB\nTotal counts: 20", m._labrad.getText());
        assertEquals(Colors.Green, m._labtitle3.getTextColor());
        Host.app().sendBroadcast(new Intent("android.hardware.usb.action.USB_DEVICE_DETACHED"));
        run(300);
        assertFalse(main._usbon);
        assertTrue(main._audioon);
        assertTrue(m._labrad.getText().startsWith("Sensor: JACK"));
    }

    @Test
    public void aLocationAndAGnssStatusReachPage2() throws Exception {
        host = new Host();
        main m = host.launch();
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        // Three satellites, none used in a fix, leave GPS at no fix.
        shadowOf(lm).simulateGnssStatus(status(false));
        host.idle(100);
        assertTrue(m._labgps.getText().contains("GPS: no fix\nSatellites: 3"));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(45.5);
        l.setLongitude(9.25);
        l.setAltitude(120);
        l.setSpeed(10);
        l.setAccuracy(8);
        l.setTime(1_700_000_000_000L);
        shadowOf(lm).simulateLocation(l);
        shadowOf(lm).simulateGnssStatus(status(true));
        host.idle(100);
        String text = m._labgps.getText();
        assertTrue(text, text.startsWith("GPS: fixed\nSatellites: 3\nLast fix: "));
        // The middle, after Last fix, is not checked; speed 10 m/s is 10 times 3.6 = 36.0 km/h.
        assertTrue(text, text.endsWith("Lat: 45.500000\nLon: 9.250000\nAlt: 120.0 m\nSpeed: 36.0 km/h"));
        assertEquals(Colors.Green, m._labtitle2.getTextColor());
    }

    static GnssStatus status(boolean used) {
        // Three GPS satellites, ids 1 to 3, at 30 dB-Hz, elevation 45 and azimuth 90 degrees,
        // without ephemeris, almanac, carrier or baseband data; used sets whether they count in a
        // fix.
        GnssStatus.Builder b = new GnssStatus.Builder();
        for (int i = 1; i <= 3; i++) {
            b.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, false, false, used, false, 0, false, 0);
        }
        return b.build();
    }

    @Test
    public void theArrowsMoveThePagesAndPage1DrawsACapturedPulse() throws Exception {
        pulses(Integer.MAX_VALUE);
        host = new Host();
        main m = host.launch();
        int w = m._activity.getWidth();
        Host.click(m._pnlarr1.getObject());
        // The left edge of pnlbg tells the page shown: -w after the first arrow, -2w after the
        // third, back to 0 after the fourth and second.
        assertEquals(-w, m._pnlbg.getLeft());
        run(1500);
        Bitmap page = background(m._pnlpag1.getObject());
        boolean drawn = false;
        // Scans only rows above the middle less 10 px for the exact trace colour RGB(0, 192, 255).
        for (int x = 0; x < page.getWidth() && !drawn; x++) {
            for (int y = 0; y < page.getHeight() / 2 - 10 && !drawn; y++) {
                drawn = page.getPixel(x, y) == Colors.RGB(0, 192, 255);
            }
        }
        assertTrue(drawn);
        Host.screenshot(m, "main-page1");
        Host.click(m._pnlarr3.getObject());
        assertEquals(-2 * w, m._pnlbg.getLeft());
        Host.click(m._pnlarr4.getObject());
        Host.click(m._pnlarr2.getObject());
        assertEquals(0, m._pnlbg.getLeft());
    }

    @Test
    public void pulsesWhilePage1ShowsAreCountedOnce() throws Exception {
        pulses(12);
        host = new Host();
        main m = host.launch();
        Host.click(m._pnlarr1.getObject());
        // Three seconds with page 1 showing; the total must still be exactly the 12 pulses
        // produced.
        run(3000);
        assertEquals("Sensor: JACK\nTotal counts: 12", m._labrad.getText());
    }

    @Test
    public void theTourShowsItsTipsStepsOnAClickAndEndsOnALongClick() throws Exception {
        host = new Host();
        main m = host.launch();
        // A long click on the title icon starts the tour at Tip0; each click on the tip text steps
        // to the next after 1 s.
        Host.longClick(m._pnltitleicon.getObject());
        tips t = m._tips1;
        assertTrue(t._pnltips.getVisible());
        assertEquals(starter._loc._localize("Tip0"), t._labtips.getText());
        Host.click(t._labtips.getObject());
        host.idle(1000);
        assertEquals(starter._loc._localize("Tip1"), t._labtips.getText());
        Host.click(t._labtips.getObject());
        host.idle(1000);
        assertEquals(starter._loc._localize("Tip2"), t._labtips.getText());
        Host.click(t._labtips.getObject());
        host.idle(1000);
        // After the third tip the tour has moved main to page 1.
        assertEquals(-m._activity.getWidth(), m._pnlbg.getLeft());
        Host.screenshot(m, "tour");
        Host.longClick(t._labtips.getObject());
        assertFalse(t._pnltips.getVisible());
        assertEquals(0, m._pnlbg.getLeft());
        // a random tip of two is the second
        t._arraytips = java.util.Arrays.copyOf(t._arraytips, 2);
        t._startshow(0, -1);
        assertEquals(1, t._tipsmode);
    }
}
