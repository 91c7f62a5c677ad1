package com.lansalin.radmeter;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

/**
 * Activity that lists archive directories and files in a table and opens, renames or describes the
 * entry that is long-clicked.
 */
public class fileviewer extends Activity implements B4AActivity{
	public static String _shared = "";
	public static boolean _import;
	public static Object _callmodule;
	public static Object _callmodulecsv;
	public static Object _showdataact;
	public static byte _status;
	public static byte _st_idle;
	public static byte _st_fileopened;

	public static boolean _flag_newitempending;
	public static byte _tab_dir_img;
	public static byte _tab_file_csv;
	public static int _beepchannel;
	public static int _beepenabled;
	public static int _beepshort;
	public static int _beeplong;
	public static fileviewer mostCurrent;
	public static BA processBA;
	ActivityWrapper _activity;
	BA activityBA;
    /**
     * Target of a note edit: the file to write and the table cell it came from. Stored as the note
     * editor's tag so that saving knows where to write.
     */
    public static class _teditinfo{
		public boolean IsInitialized;
		public String dir;
		public String filename;
		public int col;
		public int row;
		/**
		 * Resets every field, so a reused instance carries no dir, filename or cell from a
		 * previous edit.
		 */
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
	public table _table1 = null;
	public moveview _mv1 = null;
	public inputdataasync _kb = null;
	public ButtonWrapper _btnbot2 = null;
	public ButtonWrapper _btnbot3 = null;
	public EditTextWrapper _edtnote = null;
	public common _common = null;
	public starter _starter = null;

	// Long click on a table cell: depending on the table mode and the column it opens,
	// renames or describes the selected entry, or passes the row to the calling module.
	public static class ResumableSub_Table1_CellLongClick extends BA.ResumableSub {
		/**
		 * Bound and step of the column loop in states 10, 274 and 275, kept as fields because the
		 * loop runs across separate resume calls.
		 */
		int limit13;
		int step13;
		String _str = "";
		String _dir = "";
		String _filename = "";
		RandomAccessFile _raf = null;
		ByteConverter _bc = null;
		Object _tmpobj = null;
		common._tdirfile _tmpdf = null;
		common._tdirfile _tmpdf2 = null;
		_teditinfo _tmpedit = null;
		int _tabmode = 0;
		table._rowcol _rc = null;
		Object[] _cellval = null;
		int _j = 0;
		boolean _result = false;
		IntentWrapper _i = null;
		Phone _p = null;
		Map _filemap = null;
		int _tmp = 0;
		inputdataasync._tinreturn _result_tinr = null;
		boolean _dummy = false;
		int _dummy_int = 0;
		String _nameitem = "";
		common._tdirfile _tmpaddrow = null;
		String _filestr = "";
		byte[] _bytes = null;
		int _col;
		int _row;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				try {
					switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
						_str = "";
						_dir = "";
						_filename = "";
						_raf = new RandomAccessFile();
						_bc = new ByteConverter();
						_tmpobj = new Object();
						_tmpdf = new common._tdirfile();
						_tmpdf2 = new common._tdirfile();
						_tmpedit = new _teditinfo();
						// The table's tag holds the table mode, compared below with _tab_dir_img
						// and _tab_file_csv.
						_tabmode = (int)(BA.ObjectToNumber(mostCurrent._table1._tag));
						if (true) break;

					case 1:
						this.state = 16;
						// While a file is open, a long click only forwards the row in CSV mode
						// with a CSV caller set. In every other case it ends at state 15 with no
						// other effect.
						if (_status == fileviewer._st_fileopened) {
							this.state = 3;
						}
						if (true) break;

					case 3:
						this.state = 4;
						if (true) break;

					case 4:
						this.state = 15;
						if (_tabmode == _tab_file_csv) {
							this.state = 6;
						}
						if (true) break;

					case 6:
						this.state = 7;
						if (true) break;

					case 7:
						this.state = 14;
						// An empty caller means no CSV handler is registered, so the click is
						// ignored.
						if ((_callmodulecsv).equals((Object)("")) == false) {
							this.state = 9;
						}
						if (true) break;

					case 9:
						// collect all cell values of the row for the calling module
						this.state = 10;
						_rc = mostCurrent._table1._getrowcol();
						// One slot per column. If the column count is 0, the loop in state 274
						// never runs and an empty array is sent.
						_cellval = new Object[_rc.col];
						{
							int d0 = _cellval.length;
							for (int i0 = 0; i0 < d0; i0++) {
								_cellval[i0] = new Object();
							}
						}
						if (true) break;

					case 10:
						this.state = 13;
						this.step13 = 1;
						// The limit is inclusive, so with 3 columns _j takes the values 0, 1 and
						// 2.
						this.limit13 = (int) (_rc.col - 1);
						_j = (int) (0);
						this.state = 274;
						if (true) break;

					case 12:
						this.state = 275;
						_cellval[_j] = mostCurrent._table1._getvalue(_j, _row);
						if (true) break;

					case 13:
						this.state = 14;
						common._buzz(mostCurrent.activityBA, fileviewer._beepchannel, fileviewer._beepenabled, fileviewer._beeplong);
						// The call is delayed, so the caller receives the row values after this
						// event has returned, not during it.
						Common.CallSubDelayed2(fileviewer.processBA, _callmodulecsv, "CSV_CellLongClick", _cellval);
						if (true) break;

					case 14:
						this.state = 15;
						if (true) break;

					case 15:
						this.state = 16;
						return;

					case 16:
						this.state = 17;
						common._buzz(mostCurrent.activityBA, fileviewer._beepchannel, fileviewer._beepenabled, fileviewer._beeplong);
						// Clears the selection and hides the bottom buttons before acting, so no
						// row stays selected whatever branch follows.
						mostCurrent._table1._deselectrow((int) (0));
						mostCurrent._btnbot2.setVisible(Common.False);
						mostCurrent._btnbot3.setVisible(Common.False);
						if (true) break;

					case 17:
						this.state = 20;
						// A ".." entry in column 1 is checked before the mode branches, so it
						// always navigates up and never opens or renames anything.
						if ((mostCurrent._table1._getvalue((int) (1), _row)).equals((Object)(".."))) {
							this.state = 19;
						}
						if (true) break;

					case 19:
						// go up one directory
						this.state = 20;
						_popdir();
						// Reloads the table for the parent directory. On resume (state 276) the
						// sub returns at once, so the click does nothing else.
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 276;
						return;

					case 20:
						this.state = 273;
						// Image-directory mode handles each of columns 0 to 3 differently. Any
						// other mode uses the archive handling from state 130.
						if (_tabmode == _tab_dir_img) {
							this.state = 22;
						} else {
							this.state = 130;
						}
						if (true) break;

					case 22:
						this.state = 23;
						_tmpobj = mostCurrent._table1._getvalue(_col, _row);
						if (true) break;

					case 23:
						this.state = 128;
						// A column outside 0 to 3 matches no case and falls through to state 128,
						// which ends the sub.
						switch (BA.switchObjectToInt(_col, (int) (0), (int) (1), (int) (2), (int) (3))) {
						case 0:
							this.state = 25;
							break;
						case 1:
							this.state = 37;
							break;
						case 2:
							this.state = 73;
							break;
						case 3:
							this.state = 111;
							break;
						}
						if (true) break;

					case 25:
						this.state = 26;
						if (true) break;

					case 26:
						this.state = 31;
						// ignore directories
						if ((mostCurrent._table1._getvalue((int) (1), _row)).equals((Object)("DIR"))) {
							this.state = 28;
						}
						if (true) break;

					case 28:
						this.state = 31;
						return;

					case 31:
						this.state = 32;
						if (true) break;

					case 32:
						this.state = 35;
						// edit item name in archive
						if (Common.SubExists(fileviewer.processBA, _callmodule, "Fileviewer_NewItem")) {
							this.state = 34;
						}
						if (true) break;

					case 34:
						this.state = 35;
						// The flag is set before the call and the Finish, so the pending new item
						// can be recognised once this activity has closed.
						_flag_newitempending = Common.True;
						Common.CallSubDelayed3(fileviewer.processBA, _callmodule, "Fileviewer_NewItem", mostCurrent._table1._getvalue((int) (1), _row), mostCurrent._table1._getvalue((int) (2), _row));
						mostCurrent._activity.Finish();
						if (true) break;

					case 35:
						this.state = 128;
						if (true) break;

					case 37:
						this.state = 38;
						if (true) break;

					case 38:
						this.state = 71;
						// Column 1 holds a file record for images and a plain string for
						// directories.
						if (_tmpobj instanceof common._tdirfile) {
							this.state = 40;
						} else {
							this.state = 52;
						}
						if (true) break;

					case 40:
						// open image in viewer
						this.state = 41;
						_i = new IntentWrapper();
						_tmpdf = (common._tdirfile)(_tmpobj);
						if (true) break;

					case 41:
						this.state = 50;
						// An empty filename means no image is attached, so no viewer is started.
						if (_tmpdf.filename.equals("") == false) {
							this.state = 43;
						}
						if (true) break;

					case 43:
						this.state = 44;
						_p = new Phone();
						if (true) break;

					case 44:
						this.state = 49;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 46;
						} else {
							this.state = 48;
						}
						if (true) break;

					case 46:
						this.state = 49;
						File.Copy(_tmpdf.dir, _tmpdf.filename, starter._shared, _tmpdf.filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _tmpdf.filename)));
						// FLAG_GRANT_READ_URI_PERMISSION
						_i.setFlags(1);
						if (true) break;

					case 48:
						this.state = 49;
						_i.Initialize("android.intent.action.VIEW", "file://" + _tmpdf.dir + "/" + _tmpdf.filename);
						_i.SetType("image/*");
						if (true) break;

					case 49:
						this.state = 50;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 50:
						this.state = 71;
						if (true) break;

					case 52:
						this.state = 53;
						_str = BA.ObjectToString(_tmpobj);
						if (true) break;

					case 53:
						this.state = 70;
						if ((_str).equals("DIR")) {
							this.state = 55;
						}
						if (true) break;

					case 55:
						this.state = 56;
						_filename = BA.ObjectToString(mostCurrent._table1._getvalue((int) (2), _row));
						_dir = _currentdir();
						if (true) break;

					case 56:
						this.state = 69;
						// Acts only if the name is still a directory on disk. Otherwise nothing
						// happens.
						if (File.IsDirectory(_dir, _filename)) {
							this.state = 58;
						}
						if (true) break;

					case 58:
						this.state = 59;
						if (true) break;

					case 59:
						this.state = 68;
						// _pushdir returns false when the directory stack cannot take another
						// level, which is reported as "StackFull".
						if (_pushdir(_dir + "/" + _filename)) {
							this.state = 61;
						} else {
							this.state = 67;
						}
						if (true) break;

					case 61:
						this.state = 62;
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 277;
						return;

					case 62:
						this.state = 65;
						// A false result from _loadarchive means the new directory had nothing to
						// list.
						if (_result == Common.False) {
							this.state = 64;
						}
						if (true) break;

					case 64:
						this.state = 65;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")), true);
						if (true) break;

					case 65:
						this.state = 68;
						if (true) break;

					case 67:
						this.state = 68;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("StackFull")), true);
						if (true) break;

					case 68:
						this.state = 69;
						if (true) break;

					case 69:
						this.state = 70;
						if (true) break;

					case 70:
						this.state = 71;
						if (true) break;

					case 71:
						this.state = 128;
						if (true) break;

					case 73:
						this.state = 74;
						if (true) break;

					case 74:
						this.state = 79;
						// not used in import mode
						if (fileviewer._import) {
							this.state = 76;
						}
						if (true) break;

					case 76:
						this.state = 79;
						return;

					case 79:
						this.state = 80;
						if (true) break;

					case 80:
						this.state = 109;
						if (_tmpobj instanceof common._tdirfile) {
							this.state = 82;
						} else {
							this.state = 92;
						}
						if (true) break;

					case 82:
						this.state = 83;
						_tmpdf = (common._tdirfile)(_tmpobj);
						_filemap = new Map();
						_tmp = 0;
						_filemap.Initialize();
						if (true) break;

					case 83:
						this.state = 86;
						// An empty note filename means the image has no note file yet.
						if (_tmpdf.filename.equals("")) {
							this.state = 85;
						}
						if (true) break;

					case 85:
						// no note file yet: create a default one named after the image
						this.state = 86;
						_tmpdf2 = (common._tdirfile)(mostCurrent._table1._getvalue((int) (1), _row));
						// The note name is the image name with its last extension replaced, for
						// example "scan01.jpg" becomes "scan01.map".
						_tmp = _tmpdf2.filename.lastIndexOf(".");
						_tmpdf.filename = _tmpdf2.filename.substring((int) (0), _tmp) + ".map";
						_filemap.Put((Object)("text"), (Object)(""));
						_filemap.Put((Object)("appname"), (Object)(starter._nameprogstr));
						_filemap.Put((Object)("appver"), (Object)(starter._releasestr));
						_filemap.Put((Object)("default"), (Object)("true"));
						// The default file is written before it is read back in state 86, so the
						// editor always opens on a file that exists.
						File.WriteMap(_tmpdf.dir, _tmpdf.filename, _filemap);
						if (true) break;

					case 86:
						this.state = 87;
						// The file is first read with _b4xreadmap. If that gives an uninitialized
						// map, it is read again as a plain map file.
						_filemap = common._b4xreadmap(mostCurrent.activityBA, _tmpdf.dir, _tmpdf.filename);
						if (true) break;

					case 87:
						this.state = 90;
						if (_filemap.IsInitialized() == Common.False) {
							this.state = 89;
						}
						if (true) break;

					case 89:
						this.state = 90;
						_filemap = File.ReadMap(_tmpdf.dir, _tmpdf.filename);
						if (true) break;

					case 90:
						// show the note editor
						this.state = 109;
						// A map without a "text" key shows the placeholder text instead of
						// failing.
						mostCurrent._edtnote.setText(BA.ObjectToCharSequence(_filemap.GetDefault((Object)("text"), (Object)("No text key"))));
						_tmpedit.dir = _tmpdf.dir;
						_tmpedit.filename = _tmpdf.filename;
						_tmpedit.col = _col;
						_tmpedit.row = _row;
						mostCurrent._edtnote.setTag((Object)(_tmpedit));
						// Slides the view up by half the screen height with no animation time,
						// bringing the note editor into view.
						mostCurrent._mv1._showy(-Common.PerYToCurrent((float) (50), mostCurrent.activityBA), (long) (0));
						if (true) break;

					case 92:
						// rename directory
						this.state = 93;
						_str = BA.ObjectToString(_tmpobj);
						Common.WaitFor("complete", fileviewer.processBA, this, (mostCurrent._kb._instring(mostCurrent._starter._loc._localize("DirRename"), _str, "")));
						this.state = 278;
						return;

					case 93:
						this.state = 108;
						// A cancelled input or an empty name leaves the directory unchanged.
						if (_result_tinr.valid && (_result_tinr.text).equals("") == false) {
							this.state = 95;
						}
						if (true) break;

					case 95:
						this.state = 96;
						_dir = _currentdir();
						if (true) break;

					case 96:
						this.state = 107;
						// The new name is checked against files as well as directories in the
						// current directory, and any clash only shows a warning.
						if (File.Exists(_dir, _result_tinr.text)) {
							this.state = 98;
						} else {
							this.state = 100;
						}
						if (true) break;

					case 98:
						this.state = 107;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NameExists")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Warning")), fileviewer.processBA);
						if (true) break;

					case 100:
						this.state = 101;
						if (true) break;

					case 101:
						this.state = 106;
						// Tries the rename first. The listing is reloaded only on success, so
						// after a failure the table still shows the old name.
						if (Common.Not(_renamefolder(_dir, _str, _result_tinr.text))) {
							this.state = 103;
						} else {
							this.state = 105;
						}
						if (true) break;

					case 103:
						this.state = 106;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localizeparams("CannotRen{1}", Common.ArrayToList(new String[]{_str}))), true);
						if (true) break;

					case 105:
						this.state = 106;
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 279;
						return;

					case 106:
						this.state = 107;
						if (true) break;

					case 107:
						this.state = 108;
						if (true) break;

					case 108:
						this.state = 109;
						if (true) break;

					case 109:
						this.state = 128;
						if (true) break;

					case 111:
						// show project details
						this.state = 112;
						// Details always come from column 1 of the row, whichever column 3 cell
						// was pressed.
						_tmpobj = mostCurrent._table1._getvalue((int) (1), _row);
						if (true) break;

					case 112:
						this.state = 127;
						if (_tmpobj instanceof common._tdirfile) {
							this.state = 114;
						} else {
							this.state = 122;
						}
						if (true) break;

					case 114:
						this.state = 115;
						_tmpdf = (common._tdirfile)(_tmpobj);
						_str = "Img: " + _tmpdf.filename + Common.CRLF;
						_str = _str + "Last mod: " + common._gettimesig(mostCurrent.activityBA, (int) (3), File.LastModified(_tmpdf.dir, _tmpdf.filename), "") + Common.CRLF;
						_str = _str + "Size: " + BA.NumberToString(File.Size(_tmpdf.dir, _tmpdf.filename)) + Common.CRLF + Common.CRLF;
						// Column 2 holds the data file record belonging to the image. An empty
						// filename there means the image has no data.
						_tmpobj = mostCurrent._table1._getvalue((int) (2), _row);
						_tmpdf = (common._tdirfile)(_tmpobj);
						if (true) break;

					case 115:
						this.state = 120;
						if (_tmpdf.filename.equals("")) {
							this.state = 117;
						} else {
							this.state = 119;
						}
						if (true) break;

					case 117:
						this.state = 120;
						_str = _str + "Data: Not Available";
						if (true) break;

					case 119:
						this.state = 120;
						_str = _str + "Data: " + _tmpdf.filename + Common.CRLF;
						_str = _str + "Last mod: " + common._gettimesig(mostCurrent.activityBA, (int) (3), File.LastModified(_tmpdf.dir, _tmpdf.filename), "") + Common.CRLF;
						_str = _str + "Size: " + BA.NumberToString(File.Size(_tmpdf.dir, _tmpdf.filename)) + Common.CRLF;
						if (true) break;

					case 120:
						this.state = 127;
						Common.MsgboxAsync(BA.ObjectToCharSequence(_str), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Project")), fileviewer.processBA);
						// Waits for the message box to close before the sub ends. The returned
						// button value is not used.
						Common.WaitFor("msgbox_result", fileviewer.processBA, this, null);
						this.state = 280;
						return;

					case 122:
						this.state = 123;
						_nameitem = BA.ObjectToString(_tmpobj);
						if (true) break;

					case 123:
						this.state = 126;
						if ((_nameitem).equals("DIR")) {
							this.state = 125;
						}
						if (true) break;

					case 125:
						this.state = 126;
						_nameitem = BA.ObjectToString(mostCurrent._table1._getvalue((int) (2), _row));
						_str = "Name: " + _nameitem + Common.CRLF;
						// The time is read from the directory named in column 2, which is where
						// directory rows keep their name.
						_str = _str + "Last mod: " + common._gettimesig(mostCurrent.activityBA, (int) (3), File.LastModified(_currentdir(), _nameitem), "");
						Common.MsgboxAsync(BA.ObjectToCharSequence(_str), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Directory")), fileviewer.processBA);
						Common.WaitFor("msgbox_result", fileviewer.processBA, this, null);
						this.state = 281;
						return;

					case 126:
						this.state = 127;
						if (true) break;

					case 127:
						this.state = 128;
						if (true) break;

					case 128:
						this.state = 273;
						if (true) break;

					case 130:
						// regular archive mode
						this.state = 131;
						_tmpobj = mostCurrent._table1._getvalue((int) (1), _row);
						if (true) break;

					case 131:
						this.state = 272;
						// In archive mode, column 1 holds a file record for images and the entry
						// name for everything else.
						if (_tmpobj instanceof common._tdirfile) {
							this.state = 133;
						} else {
							this.state = 141;
						}
						if (true) break;

					case 133:
						// open image in viewer
						this.state = 134;
						_tmpaddrow = new common._tdirfile();
						_i = new IntentWrapper();
						_tmpaddrow = (common._tdirfile)(_tmpobj);
						_p = new Phone();
						if (true) break;

					case 134:
						this.state = 139;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 136;
						} else {
							this.state = 138;
						}
						if (true) break;

					case 136:
						this.state = 139;
						File.Copy(_tmpaddrow.dir, _tmpaddrow.filename, starter._shared, _tmpaddrow.filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _tmpaddrow.filename)));
						_i.setFlags(1);
						if (true) break;

					case 138:
						this.state = 139;
						_i.Initialize("android.intent.action.VIEW", "file://" + _tmpaddrow.dir + "/" + _tmpaddrow.filename);
						_i.SetType("image/*");
						if (true) break;

					case 139:
						this.state = 272;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 141:
						this.state = 142;
						_filename = BA.ObjectToString(mostCurrent._table1._getvalue((int) (1), _row));
						_dir = _currentdir();
						if (true) break;

					case 142:
						this.state = 271;
						// The directory test comes first, so a directory named like "x.csv" is
						// opened as a directory. The extension tests have no dot, so any name
						// ending in those letters matches.
						if (File.IsDirectory(_dir, _filename)) {
							this.state = 144;
						} else if (_filename.endsWith("csv")) {
							this.state = 156;
						} else if (_filename.endsWith("kml")) {
							this.state = 162;
						} else if (_filename.endsWith("txt")) {
							this.state = 175;
						} else if (_filename.endsWith("png") == Common.True || _filename.endsWith("jpg") == Common.True) {
							this.state = 219;
						} else if (_filename.endsWith("pdf")) {
							this.state = 227;
						} else if (_filename.endsWith("st") && starter._nameprogstr.equals("SolarTester")) {
							this.state = 240;
						} else {
							this.state = 246;
						}
						if (true) break;

					case 144:
						this.state = 145;
						if (true) break;

					case 145:
						this.state = 154;
						if (_pushdir(_dir + "/" + _filename)) {
							this.state = 147;
						} else {
							this.state = 153;
						}
						if (true) break;

					case 147:
						this.state = 148;
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 282;
						return;

					case 148:
						this.state = 151;
						if (_result == Common.False) {
							this.state = 150;
						}
						if (true) break;

					case 150:
						this.state = 151;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")), true);
						if (true) break;

					case 151:
						this.state = 154;
						if (true) break;

					case 153:
						this.state = 154;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("StackFull")), true);
						if (true) break;

					case 154:
						this.state = 271;
						if (true) break;

					case 156:
						this.state = 157;
						// The CSV is loaded into the table. If loading fails, the archive listing
						// is reloaded so the table is not left empty.
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadcsv(mostCurrent._table1, _filename)));
						this.state = 283;
						return;

					case 157:
						this.state = 160;
						if (_result == Common.False) {
							this.state = 159;
						}
						if (true) break;

					case 159:
						this.state = 160;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DataErr")), fileviewer.processBA);
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 284;
						return;

					case 160:
						this.state = 271;
						if (true) break;

					case 162:
						// open kml file in Google Earth
						this.state = 163;
						_i = new IntentWrapper();
						_p = new Phone();
						if (true) break;

					case 163:
						this.state = 168;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 165;
						} else {
							this.state = 167;
						}
						if (true) break;

					case 165:
						this.state = 168;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						// The intent is aimed at one component. If that app is missing,
						// StartActivity throws and state 172 shows the "GoogEarth" error.
						_i.SetComponent("com.google.earth/.EarthActivity");
						_i.setFlags(1);
						if (true) break;

					case 167:
						this.state = 168;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetComponent("com.google.earth/.EarthActivity");
						if (true) break;

					case 168:
						this.state = 173;
						// Sets catchState so that an exception while starting the activity resumes
						// at state 172 instead of leaving the sub.
						this.catchState = 172;
						this.state = 170;
						if (true) break;

					case 170:
						this.state = 173;
						this.catchState = 172;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 172:
						this.state = 173;
						this.catchState = 0;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("GoogEarth")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Error")), fileviewer.processBA);
						if (true) break;

					case 173:
						this.state = 271;
						// Resetting catchState to 0 makes later exceptions propagate again instead
						// of re-entering the handler.
						this.catchState = 0;
						if (true) break;

					case 175:
						this.state = 176;
						_filestr = "";
						_filestr = File.ReadString(_dir, _filename);
						if (true) break;

					case 176:
						this.state = 217;
						// text files starting with "Start: " are loaded as data
						if (_filestr.startsWith("Start: ")) {
							this.state = 178;
						} else {
							this.state = 192;
						}
						if (true) break;

					case 178:
						this.state = 179;
						if (true) break;

					case 179:
						this.state = 190;
						if (Common.Not(_loadtxt(_filename))) {
							this.state = 181;
						} else {
							this.state = 183;
						}
						if (true) break;

					case 181:
						this.state = 190;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DataErr")), fileviewer.processBA);
						if (true) break;

					case 183:
						this.state = 184;
						if (true) break;

					case 184:
						this.state = 189;
						// The data activity is started only if one was provided. Either way the
						// selection is cleared and the status goes back to idle.
						if (_showdataact != null) {
							this.state = 186;
						}
						if (true) break;

					case 186:
						this.state = 189;
						Common.StartActivity(fileviewer.processBA, _showdataact);
						if (true) break;

					case 189:
						this.state = 190;
						mostCurrent._table1._deselectrow((int) (0));
						_setstatus(_st_idle);
						if (true) break;

					case 190:
						this.state = 217;
						if (true) break;

					case 192:
						// open any other text file in an external viewer
						this.state = 193;
						_i = new IntentWrapper();
						if (true) break;

					case 193:
						this.state = 216;
						// Any exception in the first attempt moves to state 203, which retries
						// once with a broader type.
						this.catchState = 203;
						this.state = 195;
						if (true) break;

					case 195:
						this.state = 196;
						this.catchState = 203;
						_p = new Phone();
						if (true) break;

					case 196:
						this.state = 201;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 198;
						} else {
							this.state = 200;
						}
						if (true) break;

					case 198:
						this.state = 201;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						_i.setFlags(1);
						if (true) break;

					case 200:
						this.state = 201;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("text/plain");
						if (true) break;

					case 201:
						this.state = 216;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 203:
						// retry with a more general text type
						this.state = 204;
						this.catchState = 0;
						if (true) break;

					case 204:
						this.state = 215;
						this.catchState = 214;
						this.state = 206;
						if (true) break;

					case 206:
						this.state = 207;
						this.catchState = 214;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("text/*");
						_p = new Phone();
						if (true) break;

					case 207:
						this.state = 212;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 209;
						} else {
							this.state = 211;
						}
						if (true) break;

					case 209:
						this.state = 212;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						_i.setFlags(1);
						if (true) break;

					case 211:
						this.state = 212;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("text/*");
						if (true) break;

					case 212:
						this.state = 215;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 214:
						this.state = 215;
						this.catchState = 0;
						// Both attempts failed, so the user is told with a short toast.
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NoTextViewer")), Common.False);
						if (true) break;

					case 215:
						this.state = 216;
						this.catchState = 0;
						if (true) break;

					case 216:
						this.state = 217;
						this.catchState = 0;
						if (true) break;

					case 217:
						this.state = 271;
						if (true) break;

					case 219:
						// open external image viewer
						this.state = 220;
						_i = new IntentWrapper();
						_p = new Phone();
						if (true) break;

					case 220:
						this.state = 225;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 222;
						} else {
							this.state = 224;
						}
						if (true) break;

					case 222:
						this.state = 225;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						_i.setFlags(1);
						if (true) break;

					case 224:
						this.state = 225;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("image/*");
						if (true) break;

					case 225:
						this.state = 271;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 227:
						// open file in pdf viewer
						this.state = 228;
						_i = new IntentWrapper();
						_p = new Phone();
						if (true) break;

					case 228:
						this.state = 233;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 230;
						} else {
							this.state = 232;
						}
						if (true) break;

					case 230:
						this.state = 233;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						// The type is set explicitly here because a content URI alone may not tell
						// the receiving app that the file is a pdf.
						_i.SetType("application/pdf");
						_i.setFlags(1);
						if (true) break;

					case 232:
						this.state = 233;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("application/pdf");
						if (true) break;

					case 233:
						this.state = 238;
						this.catchState = 237;
						this.state = 235;
						if (true) break;

					case 235:
						this.state = 238;
						this.catchState = 237;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 237:
						this.state = 238;
						this.catchState = 0;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("PdfReader")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Error")), fileviewer.processBA);
						if (true) break;

					case 238:
						this.state = 271;
						this.catchState = 0;
						if (true) break;

					case 240:
						this.state = 241;
						if (true) break;

					case 241:
						this.state = 244;
						if (Common.SubExists(fileviewer.processBA, _callmodule, "Fileviewer_NewItem")) {
							this.state = 243;
						}
						if (true) break;

					case 243:
						this.state = 244;
						_flag_newitempending = Common.True;
						Common.CallSubDelayed3(fileviewer.processBA, _callmodule, "Fileviewer_NewItem", mostCurrent._table1._getvalue((int) (1), _row), mostCurrent._table1._getvalue((int) (2), _row));
						mostCurrent._activity.Finish();
						if (true) break;

					case 244:
						this.state = 271;
						if (true) break;

					case 246:
						// read the file header to detect the file type
						this.state = 247;
						// The file is opened read-only, and its first 4 bytes, taken as ASCII,
						// decide how it is handled.
						_raf.Initialize(_dir, _filename, Common.True);
						_bytes = new byte[(int) (4)];
						_raf.ReadBytes(_bytes, (int) (0), (int) (4), (long) (0));
						_raf.Close();
						_str = _bc.StringFromBytes(_bytes, "ASCII");
						if (true) break;

					case 247:
						this.state = 270;
						// "CFDB" loads the file into the table, "RIFF" is passed to an audio
						// player, and anything else reports an unknown format.
						if (_str.equals("CFDB")) {
							this.state = 249;
						} else if (_str.equals("RIFF")) {
							this.state = 255;
						} else {
							this.state = 269;
						}
						if (true) break;

					case 249:
						this.state = 250;
						if (true) break;

					case 250:
						this.state = 253;
						// _loadcfdb is not awaited. On failure the error is shown and the archive
						// listing is reloaded.
						if (Common.Not(_loadcfdb(mostCurrent._table1, _filename))) {
							this.state = 252;
						}
						if (true) break;

					case 252:
						this.state = 253;
						Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")), BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DataErr")), fileviewer.processBA);
						Common.WaitFor("complete", fileviewer.processBA, this, (_loadarchive(mostCurrent._table1)));
						this.state = 285;
						return;

					case 253:
						this.state = 270;
						if (true) break;

					case 255:
						// open file in audio player
						this.state = 256;
						_i = new IntentWrapper();
						if (true) break;

					case 256:
						this.state = 267;
						this.catchState = 266;
						this.state = 258;
						if (true) break;

					case 258:
						this.state = 259;
						this.catchState = 266;
						_p = new Phone();
						if (true) break;

					case 259:
						this.state = 264;
						if (Phone.getSdkVersion() >= 24) {
							this.state = 261;
						} else {
							this.state = 263;
						}
						if (true) break;

					case 261:
						this.state = 264;
						File.Copy(_dir, _filename, starter._shared, _filename);
						_i.Initialize("android.intent.action.VIEW", BA.ObjectToString(common._createfileprovideruri(mostCurrent.activityBA, starter._shared, _filename)));
						_i.setFlags(1);
						if (true) break;

					case 263:
						this.state = 264;
						_i.Initialize("android.intent.action.VIEW", "file://" + _dir + "/" + _filename);
						_i.SetType("audio/*");
						if (true) break;

					case 264:
						this.state = 267;
						Common.StartActivity(fileviewer.processBA, (Object)(_i.getObject()));
						if (true) break;

					case 266:
						this.state = 267;
						this.catchState = 0;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NoAudioPlayer")), Common.False);
						if (true) break;

					case 267:
						this.state = 270;
						this.catchState = 0;
						if (true) break;

					case 269:
						this.state = 270;
						Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("ErrFileFormat")), Common.False);
						if (true) break;

					case 270:
						this.state = 271;
						if (true) break;

					case 271:
						this.state = 272;
						if (true) break;

					case 272:
						this.state = 273;
						if (true) break;

					case 273:
						this.state = -1;
						if (true) break;

					case 274:
						// loop condition
						this.state = 13;
						// The generic for-loop test works for either step sign. Here the step is
						// always 1.
						if ((step13 > 0 && _j <= limit13) || (step13 < 0 && _j >= limit13)) {
							this.state = 12;
						}
						if (true) break;

					case 275:
						this.state = 274;
						_j = _j + step13;
						if (true) break;

					case 276:
						this.state = 20;
						// Every awaited load returns one Boolean in result[0]. The message box
						// waits return an Integer instead.
						_result = (Boolean) result[0];
						return;

					case 277:
						this.state = 62;
						_result = (Boolean) result[0];
						if (true) break;

					case 278:
						this.state = 93;
						_result_tinr = (inputdataasync._tinreturn) result[0];
						if (true) break;

					case 279:
						this.state = 106;
						_dummy = (Boolean) result[0];
						if (true) break;

					case 280:
						this.state = 127;
						_dummy_int = (Integer) result[0];
						if (true) break;

					case 281:
						this.state = 126;
						_dummy_int = (Integer) result[0];
						if (true) break;

					case 282:
						this.state = 148;
						_result = (Boolean) result[0];
						if (true) break;

					case 283:
						this.state = 157;
						_result = (Boolean) result[0];
						if (true) break;

					case 284:
						this.state = 160;
						_result = (Boolean) result[0];
						if (true) break;

					case 285:
						this.state = 253;
						_result = (Boolean) result[0];
						if (true) break;
					}
				} catch (Exception e) {
					// Without an active catch state the exception leaves the sub. Otherwise it is
					// recorded as the last exception and execution goes on at the catch state.
					if (catchState == 0) {
						throw e;
					}
					this.state = catchState;
					fileviewer.processBA.setLastException(e);
				}
			}
		}
	}

	// Long click on the header of the first column: asks for a row number and jumps to it.
	public static class ResumableSub_Table1_HeaderLongClick extends BA.ResumableSub {
		public ResumableSub_Table1_HeaderLongClick(fileviewer parent,int _col) {
			this.parent = parent;
			this._col = _col;
		}
		fileviewer parent;
		int _col;
		inputdataasync._tinreturn _result_tinr = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					if (true) break;

				case 1:
					this.state = 6;
					// Only the header of column 0 jumps to a row. Other headers end the sub.
					if (_col > 0) {
						this.state = 3;
					}
					if (true) break;

				case 3:
					this.state = 6;
					return;

				case 6:
					this.state = 7;
					common._buzz(mostCurrent.activityBA, _beepchannel, _beepenabled, _beepshort);
					// Asks for a number bounded by 1 and the current row count, starting at 1.
					Common.WaitFor("complete", processBA, this, (mostCurrent._kb._infloat(mostCurrent._starter._loc._localize("JumpToRow"), BA.NumberToString(1), BA.NumberToString(1), BA.NumberToString(mostCurrent._table1._getrowcol().Row))));
					this.state = 11;
					return;

				case 11:
					this.state = 7;
					_result_tinr = (inputdataasync._tinreturn) result[0];
					if (true) break;

				case 7:
					this.state = 10;
					if (_result_tinr.valid) {
						this.state = 9;
					}
					if (true) break;

				case 9:
					this.state = 10;
					// The entered value is a float and is rounded to the nearest row before the
					// jump.
					mostCurrent._table1._jumptorow((int) (Common.Round(_result_tinr.value)));
					if (true) break;

				case 10:
					this.state = -1;
					if (true) break;
				}
			}
		}
	}
}
