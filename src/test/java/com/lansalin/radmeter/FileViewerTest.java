/*
 * Puts files into the archive folder, opens the file viewer from main's buttons and drives it as a
 * user would, with clicks and long clicks on table cells and answers to its dialogs. Checks read
 * the table rows, the title, dialogs and toasts through Robolectric's shadows, the files on disk,
 * and the intents caught in host.external. Dialogs are answered in one of two ways: answer runs
 * after a click that returns, and answerModal queues the answer before a click that waits for its
 * dialog.
 */
package com.lansalin.radmeter;

import static com.lansalin.radmeter.ArchiveTest.cell;
import static com.lansalin.radmeter.ArchiveTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** What the file viewer does, run from main's buttons as a user runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileViewerTest {
    Host host;
    main m;
    java.io.File archive;
    fileviewer fv;

    @Before
    public void start() throws Exception {
        host = new Host();
        m = host.launch();
        archive = new java.io.File(main._system.savedirStr);
        // Import gets an old time, so the files each test writes sort above it.
        new java.io.File(archive, "Import").setLastModified(1_000_000_000_000L);
    }

    @After
    public void close() {
        host.close();
    }

    java.io.File file(java.io.File dir, String name, String text, long time) throws Exception {
        java.io.File f = new java.io.File(dir, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        f.setLastModified(time);
        return f;
    }

    java.io.File picture(java.io.File dir, String name, long time) throws Exception {
        java.io.File f = new java.io.File(dir, name);
        // Copies a real PNG from the app's assets, so the picture code has an image to read.
        Files.write(f.toPath(), Host.app().getAssets().open("picture.png").readAllBytes());
        f.setLastModified(time);
        return f;
    }

    void open(View button, boolean longClick) {
        if (longClick) Host.longClick(button); else Host.click(button);
        host.idle(500);
        // fv follows whichever viewer is on top; the cell helpers read from it.
        fv = host.top(fileviewer.class);
    }

    void longClickCell(int col, int row) {
        Host.longClick(cell(fv._table1, col, row));
        host.idle(500);
    }

    void clickCell(int col, int row) {
        Host.click(cell(fv._table1, col, row));
        host.idle(100);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        return String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText());
    }

    static EditText edit(View v) {
        // Searches the view tree depth first for the first EditText, and returns null when there
        // is none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Types the text (null: none) in the dialog on screen, then clicks the button. */
    private static void fillAndClick(String text, int button) {
        AlertDialog d = dialog();
        // With null, nothing is typed and the button is pressed on the dialog as it stands.
        if (text != null) edit(d.getWindow().getDecorView()).setText(text);
        d.getButton(button).performClick();
    }

    /** Answers the dialog on screen: the text typed (null: none), then the button. */
    void answer(String text, int button) {
        fillAndClick(text, button);
        host.idle(500);
    }

    /** Answers the modal dialog that the next click opens, as a user would while it waits. */
    void answerModal(String text, int button) {
        // Posted before the click, because that click does not return until its dialog is
        // answered.
        BA.handler.post(() -> fillAndClick(text, button));
    }

    @Test
    public void opensCsvKeepingTheRowsOfItsDataFormat() throws Exception {
        // The 15 header bytes plus rows of 6, 4 and 6 bytes make 31. The row "3;4;5" has a third
        // field and is left out, and "2,5" reads as 2.5.
        file(archive, "data.csv", "\"Time\";\"Value\"\n1;2,5\n2;3\n3;4;5\n", 2_000_000_000_000L);
        open(m._btnmain.getObject(), false);
        longClickCell(1, 0);
        assertEquals("ARCHIVE: data.csv", fv._labtitle1.getText());
        assertEquals(2, fv._table1._getrowcol().Row);
        assertEquals("1|1|2.5", row(fv._table1, 0));
        assertEquals("2|2|3", row(fv._table1, 1));
        // While a file is open, the bottom button shows a different glyph and leads back to the
        // listing.
        assertEquals(String.valueOf((char) 61453), fv._btnbot.getText());
        Host.click(fv._btnbot.getObject());
        host.idle(500);
        assertEquals("1|data.csv|31", row(fv._table1, 0));
    }

    @Test
    public void csvWithoutAValidRowReportsDataErrAndTheArchiveComesBack() throws Exception {
        // The header plus one three-field row makes 21 bytes, and no row is valid.
        file(archive, "empty.csv", "\"Time\";\"Value\"\n1;2;3\n", 2_000_000_000_000L);
        open(m._btnmain.getObject(), false);
        longClickCell(1, 0);
        // The error dialog appears while the archive listing stays underneath.
        assertEquals("Data error", String.valueOf(org.robolectric.Shadows.shadowOf(dialog()).getTitle()));
        assertEquals("1|empty.csv|21", row(fv._table1, 0));
        assertEquals("ARCHIVE", fv._labtitle1.getText());
    }

    @Test
    public void opensTxtLogsAndCfdbFilesInTheViewer() throws Exception {
        // A log with a start signature and a 5 s step, so the second row's time is the start tick
        // plus 5000 ms.
        file(archive, "log.txt", "Start: 231015_120000\nTime[s]: 5\n\"Dose\" \"Rate\"\n1 2\n3 4\n", 2_000_000_000_000L);
        StringBuilder cfdb = new StringBuilder("CFDB\n231015_120000\n100\n");
        for (int i = 1; i <= 8; i++) cfdb.append(i * 10).append('\n');
        file(archive, "meas.cfd", cfdb.toString(), 1_900_000_000_000L);
        open(m._btnmain.getObject(), false);
        longClickCell(1, 0);
        // A log opens through static fields of fileviewer: its name, headers starting with Item
        // and Time, and two rows.
        assertEquals("log.txt", fileviewer._filenamedata);
        assertEquals("Item|Time|Dose|Rate", String.join("|", fileviewer._headerlistdata));
        assertEquals(2, fileviewer._listdata.getSize());
        String[] second = (String[]) fileviewer._listdata.Get(1);
        assertEquals(common._gettimetick(fv.activityBA, "231015_120000") + 5000, Long.parseLong(second[1]));
        // The listing is still there, so row 1 is meas.cfd, which opens in the table itself.
        longClickCell(1, 1);
        assertEquals("ARCHIVE: meas.cfd", fv._labtitle1.getText());
        // The first row holds the reference: the signature split over two lines, and 100. Row 8
        // holds the eighth value, 80.
        assertEquals("Ref|231015\n120000|100", row(fv._table1, 0));
        assertEquals("8|1/128|80", row(fv._table1, 8));
    }

    @Test
    public void handsOtherFilesToOtherAppsThroughFileProviderUris() throws Exception {
        picture(archive, "photo.png", 2_000_000_000_000L);
        file(archive, "doc.pdf", "%PDF", 1_900_000_000_000L);
        file(archive, "track.kml", "<kml/>", 1_800_000_000_000L);
        file(archive, "note.txt", "hello", 1_700_000_000_000L);
        file(archive, "sound.bin", "RIFF....WAVE", 1_600_000_000_000L);
        file(archive, "other.bin", "XXXX", 1_500_000_000_000L);
        open(m._btnmain.getObject(), false);
        // Rows run newest first, from photo.png to sound.bin; other.bin at row 5 is opened
        // separately.
        for (int r = 0; r < 5; r++) longClickCell(1, r);
        assertEquals(5, host.external.size());
        for (Intent in : host.external) {
            assertEquals(Intent.ACTION_VIEW, in.getAction());
            assertEquals("content", in.getData().getScheme());
            // Each of the five files goes out as a content URI of the app's provider.
            assertEquals("com.lansalin.radmeter.provider", in.getData().getAuthority());
        }
        assertTrue(host.external.get(0).getData().getPath().endsWith("/photo.png"));
        assertEquals("application/pdf", host.external.get(1).getType());
        // The KML file is sent to a named package, and the PDF is sent with its type.
        assertEquals("com.google.earth", host.external.get(2).getComponent().getPackageName());
        // The sound file is first copied into starter._shared.
        assertTrue(new java.io.File(starter._shared, "sound.bin").exists());
        longClickCell(1, 5);
        // An unknown format gives only a toast, and no intent is added.
        assertEquals("Unknown file format", ShadowToast.getTextOfLatestToast());
        assertEquals(5, host.external.size());
    }

    @Test
    public void deletesTheSelectedItemsAfterTheConfirmation() throws Exception {
        file(archive, "a.txt", "a", 2_000_000_000_000L);
        file(archive, "b.txt", "b", 1_900_000_000_000L);
        new java.io.File(archive, "dir").mkdir();
        file(new java.io.File(archive, "dir"), "c.txt", "c", 1_000_000_000_000L);
        // Set after c.txt is written, because writing into a folder changes its time. The rows are
        // then a.txt, b.txt, dir and Import.
        new java.io.File(archive, "dir").setLastModified(1_800_000_000_000L);
        open(m._btnmain.getObject(), false);
        // Plain clicks select: rows 0 and 2 are a.txt and dir, and the delete button then appears.
        clickCell(1, 0);
        clickCell(1, 2);
        assertEquals(View.VISIBLE, fv._btnbot2.getObject().getVisibility());
        Host.click(fv._btnbot2.getObject());
        // The neutral button cancels. Only the positive button deletes, and it removes the folder
        // with its contents.
        answer(null, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(new java.io.File(archive, "a.txt").exists());
        Host.click(fv._btnbot2.getObject());
        answer(null, AlertDialog.BUTTON_POSITIVE);
        assertFalse(new java.io.File(archive, "a.txt").exists());
        assertFalse(new java.io.File(archive, "dir").exists());
        assertEquals("1|b.txt|1", row(fv._table1, 0));
        // What is left is b.txt and Import.
        assertEquals(2, fv._table1._getrowcol().Row);
    }

    @Test
    public void makesNewFoldersWithTheirRules() throws Exception {
        file(archive, "taken", "x", 2_000_000_000_000L);
        open(m._btnmain.getObject(), false);
        // An empty name is queued first, and each later answer is queued before the click it
        // belongs to.
        answerModal("", AlertDialog.BUTTON_POSITIVE);
        Host.click(fv._btnbot2b.getObject());
        // "taken" is the name of an existing file, so the next dialog reports it and the table
        // stays on screen.
        answerModal("taken", AlertDialog.BUTTON_POSITIVE);
        Host.click(fv._btnbot2b.getObject());
        host.idle(300);
        assertEquals("The name exists already", message(dialog()));
        assertTrue(fv._pnltable.getVisible());
        // Neutral cancels the name dialog, so no folder is made.
        answerModal("fresh", AlertDialog.BUTTON_NEUTRAL);
        Host.click(fv._btnbot2b.getObject());
        assertFalse(new java.io.File(archive, "fresh").exists());
        answerModal("fresh", AlertDialog.BUTTON_POSITIVE);
        Host.click(fv._btnbot2b.getObject());
        // A new folder is entered at once: its title and the ".." row appear.
        host.idle(500);
        assertTrue(new java.io.File(archive, "fresh").isDirectory());
        assertEquals("ARCHIVE: fresh", fv._labtitle1.getText());
        assertEquals("1|..|", row(fv._table1, 0));
    }

    @Test
    public void aFullFolderStackMakesNoFolder() throws Exception {
        java.io.File d = archive;
        for (int i = 1; i <= 9; i++) {
            d = new java.io.File(d, "l" + i);
            d.mkdir();
        }
        open(m._btnmain.getObject(), false);
        // Below the first level, row 0 is "..", so the child folder is row 1. Nine entries fill
        // the stack to 9.
        for (int i = 1; i <= 9; i++) longClickCell(1, i == 1 ? 0 : 1);
        assertEquals(9, fileviewer._stackpointer);
        answerModal("deeper", AlertDialog.BUTTON_POSITIVE);
        Host.click(fv._btnbot2b.getObject());
        host.idle(300);
        // With the stack full, only a toast appears and no tenth level is made.
        assertEquals("Too many folder levels", ShadowToast.getTextOfLatestToast());
        assertFalse(new java.io.File(new java.io.File(archive, "l1/l2/l3/l4/l5/l6/l7/l8/l9"), "deeper").exists());
    }

    @Test
    public void sharesTheSelectedFiles() throws Exception {
        file(archive, "a.txt", "a", 2_000_000_000_000L);
        file(archive, "b.txt", "b", 1_900_000_000_000L);
        open(m._btnmain.getObject(), false);
        clickCell(1, 0);
        // One selected file is shared with ACTION_SEND, wrapped in a chooser intent that carries
        // it in EXTRA_INTENT.
        Host.click(fv._btnbot3.getObject());
        // The first selection is kept after sharing, so two files are now selected and go out as
        // ACTION_SEND_MULTIPLE with two streams.
        clickCell(1, 1);
        Host.click(fv._btnbot3.getObject());
        host.idle(100);
        assertEquals(2, host.external.size());
        Intent one = host.external.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        Intent two = host.external.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, two.getAction());
        assertEquals(2, two.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void importSendsTheSelectedPicturesToTheImportFolder() throws Exception {
        java.io.File ext = android.os.Environment.getExternalStorageDirectory();
        ext.mkdirs();
        picture(ext, "shot.png", 2_000_000_000_000L);
        file(ext, "shot.map", "text=seen\n", 2_000_000_000_000L);
        open(m._btnmain2.getObject(), false);
        // The second main button opens the viewer in import mode over external storage.
        assertTrue(fileviewer._import);
        int r = 0;
        while (!(fv._table1._getvalue(1, r) instanceof common._tdirfile)) r++;
        clickCell(1, r);
        assertEquals(View.VISIBLE, fv._btnbot3.getObject().getVisibility());
        Host.click(fv._btnbot3.getObject());
        host.idle(500);
        // The picture goes to the Import folder, and its .map note of the same name goes with it.
        assertTrue(new java.io.File(archive, "Import/shot.png").exists());
        assertTrue(new java.io.File(archive, "Import/shot.map").exists());
    }

    @Test
    public void picturesWithNotesAreEditedSavedAndDetailed() throws Exception {
        picture(archive, "a.png", 2_000_000_000_000L);
        Map note = new Map();
        note.Initialize();
        note.Put("text", "first");
        common._b4xwritemap(m.activityBA, archive.getPath(), "a.map", note);
        new java.io.File(archive, "a.map").setLastModified(1_000_000_000_000L);
        picture(archive, "b.png", 1_900_000_000_000L);
        open(m._btnmain.getObject(), true);
        // Opened by a long click, the viewer shows pictures in mode 3.
        assertEquals(3, fileviewer._modeview);
        Host.screenshot(fv, "pictures");
        longClickCell(2, 0);
        assertTrue(fv._gf1._pnlmain.getVisible());
        // A long click on the note column opens the editor, filled from a.map.
        assertEquals("first", fv._edtnote.getText());
        Host.screenshot(fv, "note-editor");
        fv._edtnote.setText("changed");
        // Button 0 leaves the note file unchanged; button 1 saves it and closes the editor.
        Host.click(fv._gf1._btn[0].getObject());
        assertEquals("first", common._b4xreadmap(m.activityBA, archive.getPath(), "a.map").Get("text"));
        longClickCell(2, 0);
        fv._edtnote.setText("second");
        Host.click(fv._gf1._btn[1].getObject());
        assertFalse(fv._gf1._pnlmain.getVisible());
        assertEquals("second", common._b4xreadmap(m.activityBA, archive.getPath(), "a.map").Get("text"));
        // The note cell of row 0 shows the saved text.
        assertEquals("second", Host.texts(cell(fv._table1, 2, 0)).get(0));
        longClickCell(2, 1);
        fv._edtnote.setText("plain");
        Host.click(fv._gf1._btn[1].getObject());
        // b.png had no note, and the note made for it can be read by File.ReadMap.
        assertEquals("plain", File.ReadMap(archive.getPath(), "b.map").Get("text"));
        longClickCell(3, 1);
        // A long click on column 3 shows the picture's details.
        assertTrue(message(dialog()).startsWith("Img: b.png\nLast mod: "));
        Host.screenshot(dialog().getWindow().getDecorView(), "details");
    }

    @Test
    public void renamesAFolderByLongClickOnItsName() throws Exception {
        new java.io.File(archive, "shots").mkdir();
        picture(new java.io.File(archive, "shots"), "x.png", 1_000_000_000_000L);
        new java.io.File(archive, "shots").setLastModified(2_000_000_000_000L);
        open(m._btnmain.getObject(), true);
        // In picture mode, a long click on a folder's name asks for a new name.
        longClickCell(2, 0);
        answer("Import", AlertDialog.BUTTON_POSITIVE);
        // Import already exists, so the rename is refused with a message.
        assertEquals("The name exists already", message(dialog()));
        longClickCell(2, 0);
        answer("trip", AlertDialog.BUTTON_NEUTRAL);
        assertTrue(new java.io.File(archive, "shots").isDirectory());
        longClickCell(2, 0);
        answer("trip", AlertDialog.BUTTON_POSITIVE);
        // The positive answer renames the folder, its picture moves with it, and the table shows
        // the new name.
        assertTrue(new java.io.File(archive, "trip/x.png").exists());
        assertEquals("trip", fv._table1._getvalue(2, 0));
        longClickCell(3, 0);
        // A folder's details begin with Name instead of Img.
        assertTrue(message(dialog()).startsWith("Name: trip\nLast mod: "));
    }

    @Test
    public void headerJumpsToARowWithinRangeAndShowsTheInfo() throws Exception {
        // Thirty files one second apart, plus Import, make 31 rows.
        for (int i = 0; i < 30; i++) file(archive, "f" + i + ".txt", "x", 2_000_000_000_000L - i * 1000L);
        open(m._btnmain.getObject(), false);
        View header = ((ViewGroup) fv._table1._pnlheader.getObject()).getChildAt(0);
        Host.longClick(header);
        // 99 is past the last row, so it is refused with a toast.
        answer("99", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Value not valid!", ShadowToast.getTextOfLatestToast());
        answer("20", AlertDialog.BUTTON_POSITIVE);
        // Row 20 has index 19, so the view scrolls down 19 row heights.
        assertEquals(19 * fv._table1._rowheight, fv._table1._sv.getObject().getScrollY());
        Host.longClick(header);
        answer("1", AlertDialog.BUTTON_NEUTRAL);
        // Neutral cancels, and the scroll stays where it was.
        assertEquals(19 * fv._table1._rowheight, fv._table1._sv.getObject().getScrollY());
        Host.click(header);
        host.idle(300);
        assertTrue(fv._pnltable.getVisible());
        // The title icon opens the Info dialog, whose text mentions new folders.
        Host.click(fv._pnltitleicon2.getObject());
        assertEquals("Info", String.valueOf(org.robolectric.Shadows.shadowOf(dialog()).getTitle()));
        assertTrue(message(dialog()).contains("new folder"));
    }
}
