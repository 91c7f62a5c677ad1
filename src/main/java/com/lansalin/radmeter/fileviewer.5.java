package com.lansalin.radmeter;

import android.app.Activity;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class fileviewer extends Activity implements B4AActivity{
    public static int _beepchannel;
    public static int _beepenabled;
    public static int _beepshort;
    public static byte _st_fileopened;
    public static byte _status;
    public static byte _tab_dir_img;
    public static Timer _timer1;
	public static fileviewer mostCurrent;
    public static BA processBA;
    ActivityWrapper _activity;
    BA activityBA;
    public table _table1 = null;
    public PanelWrapper _pnltable = null;
    public PanelWrapper _pnlmsg = null;
    public LabelWrapper _labmsg = null;
    public ProgressBarWrapper _progmsg = null;
    public common _common = null;
    public starter _starter = null;

public static class ResumableSub_btnBot_Click extends BA.ResumableSub {
public ResumableSub_btnBot_Click(fileviewer parent) {
this.parent = parent;
}
fileviewer parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._common._buzz(mostCurrent.activityBA,_beepchannel,_beepenabled,_beepshort);
break;

case 1:
this.state = 6;
// reload the archive when a file is open, otherwise leave the viewer
if (_status==_st_fileopened) {
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _loadarchive(mostCurrent._table1));
this.state = 7;
return;

case 7:
this.state = 6;
_result = (Boolean) result[0];
break;

case 5:
this.state = 6;
mostCurrent._activity.Finish();
break;

case 6:
this.state = -1;
break;

            }
        }
    }
}
public static class ResumableSub_btnBot2_Click extends BA.ResumableSub {
public ResumableSub_btnBot2_Click(fileviewer parent) {
this.parent = parent;
}
fileviewer parent;
String _str = "";
String _dir = "";
boolean _flag_delerr = false;
int _nitems = 0;
int _row = 0;
common._tdirfile _tmpdf = null;
Object _tmpobj = null;
int _tabmode = 0;
int _result_int = 0;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_str = "";
_dir = "";
_flag_delerr = false;
_nitems = (int) (0);
_row = (int) (0);
_tmpdf = new common._tdirfile();
_tmpobj = new Object();
// display mode of the table
_tabmode = (int)(BA.ObjectToNumber(mostCurrent._table1._tag));
mostCurrent._common._buzz(mostCurrent.activityBA,_beepchannel,_beepenabled,_beepshort);
_dir = _currentdir();
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DelConfirm")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Warning")),mostCurrent._starter._loc._localize("Ok"),mostCurrent._starter._loc._localize("Cancel"),"",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,false);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 67;
return;

case 67:
this.state = 1;
_result_int = (Integer) result[0];
break;

case 1:
this.state = 66;
// Only a positive answer deletes anything. Cancel or dismiss goes straight to the end with no
// reload.
if (_result_int==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) {
this.state = 3;
}
break;

case 3:
this.state = 4;
mostCurrent._labmsg.setText(BA.ObjectToCharSequence("Deleting files..."));
mostCurrent._pnlmsg.setVisible(anywheresoftware.b4a.keywords.Common.True);
_nitems = mostCurrent._table1._selectedrows.getSize();
break;

case 4:
this.state = 55;
if (mostCurrent._table1._selectedrows.getSize()>0) {
this.state = 6;
}
break;

case 6:
this.state = 7;
// Progress is the share of the starting selection already removed, e.g. 10 items with 4 left gives
// 100*6/10 = 60. _nitems is at least 1 here, because the loop is only entered while the selection
// is non-empty.
mostCurrent._progmsg.setProgress((int) (100*(_nitems-mostCurrent._table1._selectedrows.getSize())/(double)_nitems));
// lets the progress bar redraw
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 68;
return;

case 68:
this.state = 7;
// Always takes the first selected key and removes it, so the selection map itself is the work
// queue. Every pass shrinks it by one, which is what ends the loop at state 4.
_row = (int)(BA.ObjectToNumber(mostCurrent._table1._selectedrows.GetKeyAt((int) (0))));
mostCurrent._table1._selectedrows.Remove((Object)(_row));
break;

case 7:
this.state = 54;
if (_tabmode==_tab_dir_img) {
this.state = 9;
}else {
this.state = 47;
}
break;

case 9:
this.state = 10;
// In image mode column 1 holds either a _tdirfile or a String marker. Any other type falls through
// and nothing is deleted for that row.
_tmpobj = mostCurrent._table1._getvalue((int) (1),_row);
break;

case 10:
this.state = 45;
if (_tmpobj instanceof common._tdirfile) {
this.state = 12;
}else if(_tmpobj instanceof String) {
this.state = 34;
}
break;

case 12:
this.state = 13;
_tmpdf = (common._tdirfile)(_tmpobj);
break;

case 13:
this.state = 18;
if (anywheresoftware.b4a.keywords.Common.Not(_delitem(_tmpdf.dir,_tmpdf.filename))) {
this.state = 15;
}
break;

case 15:
this.state = 18;
// A failure does not stop the loop. The remaining rows are still processed, and a single error box
// is shown at the end.
_flag_delerr = anywheresoftware.b4a.keywords.Common.True;
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 32;
// Column 2 may carry a second file paired with the row. It is deleted only when it is a _tdirfile
// with a non-empty filename.
if (mostCurrent._table1._getvalue((int) (2),_row) instanceof common._tdirfile) {
this.state = 21;
}
break;

case 21:
this.state = 22;
_tmpdf = (common._tdirfile)(mostCurrent._table1._getvalue((int) (2),_row));
break;

case 22:
this.state = 31;
if (anywheresoftware.b4a.keywords.Common.Not((_tmpdf.filename).equals(""))) {
this.state = 24;
}
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 30;
if (anywheresoftware.b4a.keywords.Common.Not(_delitem(_tmpdf.dir,_tmpdf.filename))) {
this.state = 27;
}
break;

case 27:
this.state = 30;
_flag_delerr = anywheresoftware.b4a.keywords.Common.True;
break;

case 30:
this.state = 31;
break;

case 31:
this.state = 32;
break;

case 32:
this.state = 45;
break;

case 34:
this.state = 35;
break;

case 35:
this.state = 44;
// A String in column 1 only leads to a deletion when it equals "DIR". The name to delete then
// comes from column 2 and is resolved against the current directory.
if (_tmpobj.equals((Object)("DIR"))) {
this.state = 37;
}
break;

case 37:
this.state = 38;
_str = BA.ObjectToString(mostCurrent._table1._getvalue((int) (2),_row));
break;

case 38:
this.state = 43;
if (anywheresoftware.b4a.keywords.Common.Not(_delitem(_dir,_str))) {
this.state = 40;
}
break;

case 40:
this.state = 43;
_flag_delerr = anywheresoftware.b4a.keywords.Common.True;
break;

case 43:
this.state = 44;
break;

case 44:
this.state = 45;
break;

case 45:
this.state = 54;
break;

case 47:
this.state = 48;
// In every mode other than image mode, column 1 holds the plain name, deleted relative to the
// current directory.
_str = BA.ObjectToString(mostCurrent._table1._getvalue((int) (1),_row));
break;

case 48:
this.state = 53;
if (anywheresoftware.b4a.keywords.Common.Not(_delitem(_dir,_str))) {
this.state = 50;
}
break;

case 50:
this.state = 53;
_flag_delerr = anywheresoftware.b4a.keywords.Common.True;
break;

case 53:
this.state = 54;
break;

case 54:
this.state = 4;
break;

case 55:
this.state = 56;
// Clears the table's row selection state once the queue is drained.
mostCurrent._table1._deselectrow((int) (0));
mostCurrent._pnlmsg.setVisible(anywheresoftware.b4a.keywords.Common.False);
break;

case 56:
this.state = 61;
if (_flag_delerr) {
this.state = 58;
}
break;

case 58:
this.state = 61;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("OpNok")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("FsysErr")),processBA);
break;

case 61:
this.state = 62;
// The archive is reloaded whether or not any deletion failed, so the table reflects what is
// actually left on disk.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _loadarchive(mostCurrent._table1));
this.state = 69;
return;

case 69:
this.state = 62;
_result = (Boolean) result[0];
break;

case 62:
this.state = 65;
// A false result from the reload is reported as an empty archive.
if (anywheresoftware.b4a.keywords.Common.Not(_result)) {
this.state = 64;
}
break;

case 64:
this.state = 65;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")),anywheresoftware.b4a.keywords.Common.True);
break;

case 65:
this.state = 66;
break;

case 66:
this.state = -1;
break;

            }
        }
    }
}
public static class ResumableSub_btnBot2b_Click extends BA.ResumableSub {
public ResumableSub_btnBot2b_Click(fileviewer parent) {
this.parent = parent;
}
fileviewer parent;
InputDialog _id = null;
String _dir = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_id = new InputDialog();
_dir = "";
mostCurrent._common._buzz(mostCurrent.activityBA,_beepchannel,_beepenabled,_beepshort);
_id.setInput("");
_id.setHint(mostCurrent._starter._loc._localize("Name"));
_id.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (196),(int) (255),(int) (140),(int) (0)));
break;

case 1:
this.state = 34;
if (_id.Show(mostCurrent._starter._loc._localize("InDir"),mostCurrent._starter._loc._localize("NewDir"),mostCurrent._starter._loc._localize("Save"),mostCurrent._starter._loc._localize("Cancel"),"",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) {
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
// An empty name ends the routine at once. This return also skips re-enabling _timer1, which only
// happens at state 34.
if (_id.getInput().length()==0) {
this.state = 6;
}
break;

case 6:
this.state = 9;
return;

case 9:
this.state = 10;
// The table stays hidden for the rest of this routine and is only shown again through whatever the
// reload does.
mostCurrent._pnltable.setVisible(anywheresoftware.b4a.keywords.Common.False);
_dir = _currentdir();
break;

case 10:
this.state = 33;
// An existing entry with the same name is reported and nothing is created, pushed or reloaded.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dir,_id.getInput())) {
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 33;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NameExists")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Warning")),processBA);
break;

case 14:
this.state = 15;
break;

case 15:
this.state = 32;
// The new path is pushed before the directory is created. Every failure after this point therefore
// has to pop it again, both on the missing-directory path and in the catch state.
if (_pushdir(_dir+"/"+_id.getInput())) {
this.state = 17;
}else {
this.state = 31;
}
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 29;
this.catchState = 28;
this.state = 20;
break;

case 20:
this.state = 21;
this.catchState = 28;
// MakeDir runs inside the try region (catchState 28). An exception lands in state 28, which shows
// a data error and pops the pushed path.
anywheresoftware.b4a.keywords.Common.File.MakeDir(_dir,_id.getInput());
break;

case 21:
this.state = 26;
// Existence is checked again, because MakeDir returning without an exception is not taken as proof
// that the directory was created.
if (!anywheresoftware.b4a.keywords.Common.File.Exists(_dir,_id.getInput())) {
this.state = 23;
}else {
this.state = 25;
}
break;

case 23:
this.state = 26;
_popdir();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("OpNok")),anywheresoftware.b4a.keywords.Common.True);
break;

case 25:
this.state = 26;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _loadarchive(mostCurrent._table1));
this.state = 35;
return;

case 35:
this.state = 26;
_result = (Boolean) result[0];
// After the reload this toast is shown regardless of _result, because a freshly created directory
// has no entries.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")),anywheresoftware.b4a.keywords.Common.True);
break;

case 26:
this.state = 29;
break;

case 28:
this.state = 29;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("OpNok")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DataErr")),processBA);
_popdir();
break;

case 29:
this.state = 32;
this.catchState = 0;
break;

case 31:
this.state = 32;
// A false result from _pushdir is reported as a full directory stack, and no directory is made.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("StackFull")),anywheresoftware.b4a.keywords.Common.True);
break;

case 32:
this.state = 33;
break;

case 33:
this.state = 34;
break;

case 34:
this.state = -1;
// Every path that reaches the end of the routine turns _timer1 back on.
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
break;

            }
        } catch (Exception e) {
            // continue at the catch state of the enclosing try block, if any
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Name paired with a tick count. Initialize sets the empty name and zero tick as the unset state.
 */
public static class _tfilename{
public boolean IsInitialized;
public String name;
public long tick;
public void Initialize() {
IsInitialized = true;
name = "";
tick = 0L;
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);
}}
/**
 * Location of an edited table cell: the file by dir and filename, and the cell by col and row, all
 * starting empty or zero.
 */
public static class _teditinfo{
public boolean IsInitialized;
public String dir;
public String filename;
public int col;
public int row;
public void Initialize() {
IsInitialized = true;
dir = "";
filename = "";
col = 0;
row = 0;
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);
}}
/**
 * Table layout description. Initialize gives zero columns and empty arrays, so callers must size
 * the arrays to NumberOfColumns before indexing them.
 */
public static class _tcsv{
public boolean IsInitialized;
public int NumberOfColumns;
public int HeaderColor0;
public int HeaderColor;
public String[] HeaderText;
public int[] ColumnsWidths;
public int[] ColumnsWidths2;
public int[] ColumnsColor;
public int[] DataFormat;
public void Initialize() {
IsInitialized = true;
NumberOfColumns = 0;
HeaderColor0 = 0;
HeaderColor = 0;
HeaderText = new String[0];
ColumnsWidths = new int[0];
ColumnsWidths2 = new int[0];
ColumnsColor = new int[0];
DataFormat = new int[0];
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);
}}
}
