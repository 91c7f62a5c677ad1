/*
 * Calls the helpers of common directly with the BA of the launched main activity and checks their
 * results on numbers, times, files, maps, text measuring, preferences, images and window settings.
 * Text is measured in labels added to main's activity, so line counts depend on a real width.
 * Where a helper acts outside itself, the checks read Robolectric shadows: bytes written to the
 * audio track, the vibrator's time and started activities.
 */
package com.lansalin.radmeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.WindowManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.keywords.DateTime;

import de.amberhome.objects.preferenceactivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** The helpers of common, called as the program calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonTest {
    Host host;
    main m;
    BA ba;
    File dir;

    @Before
    public void start() throws Exception {
        host = new Host();
        m = host.launch();
        ba = m.activityBA;
        // Each test gets its own temporary folder, so the map and image files of one test never
        // meet those of another.
        dir = Files.createTempDirectory("common").toFile();
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void formatsAndReadsNumbers() throws Exception {
        // Numbers are rounded to fit: 123.456 gives "123.46", 1000 stays "1000" with no point, and
        // 0.5 keeps its one decimal.
        assertEquals("123.46", common._getstringfromnumber(ba, false, 123.456f, 3, 6));
        assertEquals("1000", common._getstringfromnumber(ba, false, 1000f, 2, 5));
        assertEquals("0.5", common._getstringfromnumber(ba, false, 0.5f, 1, 6));
        assertEquals("1.23", common._skiplastzeros(ba, "1.2300"));
        // Trailing zeros are dropped but one digit stays after the point, so "5.000" becomes
        // "5.0"; "42" has no point and is left as it is.
        assertEquals("5.0", common._skiplastzeros(ba, "5.000"));
        assertEquals("42", common._skiplastzeros(ba, "42"));
        // The leading number is kept and the unit after it dropped; "1.2.3" stops at the second
        // point.
        assertEquals("12.5", common._getnumberfromstr(ba, "d", "12.5kg"));
        assertEquals("-3", common._getnumberfromstr(ba, "d", "-3 V"));
        assertEquals("1.2", common._getnumberfromstr(ba, "d", "1.2.3"));
        // A point with no digit after it, or a lone minus sign, is not a number, so the default
        // "d" is returned.
        assertEquals("d", common._getnumberfromstr(ba, "d", "12."));
        assertEquals("d", common._getnumberfromstr(ba, "d", "-"));
        // Results are in M: 2048K gives 2 and 1G gives 1024. The letter's case does not matter,
        // and a value with no readable digits gives 0.
        assertEquals(2.0f, common._getspace(ba, "2048K"), 0);
        assertEquals(1024f, common._getspace(ba, "1G"), 0);
        assertEquals(10f, common._getspace(ba, "10m"), 0);
        assertEquals(0f, common._getspace(ba, "K"), 0);
        assertEquals(0f, common._getspace(ba, "abK"), 0);
    }

    @Test
    public void engineeringModeWritesTheUnitLetterForThePoint() throws Exception {
        // At 1000 and above, the unit letter takes the place of the point: 1234.5 reads "1k2345"
        // with the last argument at 6 and "1k234" at 5, and 2,500,000 reads "2M50".
        assertEquals("1k2345", common._getstringfromnumber(ba, true, 1234.5f, 1, 6));
        assertEquals("1k234", common._getstringfromnumber(ba, true, 1234.5f, 1, 5));
        assertEquals("2M50", common._getstringfromnumber(ba, true, 2_500_000f, 0, 2));
        // Below 1000 no letter is used: 12.34 keeps its point and 600 stays whole.
        assertEquals("12.34", common._getstringfromnumber(ba, true, 12.34f, 2, 6));
        assertEquals("600", common._getstringfromnumber(ba, true, 600f, 0, 6));
        // 999.95 rounds up to 1000 at one decimal and is shown as "1000", with no letter.
        assertEquals("1000", common._getstringfromnumber(ba, true, 999.95f, 1, 5));
    }

    @Test
    public void timeSignaturesAndTicks() throws Exception {
        // The signature has the form yyMMdd_HHmmss. The 14-digit form with a full year gives the
        // same tick, and a 10-digit string gives 0.
        long tick = common._gettimetick(ba, "231015_120102");
        assertEquals(2023, DateTime.GetYear(tick));
        assertEquals(10, DateTime.GetMonth(tick));
        assertEquals(tick, common._gettimetick(ba, "20231015120102"));
        assertEquals(0, common._gettimetick(ba, "2310151201"));
        // Format 0 puts the day first, 1 the month first, 3 gives the signature and 4 the tick
        // itself. A zero tick with an empty string gives "".
        assertEquals("15/10/23 12:01:02", common._gettimesig(ba, 0, tick, ""));
        assertEquals("10/15/23 12:01:02", common._gettimesig(ba, 1, tick, ""));
        assertEquals("231015_120102", common._gettimesig(ba, 3, tick, ""));
        // With a zero tick, format 2 works from the string and drops the underscore.
        assertEquals("231015120102", common._gettimesig(ba, 2, 0, "231015_120102"));
        assertEquals(String.valueOf(tick), common._gettimesig(ba, 4, tick, ""));
        assertEquals("", common._gettimesig(ba, 0, 0, ""));
    }

    /**
     * Writes a blank bitmap of the given size as a JPEG at quality 90 and returns the file.
     */
    static File jpeg(File dir, String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void filesImagesMapsAndUris() throws Exception {
        new File(dir, "a/b").mkdirs();
        jpeg(new File(dir, "a/b"), "p.jpg", 40, 30);
        Files.write(new File(dir, "a/t.txt").toPath(), "x".getBytes());
        // Gives true for "a" even though its picture lies in a/b, so subfolders are searched; a
        // text file does not count as a picture.
        assertTrue(common._checkimg(ba, dir.getPath(), "a"));
        assertFalse(common._checkimg(ba, dir.getPath(), "a/t.txt"));
        common._tdirfile df = new common._tdirfile();
        df.Initialize();
        df.dir = new File(dir, "a/b").getPath();
        df.filename = "p.jpg";
        // Reads the size of the file that jpeg wrote: 40 by 30.
        common._timgdim d = common._getimgdim(ba, df);
        assertTrue(d.valid);
        assertEquals(40, d.width);
        assertEquals(30, d.height);
        Map map = new Map();
        map.Initialize();
        map.Put("text", "hello");
        map.Put("n", 3);
        assertTrue(common._b4xwritemap(ba, dir.getPath(), "m.map", map));
        assertEquals("hello", common._b4xreadmap(ba, dir.getPath(), "m.map").Get("text"));
        // Deletes the folder together with its contents; deleting the now-missing folder again
        // reports false.
        assertTrue(common._delitem(ba, dir.getPath(), "a"));
        assertFalse(new File(dir, "a").exists());
        assertFalse(common._delitem(ba, dir.getPath(), "a"));
        for (String p : common._getextfsys(ba)) assertTrue(p, new File(p).isDirectory());
        String[] info = common._getfsysinfo(ba, "/");
        assertEquals(3, info.length);
        // Each of the three figures is a whole number followed by M.
        for (String s : info) assertTrue(s, s.matches("\\d+M"));
        // With true, the file is first copied into starter._shared. The URI names the provider,
        // then "root", then the canonical path of that copy.
        Object uri = common._geturi(ba, dir.getPath(), "m.map", true).getObject();
        assertEquals("content://com.lansalin.radmeter.provider/root" + new File(starter._shared, "m.map").getCanonicalPath(),
                uri.toString());
        assertTrue(new File(starter._shared, "m.map").exists());
    }

    @Test
    public void aMapFileThatIsShortForeignOrOverwrittenReadsSafely() throws Exception {
        // A one-byte file, a plain text file and a short file of broken content each read as an
        // uninitialized map instead of throwing.
        Files.write(new File(dir, "short.map").toPath(), new byte[]{0x78});
        assertFalse(common._b4xreadmap(ba, dir.getPath(), "short.map").IsInitialized());
        Files.write(new File(dir, "plain.map").toPath(), "text=plain\n".getBytes());
        assertFalse(common._b4xreadmap(ba, dir.getPath(), "plain.map").IsInitialized());
        Files.write(new File(dir, "broken.map").toPath(), new byte[]{0x78, (byte) 0x9c, 1, 2, 3});
        assertFalse(common._b4xreadmap(ba, dir.getPath(), "broken.map").IsInitialized());
        Map map = new Map();
        map.Initialize();
        map.Put("text", "a long note that takes many bytes in the file, longer than the next one");
        // The second, shorter write has to replace the whole file; bytes left over from the first
        // write would spoil the read.
        common._b4xwritemap(ba, dir.getPath(), "n.map", map);
        map.Put("text", "short");
        common._b4xwritemap(ba, dir.getPath(), "n.map", map);
        assertEquals("short", common._b4xreadmap(ba, dir.getPath(), "n.map").Get("text"));
    }

    @Test
    public void dfOfAPathItDoesNotListGivesNothing() throws Exception {
        // A path that the listing does not contain gives an empty array.
        assertEquals(0, common._getfsysinfo(ba, "/no/such/folder").length);
    }

    static anywheresoftware.b4a.objects.ConcreteViewWrapper view(LabelWrapper l) {
        // _printtxt takes a general view wrapper, so the label's view is wrapped anew.
        return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), l.getObject());
    }

    LabelWrapper label(int width, int height) {
        LabelWrapper l = new LabelWrapper();
        l.Initialize(ba, "");
        // Added to the activity at the given size, so that line counts depend on a real width.
        m._activity.AddView(l.getObject(), 0, 0, width, height);
        l.setTextSize(14);
        return l;
    }

    @Test
    public void measuresAndFitsText() throws Exception {
        LabelWrapper l = label(300, 60);
        assertEquals(1, common._getlinesnumber(ba, 14, l, "one"));
        // Each line break starts a new line, so six short lines count as six.
        assertEquals(6, common._getlinesnumber(ba, 14, l, "1\n2\n3\n4\n5\n6"));
        int h = common._getheighttxt(ba, 28, l, "tall");
        assertTrue(h > common._getheighttxt(ba, 14, l, "tall"));
        // Measuring at size 28 must leave the label at its own size of 14.
        assertEquals(14f, l.getTextSize(), 0.01);
        // Starts at 30 and shrinks, never below 8, until the text takes at most 2 lines.
        common._settextsize(ba, l, "a text that takes several lines at its first size in this label", 30, 8, 2);
        assertTrue(l.getTextSize() < 30 && l.getTextSize() >= 8);
        assertTrue(common._getlinesnumber(ba, l.getTextSize(), l, "a text that takes several lines at its first size in this label") <= 2);
    }

    @Test
    public void printtxtCutsToOneLineKeepingTheStartOrTheEnd() throws Exception {
        LabelWrapper l = label(120, 30);
        String text = "abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz";
        String start = common._printtxt(ba, view(l), text, false);
        // The start of the text is kept and "..." is added at the end, and the result fits on one
        // line.
        assertTrue(start, start.endsWith("...") && text.startsWith(start.substring(0, start.length() - 3)));
        assertEquals(1, common._getlinesnumber(ba, 14, l, start));
        String end = common._printtxt(ba, view(l), text, true);
        // With true, the end is kept and "..." comes first.
        assertTrue(end, end.startsWith("...") && text.endsWith(end.substring(3)));
        assertEquals(1, common._getlinesnumber(ba, 14, l, end));
        assertEquals("short", common._printtxt(ba, view(l), "short", false));
        // A label 12 wide leaves room for nothing but ".".
        assertEquals(".", common._printtxt(ba, view(label(12, 30)), text, false));
    }

    @Test
    public void preferencesGiveStoredValuesOrTheirDefaults() throws Exception {
        preferenceactivity.PreferenceManager p = new preferenceactivity.PreferenceManager();
        // Nothing is stored yet, so the default true is returned.
        assertTrue(common._getbooleanfrommanager(ba, p, "beep", true));
        p.SetBoolean("beep", false);
        assertFalse(common._getbooleanfrommanager(ba, p, "beep", true));
        assertEquals("dir", common._getstringfrommanager(ba, p, "dir", "dir"));
        p.SetString("dir", "mine");
        assertEquals("mine", common._getstringfrommanager(ba, p, "dir", "dir"));
        p.SetString("th", "12.5");
        // "12.5" lies between 0 and 100 and is returned unchanged.
        assertEquals(12.5f, common._getfloatfrommanager(ba, p, "th", 2, 10, 0, 100), 0);
    }

    @Test
    public void floatPreferencesAreHeldWithinTheirBounds() throws Exception {
        preferenceactivity.PreferenceManager p = new preferenceactivity.PreferenceManager();
        p.SetString("th", "x");
        // An unreadable value gives the default 10, which is written back with the 2 decimals
        // asked for: "10.00".
        assertEquals(10f, common._getfloatfrommanager(ba, p, "th", 2, 10, 0, 100), 0);
        assertEquals("10.00", p.GetString("th"));
        p.SetString("th", "-1");
        // A value below the minimum gives 0, stored with 1 decimal as "0.0"; a value above the
        // maximum gives 100, stored with no decimals.
        assertEquals(0f, common._getfloatfrommanager(ba, p, "th", 1, 10, 0, 100), 0);
        assertEquals("0.0", p.GetString("th"));
        p.SetString("th", "250");
        assertEquals(100f, common._getfloatfrommanager(ba, p, "th", 0, 10, 0, 100), 0);
        assertEquals("100", p.GetString("th"));
        p.SetString("th", "100");
        // The bound itself counts as inside the range and is kept.
        assertEquals(100f, common._getfloatfrommanager(ba, p, "th", 0, 10, 0, 100), 0);
    }

    @Test
    public void imagesGlyphsRotationAndStates() throws Exception {
        Bitmap glyph = common._fontawesometobitmap(ba, String.valueOf((char) 0xf013), 20).getObject();
        // At size 20 the glyph bitmap is 32 wide; the loop checks that at least one pixel is not
        // fully transparent.
        assertEquals(32, glyph.getWidth());
        boolean drawn = false;
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) drawn |= Color.alpha(glyph.getPixel(x, y)) > 0;
        assertTrue(drawn);
        CanvasWrapper.BitmapWrapper b = AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
        // A quarter turn swaps the sides, so 10 by 20 becomes 20 by 10.
        CanvasWrapper.BitmapWrapper r = common._rotateimage(ba, b, 90);
        assertEquals(20, r.getWidth());
        assertEquals(10, r.getHeight());
        CanvasWrapper.BitmapWrapper pressed = AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        StateListDrawable s = common._getstatelistdrawable(ba, b, pressed, new CanvasWrapper.BitmapWrapper());
        // Pressed and enabled shows the second bitmap; enabled alone falls back to the first.
        s.getObject().setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
        assertEquals(pressed.getObject(), ((BitmapDrawable) s.getObject().getCurrent()).getBitmap());
        s.getObject().setState(new int[]{android.R.attr.state_enabled});
        assertEquals(b.getObject(), ((BitmapDrawable) s.getObject().getCurrent()).getBitmap());
    }

    @Test
    public void windowBuzzAndTranslate() throws Exception {
        common._setscreenorientation(ba, "Portrait 180");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, m.getRequestedOrientation());
        common._setscreenorientation(ba, "Both");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, m.getRequestedOrientation());
        common._setwindowmode(ba, 0);
        // Mode 0 clears the full-screen flag and mode 2 sets it.
        assertEquals(0, m.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        common._setwindowmode(ba, 2);
        assertNotEquals(0, m.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AtomicInteger bytes = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener beep = (t, data, f) -> bytes.addAndGet(data.length);
        // The listener list is static, so the listener is removed in finally; otherwise it would
        // count sound from later tests.
        ShadowAudioTrack.addAudioDataListener(beep);
        try {
            // The sound shows up as bytes written to the audio track, and the vibration as the
            // vibrator's time.
            common._buzz(ba, 3, 3, 100);
            host.idle(300);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(beep);
        }
        assertEquals(2 * 4410, bytes.get());
        assertEquals(100, shadowOf(Host.app().getSystemService(Vibrator.class)).getMilliseconds());
        assertTrue(common._translate(ba, "ciao mondo", "it", "en"));
        // The translation intent is taken from host.external if it was caught there, otherwise
        // from the activities main started.
        Intent in = host.external.isEmpty() ? shadowOf(m).getNextStartedActivity() : host.external.get(0);
        // The space in the text becomes "+" in the query.
        assertEquals("http://translate.google.com/m/translate?q=ciao+mondo&sl=it&tl=en", in.getDataString());
        assertEquals("com.google.android.apps.translate", in.getPackage());
    }
}
