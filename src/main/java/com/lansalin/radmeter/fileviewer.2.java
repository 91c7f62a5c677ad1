package com.lansalin.radmeter;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

public class fileviewer extends Activity implements B4AActivity{
	public static fileviewer mostCurrent;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
public static String _infotext = "";
public static _tcsv _csv = null;
public static byte _tab_dir = (byte)0;
public static byte _tab_file_csv = (byte)0;
public static byte _tab_file_cfdb = (byte)0;
public static byte _tab_dir_img = (byte)0;
public static byte _status = (byte)0;
public static byte _st_idle = (byte)0;
public static byte _st_fileopened = (byte)0;
public static boolean _import = false;
public static String[] _fpower = null;
public static int[] _headercolortop = null;
public static int[] _headercolorbot = null;
public static int[] _headercolorimporttop = null;
public static int[] _headercolorimportbot = null;
public static String[] _stackdir = null;
public static int _stackpointer = 0;
public table _table1 = null;
public moveview _mv1 = null;
public LabelWrapper _labtitle1 = null;
public EditTextWrapper _edtnote = null;
public common _common = null;
public starter _starter = null;

public static class _tfilename {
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
}
}

public static class _teditinfo {
public boolean IsInitialized;
public int col;
public String dir;
public String filename;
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
}
}

public static String  _checkinfoicon() throws Exception{
int _propstab = 0;
// The table tag holds the tab id that _inittable stored, so this must run after the table has been
// set up for the current tab.
_propstab = (int)(BA.ObjectToNumber(mostCurrent._table1._tag));
mostCurrent._pnltitleicon2.setVisible(Common.False);
// The switch maps the table tag to the position of the matching tab constant, so case 0 is
// _tab_dir, 1 is _tab_file_csv, 2 is _tab_file_cfdb and 3 is _tab_dir_img. The CFDB case leaves
// the info text unchanged and the info icon hidden.
try { switch (BA.switchObjectToInt(_propstab,(int) _tab_dir,(int) _tab_file_csv,(int) _tab_file_cfdb,(int) _tab_dir_img)) {
case 0:
if (_import==Common.False) { 
// Underscores in the localized text stand for line breaks.
_infotext = mostCurrent._starter._loc._localize("FV_Info1").replace("_","\n");
 }else {
_infotext = mostCurrent._starter._loc._localize("FV_Info2").replace("_","\n");
 };
mostCurrent._pnltitleicon2.setVisible(Common.True);
 break;
case 1:
_infotext = mostCurrent._starter._loc._localize("FV_Info3").replace("_","\n");
mostCurrent._pnltitleicon2.setVisible(Common.True);
 break;
case 2:
 break;
case 3:
if (_import==Common.False) { 
_infotext = mostCurrent._starter._loc._localize("FV_Info4").replace("_","\n");
 }else {
_infotext = mostCurrent._starter._loc._localize("FV_Info5").replace("_","\n");
 };
mostCurrent._pnltitleicon2.setVisible(Common.True);
 break;
}
;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("412714014",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
public static String  _currentdir() throws Exception{
// _stackdir[0] is the root directory and _stackpointer is the index of the open one. The pointer
// has to stay within the array or this throws.
return _stackdir[_stackpointer];
}
/**
 * Deletes a file, or a directory with its whole tree, depth first. Children go before their parent
 * because a directory that still has entries cannot be deleted. Any exception makes the result
 * false.
 */
public static boolean  _delitem(String _dir,String _name) throws Exception{
List _f1 = null;
String _fname = "";
boolean _ok = false;
boolean _subok = true;
int _i = 0;
_f1 = new List();
try { _fname = _dir+"/"+_name;
if (Common.File.IsDirectory(_dir,_name)) { 
_f1 = Common.File.ListFiles(_fname);
{
final int step5 = 1;
final int limit5 = (int) (_f1.getSize()-1);
for (_i = (int) (0); (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))  ) {
// A failing child does not stop the loop, so as much as possible is removed before the failure is
// reported.
if (_delitem(_fname,BA.ObjectToString(_f1.Get(_i)))==Common.False) { 
_subok = Common.False;
 };
 }
};
 };
// success only when the entry itself was deleted and all of its children were
if (Common.File.Delete(_dir,_name)) { 
_ok = _subok;
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
return _ok;
}
/**
 * Searches from _lastitem onward for an entry with exactly this name and returns the name, or ""
 * when none is found.
 */
public static String  _gettwinfile(List _list1,int _lastitem,String _fname) throws Exception{
int _i = 0;
fileviewer._tfilename _f1 = null;
String _ret = "";
{
final int step2 = 1;
final int limit2 = (int) (_list1.getSize()-1);
for (_i = _lastitem; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))  ) {
_f1 = (fileviewer._tfilename)(_list1.Get(_i));
if ((_f1.name).equals(_fname)) { 
_ret = _f1.name;
// mark the entry as taken
_f1.name = "x.xxx";
return _ret;
 };
 }
};
return "";
}
/**
 * Closes the note editor. Only _id 1 saves the text; any other id discards it. The editor tag must
 * hold the _teditinfo of the cell being edited.
 */
public static String  _gf1_btnclick(int _id) throws Exception{
Phone _phone1 = null;
Map _m1 = null;
fileviewer._teditinfo _edt = null;
common._tdirfile _df = null;
boolean _ok = false;
_phone1 = new Phone();
_df = new common._tdirfile();
_edt = (fileviewer._teditinfo)(mostCurrent._edtnote.getTag());
_ok = Common.False;
// The map is read in the B4X format first, with the plain map format as fallback. _ok records
// which one worked, so the file is written back in the same format.
_m1 = common._b4xreadmap(mostCurrent.activityBA,_edt.dir,_edt.filename);
if (_m1.IsInitialized()) { 
_ok = Common.True;
 }else {
_m1 = Common.File.ReadMap(_edt.dir,_edt.filename);
 };
if (_id==1) { 
_m1.Put((Object)("text"),(Object)(mostCurrent._edtnote.getText()));
if (_ok==Common.True) { 
common._b4xwritemap(mostCurrent.activityBA,_edt.dir,_edt.filename,_m1);
 }else {
Common.File.WriteMap(_edt.dir,_edt.filename,_m1);
 };
_df.dir = _edt.dir;
_df.filename = _edt.filename;
_df.quality = (int) (1);
// Setting the cell again with quality 1 refreshes what the table shows for that file.
mostCurrent._table1._setvalue(_edt.col,_edt.row,(Object)(_df));
 };
// Slides the editor up by half the screen height with no animation, taking it off screen.
mostCurrent._mv1._hidey((int) (-Common.PerYToCurrent((float) (50),mostCurrent.activityBA)),(long) (0));
_phone1.HideKeyboard(mostCurrent._activity);
return "";
}
public static String  _globals() throws Exception{
mostCurrent._table1 = new table();
// The status starts at _st_idle (0); _st_fileopened is 1.
_status = (byte) (0);
_st_idle = (byte) (0);
_st_fileopened = (byte) (1);
mostCurrent._mv1 = new moveview();
mostCurrent._gf1 = new genericform();
mostCurrent._kb = new inputdataasync();
mostCurrent._pnltitle = new PanelWrapper();
mostCurrent._pnltitleicon = new PanelWrapper();
mostCurrent._pnltitleicon2 = new PanelWrapper();
mostCurrent._cvspnltitle = new CanvasWrapper();
mostCurrent._bmpfloppy = new CanvasWrapper.BitmapWrapper();
mostCurrent._bmpinfo = new CanvasWrapper.BitmapWrapper();
mostCurrent._labtitle1 = new LabelWrapper();
mostCurrent._pnltable = new PanelWrapper();
mostCurrent._pnlbot = new PanelWrapper();
mostCurrent._btnbot = new ButtonWrapper();
mostCurrent._btnbot2 = new ButtonWrapper();
mostCurrent._btnbot2b = new ButtonWrapper();
mostCurrent._btnbot3 = new ButtonWrapper();
mostCurrent._btnbot3b = new ButtonWrapper();
mostCurrent._pnlmsg = new PanelWrapper();
mostCurrent._labmsg = new LabelWrapper();
mostCurrent._progmsg = new ProgressBarWrapper();
mostCurrent._edtnote = new EditTextWrapper();
return "";
}
/**
 * Rebuilds the table for one tab. The header color arrays are indexed by tab id, so each must have
 * an entry for every tab constant.
 */
public static String  _inittable(table _t,int _tabid,String[] _header) throws Exception{
int _i = 0;
common._tdirfile _df1 = null;
common._tdirfile _df2 = null;
common._tdirfile _df3 = null;
// Clears an earlier layout before initializing again, so the new columns do not mix with the old
// ones.
if (_t.IsInitialized()) { 
_t._clearall();
 };
_t._initialize(mostCurrent.activityBA,getObject(),"Table1");
// Stores the tab id so _checkinfoicon can tell which view is shown.
_t._tag = _tabid;
if (_tabid==_tab_dir) { 
_t._numberofcolumns = (int) (3);
if (_import==Common.True) { 
_t._headercolor0 = _headercolorimporttop[_tabid];
_t._headercolor = _headercolorimportbot[_tabid];
 }else {
_t._headercolor0 = _headercolortop[_tabid];
_t._headercolor = _headercolorbot[_tabid];
 };
_t._fontcolor = Colors.RGB((int) (210),(int) (210),(int) (210));
_t._fontcolorsel = Colors.Black;
_t._rowcolor0 = Colors.RGB((int) (10),(int) (10),(int) (10));
_t._rowcolor1 = Colors.RGB((int) (30),(int) (30),(int) (30));
_t._tablecolor = Colors.RGB((int) (60),(int) (60),(int) (60));
_t._multiselect = Common.True;
_t._addtopanel(mostCurrent._pnltable);
_t._setheader(new String[]{"Item",mostCurrent._starter._loc._localize("FileDir"),mostCurrent._starter._loc._localize("Size")+"\n[B]"});
// These widths are percentages that add up to 100.
_t._setcolumnswidths(new int[]{(int) (15),(int) (70),(int) (15)});
 }else if(_tabid==_tab_file_csv) { 
_t._rowcolorsel = Colors.Transparent;
if (_csv.IsInitialized) { 
_t._numberofcolumns = _csv.NumberOfColumns;
_t._headercolor0 = _csv.HeaderColor0;
_t._headercolor = _csv.HeaderColor;
_t._addtopanel(mostCurrent._pnltable);
_t._setheader((Object[])(_csv.HeaderText));
// A CSV layout gives either percentage widths or absolute widths in ColumnsWidths2. The percentage
// list is used whenever it is not empty.
if (_csv.ColumnsWidths.length>0) { 
_t._setcolumnswidths(_csv.ColumnsWidths);
 }else {
_t._setcolumnswidths2(_csv.ColumnsWidths2);
 };
_t._setcolumnscolor(_csv.ColumnsColor);
 }else {
// Without a parsed CSV layout, the columns come from _header. It needs at least one entry, because
// element 0 is always written.
_t._numberofcolumns = _header.length;
_t._headercolor0 = _headercolortop[_tabid];
_t._headercolor = _headercolorbot[_tabid];
_t._addtopanel(mostCurrent._pnltable);
_t._setheader((Object[])(_header));
int[] _widhts = new int[_header.length];
// first column narrow, the others wide
_widhts[(int) (0)] = Common.DipToCurrent((int) (60));
{
final int step224 = 1;
final int limit224 = (int) (_header.length-1);
for (_i = (int) (1); (step224 > 0 && _i <= limit224) || (step224 < 0 && _i >= limit224); _i = ((int)(0 + _i + step224))  ) {
// With three headers the widths are 60, 120 and 120 dip.
_widhts[_i] = Common.DipToCurrent((int) (120));
 }
};
_t._setcolumnswidths2(_widhts);
 };
 }else if(_tabid==_tab_file_cfdb) { 
_t._numberofcolumns = (int) (3);
_t._headercolor0 = _headercolortop[_tabid];
_t._headercolor = _headercolorbot[_tabid];
_t._rowcolorsel = Colors.Transparent;
_t._addtopanel(mostCurrent._pnltable);
_t._setheader(new String[]{"Item","Power","Time [us]"});
_t._setcolumnswidths(new int[]{(int) (15),(int) (25),(int) (60)});
 }else if(_tabid==_tab_dir_img) { 
_t._numberofcolumns = (int) (4);
if (_import==Common.True) { 
_t._headercolor0 = _headercolorimporttop[_tabid];
_t._headercolor = _headercolorimportbot[_tabid];
 }else {
_t._headercolor0 = _headercolortop[_tabid];
_t._headercolor = _headercolorbot[_tabid];
 };
_t._fontcolor = Colors.RGB((int) (210),(int) (210),(int) (210));
_t._fontcolorsel = Colors.Black;
_t._rowcolor0 = Colors.RGB((int) (10),(int) (10),(int) (10));
_t._rowcolor1 = Colors.RGB((int) (30),(int) (30),(int) (30));
_t._tablecolor = Colors.RGB((int) (60),(int) (60),(int) (60));
_t._multiselect = Common.True;
_t._imgshowsize = Common.True;
_t._addtopanel(mostCurrent._pnltable);
_df1 = new common._tdirfile();
_df2 = new common._tdirfile();
_df3 = new common._tdirfile();
_df1.dir = Common.File.getDirAssets();
_df1.filename = "picture.png";
_df2.dir = Common.File.getDirAssets();
_df2.filename = "notes.png";
_df3.dir = Common.File.getDirAssets();
_df3.filename = "calendar.png";
_t._setheader(new Object[]{(Object)("Item"),(Object)(_df1),(Object)(_df2),(Object)(_df3)});
_t._setcolumnswidths2(new int[]{Common.DipToCurrent((int) (80)),Common.DipToCurrent((int) (80)),Common.DipToCurrent((int) (200)),Common.DipToCurrent((int) (150))});
// Rows are as tall as the picture columns, 80 dip, so the thumbnails fit.
_t._rowheight = Common.DipToCurrent((int) (80));
 };
return "";
}
/**
 * The resumable sub starts at once and runs until its first wait. The caller can wait on the
 * returned wrapper to get the result.
 */
public static Common.ResumableSubWrapper _loadarchive(table _t) throws Exception{
ResumableSub_LoadArchive rsub = new ResumableSub_LoadArchive(null,_t);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Shows a CFDB file as rows. Line 1 is skipped, line 2 is the reference time and line 3 the
 * reference value, and up to 8 more lines hold the power values. Returns true only when at least
 * one power row was read.
 */
public static boolean  _loadcfdb(table _t,String _fname) throws Exception{
File.TextReaderWrapper _in = null;
boolean _ret = false;
String _fdir = "";
String _ln = "";
String _dtn = "";
int _i = 0;
_in = new File.TextReaderWrapper();
_ret = Common.False;
_fdir = _currentdir();
_setstatus(_st_fileopened);
// Files in the root show only their name in the title. Deeper files show their path relative to
// the root.
if ((_fdir).equals(_stackdir[(int) (0)])) { 
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Archive").toUpperCase()+": "+_fname));
 }else {
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Archive").toUpperCase()+": "+_fdir.replace(_stackdir[(int) (0)]+"/","")+"/"+_fname));
 };
_inittable(_t,_tab_file_cfdb,(String[])(Common.Null));
_in.Initialize((java.io.InputStream)(Common.File.OpenInput(_fdir,_fname).getObject()));
// first line is skipped, the second holds the reference time
_ln = _in.ReadLine();
_dtn = _in.ReadLine();
if (_dtn!= null) { 
_dtn = mostCurrent._common._gettimesig(mostCurrent.activityBA,(int) (3),mostCurrent._common._gettimetick(mostCurrent.activityBA,_dtn),"").replace("_","\n");
_ln = _in.ReadLine();
if (_ln!= null) { 
_t._addrow(new String[]{"Ref",_dtn,_ln});
_t._setcolumnscolor(new int[]{Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128)),Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128)),Colors.ARGB((int) (128),(int) (150),(int) (150),(int) (128))});
{
final int step31 = 1;
final int limit31 = (int) (7);
// The loop runs for indexes 0 to 7, so _fpower must hold at least 8 labels. Row numbers shown
// start at 1.
for (_i = (int) (0); (step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31); _i = ((int)(0 + _i + step31))  ) {
_ln = _in.ReadLine();
if (_ln== null) { 
break;};
_t._addrow(new String[]{BA.NumberToString(_i+1),_fpower[_i],_ln});
 }
};
// _i is 0 only when the first power line was missing. After reading all 8 lines it is 8.
if (_i>0) { 
_ret = Common.True;
 };
 };
 };
_in.Close();
return _ret;
}
/**
 * Starts the CSV load the same way as _loadarchive.
 */
public static Common.ResumableSubWrapper _loadcsv(table _t,String _fn) throws Exception{
ResumableSub_LoadCSV rsub = new ResumableSub_LoadCSV(null,_t,_fn);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
}
