package com.lansalin.radmeter;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class fileviewer extends Activity implements B4AActivity{
	public static boolean _import;
	public static int _modeview;
	public static boolean _showonlywav;
	public static byte _st_idle;
	public static String[] _stackdir;
	public static int _stackpointer;
	public static fileviewer mostCurrent;
	public static BA processBA;
	BA activityBA;
	public table _table1 = null;
	public LabelWrapper _labtitle1 = null;
	public ButtonWrapper _btnbot2 = null;
	public ButtonWrapper _btnbot3 = null;
	public PanelWrapper _pnlmsg = null;
	public LabelWrapper _labmsg = null;
	public ProgressBarWrapper _progmsg = null;
	public common _common = null;
	public starter _starter = null;

/**
 * Directory entry name with its last-modified tick, used as the sort key.
 */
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

public static class ResumableSub_LoadArchive extends BA.ResumableSub {
	int limit30;
	int limit39;
	int limit54;
	int limit64;
	int limit92;
	int step30;
	int step39;
	int step54;
	int step64;
	int step92;
	List _listdir = null;
	List _listdir2 = null;
	String _str = "";
	String _str2 = "";
	String _dir = "";
	int _j = 0;
	float _ftmp = 0.0F;
	int _tmp = 0;
	String _prefix = "";
	String _ext = "";
	int _i = 0;
	_tfilename _filetmp = null;
	common._tdirfile _tmpdfimg = null;
	common._tdirfile _tmpdfmap = null;
	fileviewer parent;
	table _tb;

	public ResumableSub_LoadArchive(fileviewer parent, table table1) {
		this.parent = parent;
		_tb = table1;
	}

	// State machine: fills the table with the entries of the current directory,
	// yielding after each row so the progress bar can be redrawn.
	@Override
	public void resume(BA ba, Object[] result) throws Exception {
		while (true) {
			try {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = 1;
					_listdir = new List();
					_listdir2 = new List();
					_str = "";
					_str2 = "";
					_dir = "";
					_j = 0;
					_ftmp = 0.0F;
					_tmp = 0;
					_prefix = "";
					_ext = "";
					_dir = fileviewer._currentdir();
					fileviewer._setstatus(fileviewer._st_idle);
					break;
				case 1:
					state = 6;
					if (fileviewer._import) {
						state = 3;
					} else {
						state = 5;
					}
					break;
				case 3:
					state = 6;
					_str2 = starter._loc._localize("Import").toUpperCase();
					break;
				case 5:
					state = 6;
					_str2 = starter._loc._localize("Archive").toUpperCase();
					break;
				case 6:
					state = 11;
					if (fileviewer._stackpointer > 0) {
						state = 8;
					} else {
						state = 10;
					}
					break;
				// Removes the root path and its slash so the title shows the path relative to the
				// root.
				case 8:
					state = 11;
					_str = _str2 + ": " + _dir.replace(fileviewer._stackdir[0] + "/", "");
					break;
				case 10:
					state = 11;
					_str = _str2;
					break;
				case 11:
					state = 12;
					fileviewer.mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(_str));
					fileviewer._inittable(_tb, fileviewer._modeview, (String[]) Common.Null);
					fileviewer._checkinfoicon();
					break;
				// The listing call is guarded: a failure jumps to state 16, which logs it, and the
				// listing then stays uninitialized.
				case 12:
					state = 17;
					catchState = 16;
					state = 14;
					break;
				case 14:
					state = 17;
					catchState = 16;
					_listdir = Common.File.ListFiles(_dir);
					break;
				case 16:
					state = 17;
					catchState = 0;
					Common.LogImpl("411010079", "FileViewer: " + Common.LastException(fileviewer.mostCurrent.activityBA).getMessage(), 0);
					break;
				// A listing that never got initialized means the directory could not be read; the
				// sub returns false.
				case 17:
					state = 22;
					catchState = 0;
					if (!_listdir.IsInitialized()) {
						state = 19;
					}
					break;
				case 19:
					state = 22;
					Common.ReturnFromResumableSub(this, false);
					return;
				case 22:
					state = 23;
					break;
				case 23:
					state = 46;
					if (fileviewer._modeview == 3) {
						state = 25;
					}
					break;
				// Image view: keeps only images, plus directories when not importing, then copies
				// the survivors back into the listing so the later steps see the filtered list.
				case 25:
					state = 26;
					_listdir2.Initialize();
					break;
				case 26:
					state = 41;
					step30 = 1;
					limit30 = _listdir.getSize() - 1;
					_i = 0;
					state = 125;
					break;
				case 28:
					state = 29;
					_str = BA.ObjectToString(_listdir.Get(_i));
					break;
				case 29:
					state = 40;
					if (common._checkimg(fileviewer.mostCurrent.activityBA, _dir, _str)) {
						state = 31;
					} else if (!fileviewer._import) {
						state = 33;
					}
					break;
				case 31:
					state = 40;
					_listdir2.Add(_str);
					break;
				case 33:
					state = 34;
					break;
				case 34:
					state = 39;
					if (Common.File.IsDirectory(_dir, _str)) {
						state = 36;
					}
					break;
				case 36:
					state = 39;
					_listdir2.Add(_str);
					break;
				case 39:
					state = 40;
					break;
				case 40:
					state = 126;
					break;
				case 41:
					state = 42;
					_listdir.Initialize();
					break;
				case 42:
					state = 45;
					step39 = 1;
					limit39 = _listdir2.getSize() - 1;
					_i = 0;
					state = 127;
					break;
				case 44:
					state = 128;
					_str = BA.ObjectToString(_listdir2.Get(_i));
					_listdir.Add(_str);
					break;
				case 45:
					state = 46;
					break;
				// Below the root (stack pointer above zero) a ".." row comes first; it takes row
				// number 1, and the row width must match the view: four columns in view 3, three
				// otherwise.
				case 46:
					state = 55;
					if (fileviewer._stackpointer > 0) {
						state = 48;
					}
					break;
				case 48:
					state = 49;
					_j++;
					break;
				case 49:
					state = 54;
					if (fileviewer._modeview == 3) {
						state = 51;
					} else {
						state = 53;
					}
					break;
				case 51:
					state = 54;
					_tb._addrow((Object[]) new String[]{BA.NumberToString(_j), "..", "", ""});
					break;
				case 53:
					state = 54;
					_tb._addrow((Object[]) new String[]{BA.NumberToString(_j), "..", ""});
					break;
				case 54:
					state = 55;
					break;
				// An empty listing ends with false after the ".." row, so the user can still go up
				// but no progress panel is shown.
				case 55:
					state = 60;
					if (_listdir.getSize() == 0) {
						state = 57;
					}
					break;
				case 57:
					state = 60;
					Common.ReturnFromResumableSub(this, false);
					return;
				case 60:
					state = 61;
					_listdir2.Initialize();
					break;
				case 61:
					state = 70;
					step54 = 1;
					limit54 = _listdir.getSize() - 1;
					_i = 0;
					state = 129;
					break;
				case 63:
					state = 64;
					_filetmp = new _tfilename();
					_filetmp.name = BA.ObjectToString(_listdir.Get(_i));
					_filetmp.tick = Common.File.LastModified(_dir, _filetmp.name);
					break;
				case 64:
					state = 69;
					// When only WAV files are wanted, anything not ending in ".wav" is dropped;
					// the check is case-sensitive and also drops directories.
					if (!(fileviewer._showonlywav && !_filetmp.name.endsWith(".wav"))) {
						state = 66;
					}
					break;
				case 66:
					state = 69;
					_listdir2.Add(_filetmp);
					break;
				case 69:
					state = 130;
					break;
				case 70:
					state = 71;
					// Sorts the collected entries by modification tick, newest first, before any
					// row is added.
					_listdir2.SortType("tick", false);
					fileviewer.mostCurrent._labmsg.setText(BA.ObjectToCharSequence(starter._loc._localize("ReadData")));
					fileviewer.mostCurrent._pnlmsg.setVisible(true);
					break;
				case 71:
					state = 114;
					if (fileviewer._modeview == 3) {
						state = 73;
					} else {
						state = 95;
					}
					break;
				case 73:
					state = 74;
					break;
				case 74:
					state = 93;
					step64 = 1;
					limit64 = _listdir2.getSize() - 1;
					_i = 0;
					state = 131;
					break;
				// Runs once per row: updates progress, then sleeps 0 so the UI can redraw; the row
				// itself is read when execution comes back in state 133, not here.
				case 76:
					state = 77;
					// Percentage of rows done, 1-based so the last row shows 100; e.g. row index 4
					// of 10 gives 50.
					fileviewer.mostCurrent._progmsg.setProgress((int) ((_i + 1) * 100 / (double) _listdir2.getSize()));
					Common.Sleep(fileviewer.mostCurrent.activityBA, this, 0);
					state = 133;
					return;
				case 77:
					state = 92;
					if (Common.File.IsDirectory(_dir, _filetmp.name)) {
						state = 79;
					} else {
						state = 81;
					}
					break;
				case 79: {
					state = 92;
					int rowNumber = ++_j;
					String[] row = new String[4];
					row[0] = BA.NumberToString(rowNumber);
					row[1] = "DIR";
					row[2] = _filetmp.name;
					row[3] = common._gettimesig(fileviewer.mostCurrent.activityBA, 3, _filetmp.tick, "");
					_tb._addrow((Object[]) row);
					break;
				}
				case 81:
					state = 82;
					_tmp = _filetmp.name.lastIndexOf(".");
					break;
				case 82:
					state = 87;
					// Skips names with no dot, a leading dot only, or fewer than three characters
					// after the dot, e.g. "a.wav" gives 1 and 5-1=4, kept; "a.gz" gives 4-1=3,
					// skipped.
					if (!(_tmp >= 1 && _filetmp.name.length() - _tmp >= 4)) {
						state = 84;
					}
					break;
				case 84:
					state = 87;
					state = 132;
					break;
				case 87:
					state = 88;
					_prefix = _filetmp.name.substring(0, _tmp);
					_ext = _filetmp.name.substring(_tmp + 1);
					// The image holder takes the full name; the map holder stays empty unless a
					// same-prefix ".map" file exists, so an empty filename means no map.
					_tmpdfimg.filename = _filetmp.name;
					_tmpdfmap.filename = "";
					break;
				case 88:
					state = 91;
					if (Common.File.Exists(_dir, _prefix + ".map")) {
						state = 90;
					}
					break;
				case 90:
					state = 91;
					_tmpdfmap.filename = _prefix + ".map";
					break;
				case 91: {
					state = 92;
					int rowNumber = ++_j;
					Object[] row = new Object[4];
					row[0] = rowNumber;
					row[1] = _tmpdfimg;
					row[2] = _tmpdfmap;
					row[3] = common._gettimesig(fileviewer.mostCurrent.activityBA, 3, _filetmp.tick, "");
					_tb._addrow(row);
					break;
				}
				case 92:
					state = 132;
					break;
				case 93:
					state = 114;
					break;
				case 95:
					state = 96;
					break;
				case 96:
					state = 113;
					step92 = 1;
					limit92 = _listdir2.getSize() - 1;
					_i = 0;
					state = 134;
					break;
				// Same yield pattern as the image view; the row is read in state 136 after the
				// Sleep returns.
				case 98:
					state = 99;
					fileviewer.mostCurrent._progmsg.setProgress((int) ((_i + 1) * 100 / (double) _listdir2.getSize()));
					Common.Sleep(fileviewer.mostCurrent.activityBA, this, 0);
					state = 136;
					return;
				case 99:
					state = 112;
					if (Common.File.IsDirectory(_dir, _filetmp.name)) {
						state = 101;
					} else {
						state = 103;
					}
					break;
				case 101:
					state = 112;
					_tb._addrow((Object[]) new String[]{BA.NumberToString(++_j), _filetmp.name, "DIR"});
					break;
				case 103:
					state = 104;
					_ftmp = Common.File.Size(_dir, _filetmp.name);
					break;
				// Sizes below 1024 bytes are shown plain, below 1,048,576 in K, else in M; e.g.
				// 2,500,000 bytes shows as about 2.4M.
				case 104:
					state = 111;
					if (_ftmp < 1024.0F) {
						state = 106;
					} else if (_ftmp < 1.048576E06F) {
						state = 108;
					} else {
						state = 110;
					}
					break;
				case 106:
					state = 111;
					_str = Common.NumberFormat2(_ftmp, 1, 0, 0, false);
					break;
				case 108:
					state = 111;
					_ftmp = (float) (_ftmp / 1024.0);
					_str = Common.NumberFormat2(_ftmp, 1, 0, 0, false) + "K";
					break;
				case 110:
					state = 111;
					_ftmp = (float) (_ftmp / 1.048576E06);
					_str = Common.NumberFormat2(_ftmp, 1, 0, 0, false) + "M";
					break;
				case 111:
					state = 112;
					_tb._addrow((Object[]) new String[]{BA.NumberToString(++_j), _filetmp.name, _str});
					break;
				case 112:
					state = 135;
					break;
				case 113:
					state = 114;
					break;
				case 114:
					state = 115;
					fileviewer.mostCurrent._pnlmsg.setVisible(false);
					break;
				// With a row already selected, the action buttons come back; the button shown only
				// when not importing is left hidden in import mode.
				case 115:
					state = 124;
					if (fileviewer.mostCurrent._table1._selectedrows.getSize() > 0) {
						state = 117;
					}
					break;
				case 117:
					state = 118;
					break;
				case 118:
					state = 123;
					if (!fileviewer._import) {
						state = 120;
					}
					break;
				case 120:
					state = 123;
					fileviewer.mostCurrent._btnbot2.setVisible(true);
					break;
				case 123:
					state = 124;
					fileviewer.mostCurrent._btnbot3.setVisible(true);
					break;
				case 124:
					state = -1;
					Common.ReturnFromResumableSub(this, true);
					return;
				case 125:
					state = 41;
					if (step30 > 0 && _i <= limit30 || step30 < 0 && _i >= limit30) {
						state = 28;
					}
					break;
				case 126:
					state = 125;
					_i += step30;
					break;
				case 127:
					state = 45;
					if (step39 > 0 && _i <= limit39 || step39 < 0 && _i >= limit39) {
						state = 44;
					}
					break;
				case 128:
					state = 127;
					_i += step39;
					break;
				case 129:
					state = 70;
					if (step54 > 0 && _i <= limit54 || step54 < 0 && _i >= limit54) {
						state = 63;
					}
					break;
				case 130:
					state = 129;
					_i += step54;
					break;
				case 131:
					state = 93;
					if (step64 > 0 && _i <= limit64 || step64 < 0 && _i >= limit64) {
						state = 76;
					}
					break;
				case 132:
					state = 131;
					_i += step64;
					break;
				// Resumption point after Sleep. The dir-file holders are made new for each row
				// because the table keeps references to them in the row; reusing one pair would
				// make every image row show the last file.
				case 133:
					state = 77;
					_tmpdfimg = new common._tdirfile();
					_tmpdfmap = new common._tdirfile();
					_tmpdfimg.dir = _dir;
					_tmpdfimg.quality = 0;
					_tmpdfmap.dir = _dir;
					_tmpdfmap.quality = 1;
					_filetmp = new _tfilename();
					_filetmp = (_tfilename) _listdir2.Get(_i);
					break;
				case 134:
					state = 113;
					if (step92 > 0 && _i <= limit92 || step92 < 0 && _i >= limit92) {
						state = 98;
					}
					break;
				case 135:
					state = 134;
					_i += step92;
					break;
				case 136:
					state = 99;
					_filetmp = new _tfilename();
					_filetmp = (_tfilename) _listdir2.Get(_i);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				if (catchState == 0) {
					throw e;
				}
				state = catchState;
				fileviewer.processBA.setLastException(e);
			}
		}
	}
}
}
