/*
 * Builds an archive folder of files with chosen sizes and modification times, opens the file
 * viewer from main's button and checks the rows its table shows. Setup fixes every timestamp so
 * the expected order is known in advance. cell and row read the table by column and row, and
 * FileViewerTest reuses both.
 */
package com.lansalin.radmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import anywheresoftware.b4a.objects.PanelWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Browsing the archive from main's button: entries newest first with sizes, folders in and out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArchiveTest {
    Host host;
    main m;
    File archive;

    @Before
    public void start() throws Exception {
        host = new Host();
        m = host.launch();
        archive = new File(main._system.savedirStr);
        // Import has to exist after launch, because the listing expects it; its old time puts it
        // last.
        new File(archive, "Import").setLastModified(1_000_000_000_000L);
        file("old.txt", 10, 1_500_000_000_000L);
        file("big.csv", 3000, 1_600_000_000_000L);
        file("huge.bin", 2_500_000, 1_650_000_000_000L);
        new File(archive, "sub").mkdir();
        file("sub/inner.txt", 5, 1_550_000_000_000L);
        // Set after inner.txt is written, because creating a file inside a folder also changes the
        // folder's time.
        new File(archive, "sub").setLastModified(1_700_000_000_000L);
    }

    @After
    public void close() {
        host.close();
    }

    /**
     * Writes size zero bytes and only then sets the time, because the write itself would stamp the
     * file with the current time.
     */
    void file(String name, int size, long time) throws Exception {
        File f = new File(archive, name);
        Files.write(f.toPath(), new byte[size]);
        f.setLastModified(time);
    }

    static View cell(table t, int col, int row) {
        return ((PanelWrapper[]) t._rowcells.Get(row))[col].getObject();
    }

    static String row(table t, int row) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Joins the value of every column with "|", so row 1 reads "2|huge.bin|2M".
        for (int c = 0; c < t._getrowcol().col; c++) {
            sb.append(c == 0 ? "" : "|").append(t._getvalue(c, row));
        }
        return sb.toString();
    }

    fileviewer openArchive() {
        Host.click(m._btnmain.getObject());
        host.idle(500);
        return host.top(fileviewer.class);
    }

    @Test
    public void listsEntriesNewestFirstWithSizes() throws Exception {
        table t = openArchive()._table1;
        // Rows run newest first: sub (1.7e12) comes before huge.bin, big.csv and old.txt, and
        // Import (1.0e12) comes last. 2,500,000 bytes show as 2M, 3000 as 3K and 10 as plain 10.
        assertEquals(5, t._getrowcol().Row);
        assertEquals("1|sub|DIR", row(t, 0));
        assertEquals("2|huge.bin|2M", row(t, 1));
        assertEquals("3|big.csv|3K", row(t, 2));
        assertEquals("4|old.txt|10", row(t, 3));
        assertEquals("5|Import|DIR", row(t, 4));
        Host.screenshot(host.top(fileviewer.class), "fileviewer");
    }

    @Test
    public void entersAFolderAndComesBack() throws Exception {
        fileviewer fv = openArchive();
        // A long click on the name column of row 0 enters sub, and the first row then becomes
        // "..".
        Host.longClick(cell(fv._table1, 1, 0));
        host.idle(300);
        table t = fv._table1;
        assertEquals("1|..|", row(t, 0));
        assertEquals("2|inner.txt|5", row(t, 1));
        assertEquals("ARCHIVE: sub", fv._labtitle1.getText());
        Host.longClick(cell(t, 1, 0));
        host.idle(300);
        assertEquals("1|sub|DIR", row(fv._table1, 0));
        assertEquals("ARCHIVE", fv._labtitle1.getText());
        // At the top folder the bottom button closes the viewer.
        Host.click(fv._btnbot.getObject());
        host.idle(100);
        assertTrue(fv.isFinishing());
    }
}
