package com.lansalin.radmeter;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import java.util.Arrays;

public class fileviewer extends Activity implements B4AActivity{
	public static fileviewer mostCurrent;
	BA activityBA;
	public static BA processBA;

    public static _tcsv _csv = null;

public static String[] _stackdir = null;
public static byte _st_fileopened = (byte)0;
public static byte _st_idle = (byte)0;
public static String _infotext = "";
public static byte _status = (byte)0;
public static byte _tab_file_csv = (byte)0;
public CanvasWrapper.BitmapWrapper _bmpinfo = null;
public LabelWrapper _labtitle1 = null;
public ButtonWrapper _btnbot3b = null;
public PanelWrapper _pnlmsg = null;
public LabelWrapper _labmsg = null;
public ProgressBarWrapper _progmsg = null;
public com.lansalin.radmeter.common _common = null;
public com.lansalin.radmeter.starter _starter = null;

public static class ResumableSub_LoadCSV extends BA.ResumableSub {
public ResumableSub_LoadCSV(com.lansalin.radmeter.fileviewer parent,com.lansalin.radmeter.table _tb,String _filename) {
this.parent = parent;
this._tb = _tb;
this._filename = _filename;
}
com.lansalin.radmeter.fileviewer parent;
com.lansalin.radmeter.table _tb;
String _filename;
String _dir = "";
int _j = 0;
int _k = 0;
int _l = 0;
StringUtils _su = null;
List _listtmp = null;
String[] _rigadati = null;
String[] _header = null;
int _i = 0;
int[] _dataformat = null;
String[] _datarow = null;
int step18;
int limit18;
int step25;
int limit25;
int step28;
int limit28;
int step38;
int limit38;
int step43;
int limit43;
int step50;
int limit50;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
//C
this.state = 1;
_dir = "";
_j = 0;
_k = 0;
_l = 0;
_su = new StringUtils();
_listtmp = new List();
_dir = _currentdir();
_setstatus(_st_fileopened);
if (true) break;

case 1:
//if
this.state = 6;
// Rows whose directory is the root of the directory stack show only the file name; deeper ones
// show the path relative to that root.
if (_dir.equals(_stackdir[0])) {
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Archive").toUpperCase()+": "+_filename));
if (true) break;

case 5:
//C
this.state = 6;
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Archive").toUpperCase()+": "+_dir.replace(_stackdir[0]+"/","")+"/"+_filename));
if (true) break;

case 6:
//C
this.state = 7;
// Fields are split on semicolons; an empty result ends the load with false before any table is
// built.
_listtmp = _su.LoadCSV(_dir,_filename,BA.ObjectToChar(";"));
if (true) break;

case 7:
//if
this.state = 12;
if (_listtmp.getSize()==0) {
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 12;
Common.ReturnFromResumableSub(this, false);
return;

case 12:
//C
this.state = 13;
_rigadati = new String[0];
Arrays.fill(_rigadati,"");
// The first CSV row is the header. Its fields are shifted one place right so column 0 can hold the
// "Item" label.
_rigadati = (String[]) _listtmp.Get(0);
_header = new String[_rigadati.length+1];
Arrays.fill(_header,"");
_header[0] = "Item";
if (true) break;

case 13:
//for
this.state = 16;
step18 = 1;
limit18 = _rigadati.length-1;
_i = 0;
this.state = 116;
if (true) break;

case 15:
//C
this.state = 117;
_header[_i+1] = _rigadati[_i].replace("\"","");
if (true) break;

case 16:
//C
this.state = 17;
_inittable(_tb,_tab_file_csv,_header);
_checkinfoicon();
// With no known format, this array keeps one slot per data column, every slot zero, so no field is
// type-checked.
_dataformat = new int[_tb._numberofcolumns-1];
if (true) break;

case 17:
//if
this.state = 22;
if (_csv.IsInitialized) {
this.state = 19;
}if (true) break;

case 19:
//C
this.state = 22;
// A known CSV format replaces the default, so its length decides how many fields a row must have
// to be accepted.
_dataformat = _csv.DataFormat;
if (true) break;

case 22:
//C
this.state = 23;
if (true) break;

case 23:
//for: find the first row whose fields match the data format
this.state = 53;
step25 = 1;
limit25 = _listtmp.getSize()-1;
// The search starts at 1 to skip the header row. On leaving the loop, _i indexes the first valid
// row, or equals the list size if none is valid.
_i = 1;
this.state = 118;
if (true) break;

case 25:
//C
this.state = 26;
_rigadati = (String[]) _listtmp.Get(_i);
if (true) break;

case 26:
//if
this.state = 31;
// A row with the wrong field count is skipped without checking its fields.
if (_rigadati.length!=_dataformat.length) {
this.state = 28;
}if (true) break;

case 28:
//C
this.state = 31;
this.state = 119;
if (true) break;

case 31:
//C
this.state = 32;
if (true) break;

case 32:
//for: _l stays below the length on the first invalid field
this.state = 47;
step28 = 1;
limit28 = _dataformat.length-1;
_l = 0;
this.state = 120;
if (true) break;

case 34:
//C
this.state = 35;
if (true) break;

case 35:
//if
this.state = 40;
// Format 1 means numeric. A decimal comma is turned into a point first, so "3,5" passes as 3.5.
if (_dataformat[_l]==1 && Common.Not(Common.IsNumber(_rigadati[_l].replace(",",".")))) {
this.state = 37;
}if (true) break;

case 37:
//C
this.state = 40;
this.state = 47;
if (true) break;

case 40:
//C
this.state = 41;
if (true) break;

case 41:
//if
this.state = 46;
// Format 2 means a time value. A tick of zero is taken as unparsable, so a field that really means
// tick zero is rejected too.
if (_dataformat[_l]==2 && mostCurrent._common._gettimetick(mostCurrent.activityBA,_rigadati[_l].replace(",","."))==0L) {
this.state = 43;
}if (true) break;

case 43:
//C
this.state = 46;
this.state = 47;
if (true) break;

case 46:
//C
this.state = 121;
if (true) break;

case 47:
//if
this.state = 52;
// If _l stopped short of the length, some field failed, so the search moves on to the next row.
if (_l<_dataformat.length) {
this.state = 49;
}if (true) break;

case 49:
//C
this.state = 52;
this.state = 119;
if (true) break;

case 52:
//C
this.state = 119;
this.state = 53;
if (true) break;

case 53:
//if
this.state = 58;
// With no valid data row, the load returns false, but the table has already been set up with the
// header.
if (_listtmp.getSize()-_i<1) {
this.state = 55;
}if (true) break;

case 55:
//C
this.state = 58;
Common.ReturnFromResumableSub(this, false);
return;

case 58:
//C
this.state = 59;
mostCurrent._labmsg.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("ReadData")));
mostCurrent._pnlmsg.setVisible(true);
if (true) break;

case 59:
//for
this.state = 103;
step38 = 1;
limit38 = _listtmp.getSize()-1;
_k = _i;
this.state = 122;
if (true) break;

case 61:
//C
this.state = 62;
// Progress counts from the first valid row. For example, with _i = 3 and 10 rows, row 3 shows
// 1*100/7, about 14, and row 9 shows 100.
mostCurrent._progmsg.setProgress((int) ((double) ((_k-_i+1)*100)/(double) (_listtmp.getSize()-_i)));
// Sleep(0) hands control back to the message loop once per row, so the progress bar redraws and a
// status change can be seen.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 124;
return;

case 62:
//if
this.state = 67;
// A status of idle here means the load was cancelled during the pause. It returns true and keeps
// the rows added so far.
if (_status==_st_idle) {
this.state = 64;
}if (true) break;

case 64:
//C
this.state = 67;
Common.ReturnFromResumableSub(this, true);
return;

case 67:
//C
this.state = 68;
_rigadati = (String[]) _listtmp.Get(_k);
// Rows with the wrong field count are dropped silently. _j counts only the rows that are added.
if (_rigadati.length!=_dataformat.length) {
this.state = 102;
}
if (true) break;

case 68:
//for
this.state = 83;
step43 = 1;
limit43 = _dataformat.length-1;
_l = 0;
this.state = 125;
if (true) break;

case 70:
//C
this.state = 71;
if (true) break;

case 71:
//if
this.state = 76;
if (_dataformat[_l]==1 && Common.Not(Common.IsNumber(_rigadati[_l].replace(",",".")))) {
this.state = 73;
}if (true) break;

case 73:
//C
this.state = 76;
this.state = 83;
if (true) break;

case 76:
//C
this.state = 77;
if (true) break;

case 77:
//if
this.state = 82;
if (_dataformat[_l]==2 && mostCurrent._common._gettimetick(mostCurrent.activityBA,_rigadati[_l].replace(",","."))==0L) {
this.state = 79;
}if (true) break;

case 79:
//C
this.state = 82;
this.state = 83;
if (true) break;

case 82:
//C
this.state = 126;
if (true) break;

case 83:
//if
this.state = 102;
// Only rows where every field passed the format check reach the table.
if (_l==_dataformat.length) {
this.state = 85;
}if (true) break;

case 85:
//C
this.state = 86;
_j = (int) (_j+1);
_datarow = new String[_tb._numberofcolumns];
Arrays.fill(_datarow,"");
if (true) break;

case 86:
//for
this.state = 101;
step50 = 1;
limit50 = _tb._numberofcolumns-1;
_l = 0;
this.state = 127;
if (true) break;

case 88:
//C
this.state = 89;
if (true) break;

case 89:
//if: rows without an item column get the running row number in column 0
this.state = 100;
// When a row has fewer fields than the table has columns, it lacks its own item column. Column 0
// then gets the running number _j, and each field moves one column right.
if (_rigadati.length<_tb._numberofcolumns) {
this.state = 91;
}else {
this.state = 99;
}if (true) break;

case 91:
//C
this.state = 92;
if (true) break;

case 92:
//if
this.state = 97;
if (_l==0) {
this.state = 94;
}else {
this.state = 96;
}if (true) break;

case 94:
//C
this.state = 97;
_datarow[_l] = BA.NumberToString(_j);
if (true) break;

case 96:
//C
this.state = 97;
_datarow[_l] = _rigadati[_l-1].replace(",",".");
if (true) break;

case 97:
//C
this.state = 100;
if (true) break;

case 99:
//C
this.state = 100;
// Otherwise the fields map one to one. Any columns past the row's length are never read, because
// the row can be no longer than the format.
_datarow[_l] = _rigadati[_l].replace(",",".");
if (true) break;

case 100:
//C
this.state = 128;
if (true) break;

case 101:
//C
this.state = 102;
_tb._addrow((Object[]) _datarow);
if (true) break;

case 102:
//C
this.state = 123;
if (true) break;

case 103:
//C
this.state = 104;
mostCurrent._pnlmsg.setVisible(false);
if (true) break;

case 104:
//if
this.state = 109;
// If every candidate row was rejected, the result is false even though the header and table exist.
if (_j==0) {
this.state = 106;
}if (true) break;

case 106:
//C
this.state = 109;
Common.ReturnFromResumableSub(this, false);
return;

case 109:
//C
this.state = 110;
if (true) break;

case 110:
//if
this.state = 115;
// With fewer than two rows, the button is hidden. The load still counts as a success.
if (_j<2) {
this.state = 112;
}if (true) break;

case 112:
//C
this.state = 115;
mostCurrent._btnbot3b.setVisible(false);
if (true) break;

case 115:
//C
this.state = -1;
Common.ReturnFromResumableSub(this, true);
return;

case 116:
//C
this.state = 16;
if ((step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18)) this.state = 15;
if (true) break;

case 117:
//C
this.state = 116;
_i = _i + step18;
if (true) break;

case 118:
//C
this.state = 53;
if ((step25 > 0 && _i <= limit25) || (step25 < 0 && _i >= limit25)) this.state = 25;
if (true) break;

case 119:
//C
this.state = 118;
_i = _i + step25;
if (true) break;

case 120:
//C
this.state = 47;
if ((step28 > 0 && _l <= limit28) || (step28 < 0 && _l >= limit28)) this.state = 34;
if (true) break;

case 121:
//C
this.state = 120;
_l = _l + step28;
if (true) break;

case 122:
//C
this.state = 103;
if ((step38 > 0 && _k <= limit38) || (step38 < 0 && _k >= limit38)) this.state = 61;
if (true) break;

case 123:
//C
this.state = 122;
_k = _k + step38;
if (true) break;

case 124:
//C
this.state = 62;
if (true) break;

case 125:
//C
this.state = 83;
if ((step43 > 0 && _l <= limit43) || (step43 < 0 && _l >= limit43)) this.state = 70;
if (true) break;

case 126:
//C
this.state = 125;
_l = _l + step43;
if (true) break;

case 127:
//C
this.state = 101;
if ((step50 > 0 && _l <= limit50) || (step50 < 0 && _l >= limit50)) this.state = 88;
if (true) break;

case 128:
//C
this.state = 127;
_l = _l + step50;
if (true) break;

            }
        }
    }
}
public static class ResumableSub_pnlTitleIcon2_Click extends BA.ResumableSub {
public ResumableSub_pnlTitleIcon2_Click(com.lansalin.radmeter.fileviewer parent) {
this.parent = parent;
}
com.lansalin.radmeter.fileviewer parent;
CSBuilder _cs = null;
int _dummy = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = -1;
_cs = new CSBuilder();
// The info text is shown in the FontAwesome typeface so that icon glyphs in it render. Only the Ok
// button is shown, and the dialog is cancelable.
Common.Msgbox2Async(BA.ObjectToCharSequence(_cs.Initialize().Size((int) (12)).Typeface(Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(_infotext)).PopAll().getObject()),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Info")),mostCurrent._starter._loc._localize("Ok"),"","",mostCurrent._bmpinfo,processBA,Common.True);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 1;
return;
case 1:
//C
this.state = -1;
// The dialog's result is read but never used; the wait only keeps the sub running until the dialog
// closes.
_dummy = (Integer) result[0];
if (true) break;

            }
        }
    }
}
}
