package com.lansalin.radmeter;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;
import java.util.Arrays;

public class fileviewer extends Activity implements B4AActivity {
    public static boolean _activity_locked;
    public static int _beepchannel;
    public static int _beepenabled;
    public static int _beeplong;
    public static int _beepshort;
    public static Object _callmodule;
    public static Object _callmodulecsv;
    public static _tcsv _csv;
    public static String _filenamedata = "";
    public static boolean _flag_newitempending;
    public static String[] _fpower;
    public static boolean _fullkeyboard;
    public static int[] _headercolorbot;
    public static int[] _headercolorimportbot;
    public static int[] _headercolorimporttop;
    public static int[] _headercolortop;
    public static String[] _headerlistdata;
    public static String _headerlistdata0 = "";
    public static String _headerlistdata1 = "";
    public static boolean _import;
    public static String _infotext = "";
    public static List _listdata;
    public static int _modeview;
    public static boolean _newdiren;
    public static boolean _refreshreq;
    public static RuntimePermissions _rp;
    public static String _shared = "";
    public static Object _showdataact;
    public static boolean _showonlywav;
    public static byte _st_fileopened;
    public static byte _st_idle;
    public static String[] _stackdir;
    public static int _stackmax;
    public static int _stackpointer;
    public static String _startorientation = "";
    public static byte _status;
    public static byte _tab_dir;
    public static byte _tab_dir_img;
    public static byte _tab_file_cfdb;
    public static byte _tab_file_csv;
    public static String _targetdir = "";
    public static Timer _timer1;
    public static fileviewer mostCurrent;
    public static BA processBA;
    BA activityBA;
    public table _table1 = null;
    public ButtonWrapper _btnbot2 = null;
    public ButtonWrapper _btnbot3 = null;
    public main _main = null;
    public common _common = null;
    public starter _starter = null;

    public static class _tcsv {
        public int[] ColumnsColor;
        public int[] ColumnsWidths;
        public int[] ColumnsWidths2;
        public int[] DataFormat;
        public int HeaderColor;
        public int HeaderColor0;
        public String[] HeaderText;
        public boolean IsInitialized;
        public int NumberOfColumns;

        public void Initialize() {
            IsInitialized = true;
            NumberOfColumns = 0;
            HeaderColor0 = 0;
            HeaderColor = 0;
            HeaderText = new String[0];
            Arrays.fill(HeaderText, "");
            ColumnsWidths = new int[0];
            ColumnsWidths2 = new int[0];
            ColumnsColor = new int[0];
            DataFormat = new int[0];
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    // Reads a text log: line 0 "Start: <time>", line 1 "Time[s]: <step>",
    // line 2 the quoted column headers, then one space separated row per line.
    public static boolean _loadtxt(String fileName) throws Exception {
        new List();
        Arrays.fill(new String[0], "");
        String dir = _currentdir();
        _filenamedata = "";
        List lines = File.ReadList(dir, fileName);
        // At least four lines are needed: three header lines plus one data row.
        if (lines.getSize() < 4) {
            return false;
        }
        String startLine = BA.ObjectToString(lines.Get(0));
        // Requires the line to be exactly 20 characters, so the time text after the 7-character
        // "Start: " prefix is always 13 characters long.
        if (startLine.indexOf("Start: ") >= 0 && startLine.length() == 20) {
            long startTick = common._gettimetick(mostCurrent.activityBA, startLine.substring(7));
            String stepLine = BA.ObjectToString(lines.Get(1));
            if (stepLine.indexOf("Time[s]: ") >= 0 && stepLine.length() >= 10) {
                // The step is given in whole seconds and is converted to milliseconds; for example
                // "Time[s]: 5" gives 5000.
                long stepMs = Bit.ParseInt(stepLine.substring(9), 10) * 1000;
                // A step below one second, including zero or a negative value, rejects the file.
                if (stepMs < 1000L) {
                    return false;
                }
                // Replace the UTF-8 replacement character (EF BF ..) by a degree sign (C2 B0) plus '?'
                byte[] bytes = BA.ObjectToString(lines.Get(2)).getBytes("UTF8");
                int lastByte = bytes.length - 1;
                for (int pos = 0; pos <= lastByte; pos++) {
                    if (bytes[pos] == -17) {
                        int next = pos + 1;
                        if (bytes[next] == -65) {
                            bytes[pos] = -62;
                            bytes[next] = -80;
                            bytes[pos + 2] = 63;
                        }
                    }
                }
                // The length argument drops the last byte of the line. Removing '?' then deletes
                // the filler byte written by the loop above.
                String headerLine = Common.BytesToString(bytes, 0, bytes.length - 1, "UTF8").replace("?", "");
                // Headers are separated by quote-space-quote. The first and last headers keep
                // their outer quote, which is stripped further down.
                String[] headers = Regex.Split("\" \"", headerLine);
                int columnCount = headers.length;
                if (columnCount < 1) {
                    return false;
                }
                // Two leading columns, Item and Time, come before the data columns; for example, 3
                // data columns give rows 5 wide.
                int rowWidth = columnCount + 2;
                _headerlistdata = new String[rowWidth];
                Arrays.fill(_headerlistdata, "");
                _headerlistdata[0] = _headerlistdata0;
                _headerlistdata[1] = _headerlistdata1;
                int lastColumn = columnCount - 1;
                for (int col = 0; col <= lastColumn; col++) {
                    int index = col + 2;
                    (_headerlistdata[index] = headers[col]).getBytes("UTF8");
                    _headerlistdata[index] = _headerlistdata[index]
                            .replace(BA.ObjectToString(Character.valueOf(Common.Chr(15712189))),
                            BA.ObjectToString(Character.valueOf(Common.Chr(49840))));
                    _headerlistdata[index].getBytes("UTF8");
                }
                // Strips the leading quote left on the first data header.
                _headerlistdata[2] = _headerlistdata[2].replace("\"", "");
                int lastIndex = columnCount + 1;
                // Strips the trailing quote left on the last data header.
                _headerlistdata[lastIndex] = _headerlistdata[lastIndex].replace("\"", "");
                _listdata.Initialize();
                int lastLine = lines.getSize() - 1;
                for (int lineIndex = 3; lineIndex <= lastLine; lineIndex++) {
                    Arrays.fill(new String[0], "");
                    String line = BA.ObjectToString(lines.Get(lineIndex));
                    String[] values = Regex.Split(" ", line);
                    // A row whose field count differs aborts the whole load. Rows already added
                    // stay in _listdata, but _filenamedata stays empty.
                    if (values.length != columnCount) {
                        return false;
                    }
                    String[] row = new String[rowWidth];
                    Arrays.fill(row, "");
                    // Item numbers start at 1 for the first data line, which is line 3.
                    row[0] = BA.NumberToString(lineIndex - 2);
                    // Row time is start + (line - 3) * step; for example, with a step of 5000,
                    // line 5 gives start + 10000.
                    row[1] = BA.NumberToString((lineIndex - 3) * stepMs + startTick);
                    for (int col = 0; col <= lastColumn; col++) {
                        row[col + 2] = values[col];
                    }
                    _listdata.Add(row);
                }
                // The file name is recorded only after every row has parsed, so a non-empty value
                // marks a complete load.
                _filenamedata = fileName;
                return true;
            }
            return false;
        }
        return false;
    }

    public static void _pnltitleicon2_click() throws Exception {
        new ResumableSub_pnlTitleIcon2_Click(null).resume(processBA, null);
    }

    /**
     * The pointer never goes below 0, so slot 0 is never popped.
     */
    public static boolean _popdir() throws Exception {
        int pointer = _stackpointer;
        if (pointer > 0) {
            _stackpointer = pointer - 1;
            return true;
        }
        return false;
    }

    public static String _process_globals() throws Exception {
        _timer1 = new Timer();
        _csv = new _tcsv();
        // _stackmax must match the length of _stackdir, or _pushdir can index past the array.
        _stackmax = 10;
        _stackdir = new String[10];
        Arrays.fill(_stackdir, "");
        _stackpointer = 0;
        _newdiren = false;
        _import = false;
        _targetdir = "";
        _beepenabled = 1;
        _beepchannel = 3;
        _beepshort = 15;
        _beeplong = 30;
        _modeview = 0;
        _showonlywav = false;
        _fpower = new String[]{"1", "1/2", "1/4", "1/8", "1/16", "1/32", "1/64", "1/128"};
        _listdata = new List();
        _headerlistdata = new String[0];
        Arrays.fill(_headerlistdata, "");
        _filenamedata = "";
        _headerlistdata0 = "Item";
        _headerlistdata1 = "Time";
        _headercolortop = new int[]{Colors.RGB(153, 46, 46), Colors.RGB(128, 128, 0), Colors.RGB(255, 128, 0), Colors.RGB(153, 46, 46)};
        _headercolorbot = new int[]{Colors.RGB(92, 28, 28), Colors.RGB(77, 77, 0), Colors.RGB(128, 64, 0), Colors.RGB(92, 28, 28)};
        _headercolorimporttop = new int[]{Colors.RGB(179, 107, 36), Colors.RGB(128, 128, 128), Colors.RGB(128, 128, 128), Colors.RGB(179, 107, 36)};
        _headercolorimportbot = new int[]{Colors.RGB(107, 64, 21), Colors.RGB(0, 0, 0), Colors.RGB(0, 0, 0), Colors.RGB(107, 64, 21)};
        _showdataact = Common.Null;
        _refreshreq = false;
        _callmodule = "Main";
        _callmodulecsv = "";
        _startorientation = "";
        _infotext = "";
        _fullkeyboard = false;
        _flag_newitempending = false;
        _activity_locked = true;
        // These tab values are compared against the table tag to choose how rows are read.
        _tab_dir = 0;
        _tab_file_csv = 1;
        _tab_file_cfdb = 2;
        _tab_dir_img = 3;
        _rp = new RuntimePermissions();
        _shared = "";
        return "";
    }

    public static boolean _pushdir(String dir) throws Exception {
        int pointer = _stackpointer;
        // The pointer is capped at _stackmax - 1 (9). A push onto a full stack returns false and
        // stores nothing. Slot 0 is never written by a push.
        if (pointer < _stackmax - 1) {
            int newPointer = _stackpointer = pointer + 1;
            _stackdir[newPointer] = dir;
            return true;
        }
        return false;
    }

    public static boolean _renamefolder(String parentDir, String oldName, String newName) throws Exception {
        new Phone();
        String[] args = new String[2];
        Arrays.fill(args, "");
        args[0] = File.Combine(parentDir, oldName);
        args[1] = File.Combine(parentDir, newName);
        // Renames by running mv through the shell; returns true only when the exit code is 0.
        return Phone.Shell("mv", args, (StringBuilder) Common.Null, (StringBuilder) Common.Null) == 0;
    }

    public static void _sendfiletodir() throws Exception {
        new ResumableSub_SendFileToDir(null).resume(processBA, null);
    }

    public static String _setstatus(byte newStatus) throws Exception {
        _status = newStatus;
        // All three buttons are hidden first, so only the idle branch can show one again.
        mostCurrent._btnbot2b.setVisible(false);
        mostCurrent._btnbot2.setVisible(false);
        mostCurrent._btnbot3.setVisible(false);
        // Maps the status to 0 for idle and 1 for file opened. Any other value leaves the buttons
        // hidden and the text unchanged.
        int statusIndex = BA.switchObjectToInt(newStatus, _st_idle, _st_fileopened);
        if (statusIndex != 0) {
            if (statusIndex == 1) {
                // icon font glyph
                mostCurrent._btnbot.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(61453))));
            }
        } else {
            // icon font glyph
            mostCurrent._btnbot.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(61815))));
            if (_newdiren) {
                mostCurrent._btnbot2b.setVisible(true);
            }
        }
        return "";
    }

    public static String _sharefile() throws Exception {
        List uris = new List();
        new common._tdirfile();
        int tab = (int) BA.ObjectToNumber(mostCurrent._table1._tag);
        uris.Initialize();
        int lastSelected = mostCurrent._table1._selectedrows.getSize() - 1;
        for (int k = 0; k <= lastSelected; k++) {
            int row = (int) BA.ObjectToNumber(mostCurrent._table1._selectedrows.GetKeyAt(k));
            // On the image tab, columns 1 and 2 hold _tdirfile entries. The second entry may carry
            // an empty file name, which is skipped.
            if (tab == _tab_dir_img) {
                if (mostCurrent._table1._getvalue(1, row) instanceof common._tdirfile) {
                    String fileName = ((common._tdirfile) mostCurrent._table1._getvalue(1, row)).filename;
                    uris.Add(common._geturi(mostCurrent.activityBA, _currentdir(), fileName, true).getObject());
                    if (mostCurrent._table1._getvalue(2, row) instanceof common._tdirfile) {
                        String fileName2 = ((common._tdirfile) mostCurrent._table1._getvalue(2, row)).filename;
                        if (!fileName2.equals("")) {
                            uris.Add(common._geturi(mostCurrent.activityBA, _currentdir(), fileName2, true).getObject());
                        }
                    }
                } else {
                    CharSequence message = BA.ObjectToCharSequence(starter._loc._localize("ItemNotValid"));
                    Common.MsgboxAsync(message, BA.ObjectToCharSequence(starter._loc._localize("Warning")), processBA);
                }
            } else {
                // On other tabs, column 1 holds the file name as text.
                String fileName = BA.ObjectToString(mostCurrent._table1._getvalue(1, row));
                uris.Add(common._geturi(mostCurrent.activityBA, _currentdir(), fileName, true).getObject());
            }
        }
        // With one URI a plain SEND is used. With none, nothing is started.
        if (uris.getSize() == 1) {
            IntentWrapper intent = new IntentWrapper();
            intent.Initialize("android.intent.action.SEND", "");
            intent.SetType("text/plain");
            intent.PutExtra("android.intent.extra.STREAM", uris.Get(0));
            // Flag 1 grants the receiving app read access to the content URIs.
            intent.setFlags(1);
            intent.WrapAsIntentChooser("Select");
            Common.StartActivity(processBA, intent.getObject());
        } else if (uris.getSize() > 1) {
            IntentWrapper intent = new IntentWrapper();
            // Several URIs need SEND_MULTIPLE.
            intent.Initialize("android.intent.action.SEND_MULTIPLE", "");
            intent.SetType("text/plain");
            new JavaObject();
            ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), intent.getObject()))
                    .RunMethod("putParcelableArrayListExtra",
                    new Object[]{"android.intent.extra.STREAM", uris.getObject()});
            intent.setFlags(1);
            intent.WrapAsIntentChooser("Select");
            Common.StartActivity(processBA, intent.getObject());
        }
        return "";
    }

    public static String _table1_cellclick(int col, int row) throws Exception {
        new common._tdirfile();
        int tab = (int) BA.ObjectToNumber(mostCurrent._table1._tag);
        // While a file is open, cell clicks are ignored without a buzz.
        if (_status == _st_fileopened) {
            return "";
        }
        common._buzz(mostCurrent.activityBA, _beepchannel, _beepenabled, _beepshort);
        // the parent directory entry cannot be selected
        if (mostCurrent._table1._getvalue(1, row).equals("..")) {
            mostCurrent._table1._deselectrow(row);
        }
        // btnbot2 appears for any selection unless importing.
        if (mostCurrent._table1._selectedrows.getSize() > 0) {
            if (!_import) {
                mostCurrent._btnbot2.setVisible(true);
            }
            // btnbot3 appears only if no selected row is a directory and none is already in the
            // target directory; the first such row hides it and returns.
            int lastSelected = mostCurrent._table1._selectedrows.getSize() - 1;
            for (int k = 0; k <= lastSelected; k++) {
                int selectedRow = (int) BA.ObjectToNumber(mostCurrent._table1._selectedrows.GetKeyAt(k));
                if (tab == _tab_dir_img) {
                    Object value = mostCurrent._table1._getvalue(1, selectedRow);
                    if (value instanceof String) {
                        if (value.equals("DIR")) {
                            mostCurrent._btnbot3.setVisible(false);
                            return "";
                        }
                    } else if (value instanceof common._tdirfile) {
                        common._tdirfile dirFile = (common._tdirfile) value;
                        // An image entry whose directory is the target directory under the save
                        // folder cannot be sent there again.
                        if ((main._system.savedirStr + "/" + _targetdir).equals(dirFile.dir)) {
                            mostCurrent._btnbot3.setVisible(false);
                            return "";
                        }
                    }
                } else {
                    if (BA.ObjectToString(mostCurrent._table1._getvalue(2, selectedRow)).equals("DIR")) {
                        mostCurrent._btnbot3.setVisible(false);
                        return "";
                    }
                    // On list tabs, all rows share the current directory, so being in the target
                    // directory blocks sending.
                    if ((main._system.savedirStr + "/" + _targetdir).equals(_currentdir())) {
                        mostCurrent._btnbot3.setVisible(false);
                        return "";
                    }
                }
            }
            mostCurrent._btnbot3.setVisible(true);
        } else {
            mostCurrent._btnbot2.setVisible(false);
            mostCurrent._btnbot3.setVisible(false);
        }
        return "";
    }

    public static void _table1_celllongclick(int col, int row) throws Exception {
        new ResumableSub_Table1_CellLongClick(null, col, row).resume(processBA, null);
    }

    public static String _table1_headerclick(int col) throws Exception {
        common._buzz(mostCurrent.activityBA, _beepchannel, _beepenabled, _beepshort);
        // Clears any selection of row 0 before the header is refreshed.
        mostCurrent._table1._deselectrow(0);
        // The header is refreshed on the next timer tick rather than inside the click handler.
        _timer1.setEnabled(true);
        return "";
    }

    public static void _table1_headerlongclick(int col) throws Exception {
        new ResumableSub_Table1_HeaderLongClick(null, col).resume(processBA, null);
    }

    public static String _timer1_tick() throws Exception {
        // The timer is one-shot: it disables itself, refreshes the header if the table exists, and
        // shows the table panel.
        _timer1.setEnabled(false);
        if (mostCurrent._table1.IsInitialized()) {
            mostCurrent._table1._refreshheader();
        }
        mostCurrent._pnltable.setVisible(true);
        return "";
    }

    public static void _complete(boolean result) throws Exception {}

    public static void _msgbox_result(int result) throws Exception {}
}
