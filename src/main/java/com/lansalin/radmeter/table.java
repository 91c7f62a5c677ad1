package com.lansalin.radmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A scrolling table of text, picture and note cells, built from panels inside the panel handed to
 * _addtopanel: a header row with a vertical gradient at the top and the rows in a ScrollView under
 * it. When the columns together are wider than the panel, header and rows scroll sideways together
 * in a HorizontalScrollView. Rows and columns are counted from 0 in the events and in
 * _getvalue/_setvalue. Clicks are raised to the callback as [event]_CellClick(col, row),
 * [event]_CellLongClick(col, row), [event]_HeaderClick(col) and [event]_HeaderLongClick(col).
 */
public class table extends B4AClass.ImplB4AClass implements BA.SubDelegator {
/**
 * Shared by every table instance. It is filled from the first instance that is initialized.
 */
private static HashMap<String, Method> htSubs;
/**
 * The BA is created only on the first call, so calling _initialize again keeps the same BA. The
 * sub table is static and loaded once, from the first instance, then shared by all later ones.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "com.lansalin.radmeter.table");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    // Class globals are always reset on every initialize, through reflection in shell mode or as
    // an event otherwise.
    if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", table.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
}

  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// The sender is recorded before the lookup, so it is set even though this method always
		// answers SubNotFound.
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

/**
 * A row and a column. _getrowcol answers the size of the table in it (Row = number of rows, col =
 * number of columns); each cell view holds one as its tag, with its own row and column.
 */
public static class _rowcol{
public boolean IsInitialized;
public int Row;
public int col;
public void Initialize() {
IsInitialized = true;
Row = 0;
col = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public anywheresoftware.b4a.keywords.Common __c = null;
public Object _callback = null;
public String _event = "";
public Object _tag = null;
public int _numberofcolumns = 0;
public int _headercolor0 = 0;
public int _headercolor = 0;
public int _headerfontcolor = 0;
public int _fontcolor = 0;
public int _fontcolorsel = 0;
public int _rowcolor0 = 0;
public int _rowcolor1 = 0;
public int _rowcolorsel = 0;
public int _tablecolor = 0;
public boolean _multiselect = false;
public boolean _imgshowsize = false;
public int _rowheight = 0;
public int _headerheight = 0;
public float _textsize = 0f;
public float _headertextsize = 0f;
public anywheresoftware.b4a.objects.collections.Map _selectedrows = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _hsv = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcontent = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlheader = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _sv = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlrows = null;
public Object[] _headervalues = null;
public int[] _colwidths = null;
public int[] _colcolors = null;
public anywheresoftware.b4a.objects.collections.List _data = null;
public anywheresoftware.b4a.objects.collections.List _rowcells = null;
public anywheresoftware.b4a.objects.collections.List _rowlabels = null;
public int _rowheightused = 0;
public com.lansalin.radmeter.main _main = null;
public com.lansalin.radmeter.common _common = null;
public com.lansalin.radmeter.starter _starter = null;
public com.lansalin.radmeter.fileviewer _fileviewer = null;
public com.lansalin.radmeter.info _info = null;
public com.lansalin.radmeter.fsysviewer _fsysviewer = null;
public com.lansalin.radmeter.csvmodule _csvmodule = null;
public com.lansalin.radmeter.gpssvc _gpssvc = null;
public com.lansalin.radmeter.jack _jack = null;
public com.lansalin.radmeter.setsensor _setsensor = null;
public com.lansalin.radmeter.usbmonitor _usbmonitor = null;
/**
 * Adds a row at the end. The values are copied into a new Object array, so a String array may be
 * passed and any cell can later take another type through _setvalue. Missing and Null values become
 * "". When the table has no column count yet, the row sets it.
 */
public String  _addrow(Object[] _values) throws Exception{
Object[] _r = null;
int _n = 0;
int _i = 0;
if (_values== null) { 
_values = new Object[(int) (0)];};
// Only the first row or header decides the column count. An empty row on a table with no columns
// leaves the count at 0.
if (_numberofcolumns<=0) { 
_numberofcolumns = _values.length;};
_checkcolumns();
// The stored row is never shorter than the column count, and extra values are kept. For example,
// with 3 columns, a row of 2 values is stored as 3 with "" at the end. A row of 5 is stored as 5,
// but only 3 cells are built.
_n = (int) (anywheresoftware.b4a.keywords.Common.Max(_numberofcolumns,_values.length));
_r = new Object[_n];
{
final int step8 = 1;
final int limit8 = (int) (_n-1);
for (_i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
if (_i<_values.length && _values[_i]!= null) { 
_r[_i] = _values[_i];}
else {
_r[_i] = (Object)("");};
 }
};
_data.Add((Object)(_r));
if (_pnlrows.IsInitialized()) { 
// A row height changed since the rows were laid out moves every row, so all are built again.
if (_rowheight!=_rowheightused) { 
_rebuildrows();}
else {
_createrow((int) (_data.getSize()-1));
// The rows panel grows by one row, for example 10 rows of 90 px give 900 px.
_pnlrows.setHeight((int) (_data.getSize()*_rowheightused));
 };
 };
return "";
}
/**
 * Shows the table in _pnl1, filling it: the header row at the top and the rows under it. Rows
 * added before are shown too. A table shown before in another panel is taken off it first.
 */
public String  _addtopanel(anywheresoftware.b4a.objects.PanelWrapper _pnl1) throws Exception{
android.widget.FrameLayout _frmh = null;
android.widget.FrameLayout _frmv = null;
int _tw = 0;
// A second call first takes the table off the old panel, so views are never left behind there.
_removeviews();
_pnl = _pnl1;
// This must run after _pnl is set, so that new columns share the width of this panel, and before
// _gettotalwidth, so that every column has a width.
_checkcolumns();
_tw = _gettotalwidth();
// Sideways scrolling of the whole table. Its content sits in a FrameLayout, which measures the
// content panel at the width set in its layout params; a panel put directly in a scroll view
// would be measured only as wide as the visible part.
_hsv = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(new android.widget.HorizontalScrollView(ba.context)));
_pnl.AddView((android.view.View)(_hsv.getObject()),(int) (0),(int) (0),(int) (-1),(int) (-1));
_frmh = new android.widget.FrameLayout(ba.context);
((android.view.ViewGroup)(_hsv.getObject())).addView((android.view.View)(_frmh),new android.widget.FrameLayout.LayoutParams((int) (-2),(int) (-1)));
_pnlcontent = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlcontent.Initialize(ba,"");
_frmh.addView((android.view.View)(_pnlcontent.getObject()),new android.widget.FrameLayout.LayoutParams(_tw,(int) (-1)));
_pnlheader = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlheader.Initialize(ba,"");
_pnlcontent.AddView((android.view.View)(_pnlheader.getObject()),(int) (0),(int) (0),_tw,_headerheight);
// Vertical scrolling of the rows, under the header. Same FrameLayout between the scroll view and
// the panel of the rows, whose height is the height of all rows.
_sv = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(new android.widget.ScrollView(ba.context)));
_pnlcontent.AddView((android.view.View)(_sv.getObject()),(int) (0),_headerheight,_tw,(int) (-1));
_frmv = new android.widget.FrameLayout(ba.context);
((android.view.ViewGroup)(_sv.getObject())).addView((android.view.View)(_frmv),new android.widget.FrameLayout.LayoutParams((int) (-1),(int) (-2)));
_pnlrows = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlrows.Initialize(ba,"");
// Height 0 here. _rebuildrows sets the real height of all rows.
_frmv.addView((android.view.View)(_pnlrows.getObject()),new android.widget.FrameLayout.LayoutParams(_tw,(int) (0)));
_drawheader();
_rebuildrows();
return "";
}
/**
 * Grows or shrinks the column arrays to _numberofcolumns, keeping the widths and colours already
 * set. A new column gets an equal share of the panel width (100 dip without a panel) and no
 * colour. When the count changed while the table is shown, header and rows are built again.
 */
public String  _checkcolumns() throws Exception{
int[] _w = null;
int[] _cc = null;
int _def = 0;
int _i = 0;
if (_numberofcolumns<0) { 
_numberofcolumns = (int) (0);};
// Nothing changes when the arrays already match the count, so a shown table is not rebuilt for
// nothing.
if (_colwidths.length==_numberofcolumns && _colcolors.length==_numberofcolumns) { 
return "";};
_w = new int[_numberofcolumns];
_cc = new int[_numberofcolumns];
// Used when there is no panel yet, or the panel has not been laid out and its width is still 0.
_def = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
if (_pnl.IsInitialized() && _numberofcolumns>0) { 
if (_pnl.getWidth()>0) { 
// For example, a panel of 1080 px with 3 columns gives 360 px for each new column.
_def = (int) (_pnl.getWidth()/(double)_numberofcolumns);};
 };
{
final int step11 = 1;
final int limit11 = (int) (_numberofcolumns-1);
for (_i = (int) (0) ; (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
if (_i<_colwidths.length) { 
_w[_i] = _colwidths[_i];}
else {
_w[_i] = _def;};
if (_i<_colcolors.length) { 
_cc[_i] = _colcolors[_i];}
else {
_cc[_i] = anywheresoftware.b4a.keywords.Common.Colors.Transparent;};
 }
};
_colwidths = _w;
_colcolors = _cc;
// Only a table that is shown has views to rebuild. Before _addtopanel, only the arrays change.
if (_pnlcontent.IsInitialized()) { 
_layoutcolumns();
_rebuildrows();
 };
return "";
}
public String  _class_globals() throws Exception{
_callback = new Object();
_event = "";
_tag = new Object();
_numberofcolumns = 0;
// The header is a vertical gradient from _headercolor0 at the top to _headercolor at the bottom,
// with white text.
_headercolor0 = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (110),(int) (110),(int) (110));
_headercolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (30),(int) (30),(int) (30));
_headerfontcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
// Light grey text on dark rows that alternate; a selected row is light blue with black text.
_fontcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (210),(int) (210),(int) (210));
_fontcolorsel = anywheresoftware.b4a.keywords.Common.Colors.Black;
_rowcolor0 = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (20),(int) (20),(int) (20));
_rowcolor1 = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (40),(int) (40),(int) (40));
_rowcolorsel = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (170),(int) (210),(int) (255));
// Seen as the 1 pixel grid between the cells.
_tablecolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (70),(int) (70),(int) (70));
_multiselect = anywheresoftware.b4a.keywords.Common.False;
_imgshowsize = anywheresoftware.b4a.keywords.Common.False;
_rowheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
_headerheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40));
// Text sizes in sp. At 12 two lines of text still fit in a 30 dip row.
_textsize = (float) (12);
_headertextsize = (float) (13);
_selectedrows = new anywheresoftware.b4a.objects.collections.Map();
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_hsv = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_pnlcontent = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlheader = new anywheresoftware.b4a.objects.PanelWrapper();
_sv = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_pnlrows = new anywheresoftware.b4a.objects.PanelWrapper();
_headervalues = new Object[(int) (0)];
_colwidths = new int[(int) (0)];
_colcolors = new int[(int) (0)];
_data = new anywheresoftware.b4a.objects.collections.List();
_rowcells = new anywheresoftware.b4a.objects.collections.List();
_rowlabels = new anywheresoftware.b4a.objects.collections.List();
_rowheightused = 0;
return "";
}
/**
 * Takes the table off its panel and drops all rows, the header values and the selection. The
 * table has to be added to a panel again to be seen.
 */
public String  _clearall() throws Exception{
_removeviews();
// _data and _selectedrows are initialized only by _initialize, so they are checked before use.
if (_data.IsInitialized()) { 
_data.Initialize();};
if (_selectedrows.IsInitialized()) { 
_selectedrows.Clear();};
_headervalues = new Object[(int) (0)];
return "";
}
/**
 * A click selects the row of the cell, redraws the rows whose selection changed and then raises
 * [event]_CellClick(col, row). With _multiselect the click toggles its row; without it the clicked
 * row replaces the selection.
 */
public String  _cell_click() throws Exception{
android.view.View _v = null;
_rowcol _rc = null;
int _row = 0;
int _col = 0;
Object[] _old = null;
int _i = 0;
// The sender is the cell panel. Its tag is the _rowcol set in _createrow.
_v = (android.view.View)(BA.senderHolder.get());
_rc = (_rowcol)(_v.getTag());
_row = _rc.Row;
_col = _rc.col;
if (_multiselect) { 
if (_selectedrows.ContainsKey((Object)(_row))) { 
_selectedrows.Remove((Object)(_row));}
else {
_selectedrows.Put((Object)(_row),(Object)(anywheresoftware.b4a.keywords.Common.True));};
_paintrow(_row);
 }else {
// The old keys are copied before Clear, so those rows can be painted again as unselected
// afterwards.
_old = new Object[_selectedrows.getSize()];
{
final int step15 = 1;
final int limit15 = (int) (_old.length-1);
for (_i = (int) (0) ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = ((int)(0 + _i + step15)) ) {
_old[_i] = _selectedrows.GetKeyAt(_i);
 }
};
_selectedrows.Clear();
{
final int step19 = 1;
final int limit19 = (int) (_old.length-1);
for (_i = (int) (0) ; (step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19); _i = ((int)(0 + _i + step19)) ) {
_paintrow((int)(BA.ObjectToNumber(_old[_i])));
 }
};
_selectedrows.Put((Object)(_row),(Object)(anywheresoftware.b4a.keywords.Common.True));
_paintrow(_row);
 };
// With no such sub in the callback, nothing is raised and there is no error.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_CellClick")) { 
// The column comes first, then the row.
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_callback,_event+"_CellClick",(Object)(_col),(Object)(_row));};
return "";
}
/**
 * A long click raises [event]_CellLongClick(col, row) and leaves the selection as it is.
 */
public String  _cell_longclick() throws Exception{
android.view.View _v = null;
_rowcol _rc = null;
_v = (android.view.View)(BA.senderHolder.get());
_rc = (_rowcol)(_v.getTag());
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_CellLongClick")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_callback,_event+"_CellLongClick",(Object)(_rc.col),(Object)(_rc.Row));};
return "";
}
/**
 * Builds the views of one row at the bottom of the rows panel: per column a cell panel that takes
 * the clicks, holding a label that fills it. Rows must be built in order, as the lists of cells and
 * labels are indexed by row.
 */
public String  _createrow(int _row) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper[] _cells = null;
anywheresoftware.b4a.objects.LabelWrapper[] _labs = null;
_rowcol _rc = null;
int _left = 0;
int _c = 0;
int _pad = 0;
// Exactly _numberofcolumns cells are built. Values after them in the stored row are not shown.
_cells = new anywheresoftware.b4a.objects.PanelWrapper[_numberofcolumns];
_labs = new anywheresoftware.b4a.objects.LabelWrapper[_numberofcolumns];
_pad = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3));
_left = 0;
{
final int step8 = 1;
final int limit8 = (int) (_numberofcolumns-1);
for (_c = (int) (0) ; (step8 > 0 && _c <= limit8) || (step8 < 0 && _c >= limit8); _c = ((int)(0 + _c + step8)) ) {
_rc = new _rowcol();
_rc.Initialize();
_rc.Row = _row;
_rc.col = _c;
_cells[_c] = new anywheresoftware.b4a.objects.PanelWrapper();
// The event name "cell" routes clicks to _cell_click and _cell_longclick.
_cells[_c].Initialize(ba,"cell");
_cells[_c].setTag((Object)(_rc));
// One pixel less on the right and at the bottom leaves the table colour seen as the grid.
_pnlrows.AddView((android.view.View)(_cells[_c].getObject()),_left,(int) (_row*_rowheightused),(int) (anywheresoftware.b4a.keywords.Common.Max(0,_colwidths[_c]-1)),(int) (anywheresoftware.b4a.keywords.Common.Max(0,_rowheightused-1)));
_labs[_c] = new anywheresoftware.b4a.objects.LabelWrapper();
_labs[_c].Initialize(ba,"");
_labs[_c].getObject().setPadding(_pad,0,_pad,0);
// Without the font padding, two lines of text fit in the row height.
_labs[_c].getObject().setIncludeFontPadding(anywheresoftware.b4a.keywords.Common.False);
_cells[_c].AddView((android.view.View)(_labs[_c].getObject()),(int) (0),(int) (0),(int) (-1),(int) (-1));
_left = (int) (_left+_colwidths[_c]);
 }
};
// The lists are filled before _drawcell and _paintrow, which look up the row by index and do
// nothing for a row not yet in them.
_rowcells.Add((Object)(_cells));
_rowlabels.Add((Object)(_labs));
{
final int step27 = 1;
final int limit27 = (int) (_numberofcolumns-1);
for (_c = (int) (0) ; (step27 > 0 && _c <= limit27) || (step27 < 0 && _c >= limit27); _c = ((int)(0 + _c + step27)) ) {
_drawcell(_c,_row);
 }
};
_paintrow(_row);
return "";
}
/**
 * Removes the row from the selection and redraws it. A row that is not selected, or not in the
 * table, is left as it is.
 */
public String  _deselectrow(int _row) throws Exception{
if (_selectedrows.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
if (_selectedrows.ContainsKey((Object)(_row))) { 
_selectedrows.Remove((Object)(_row));
_paintrow(_row);
 };
return "";
}
/**
 * Draws the content of one cell again: text for a String or a number, the "text" value of a .map
 * note file, or the picture of any other file. A file that cannot be read leaves the cell empty.
 */
public String  _drawcell(int _col,int _row) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _cell = null;
anywheresoftware.b4a.objects.LabelWrapper _lab = null;
Object[] _r = null;
Object _value = null;
com.lansalin.radmeter.common._tdirfile _df = null;
String _fn = "";
// A cell that has no views, for example while the table is not shown, is skipped without error.
if (_row<0 || _row>=_rowcells.getSize()) { 
return "";};
if (_col<0 || _col>=((anywheresoftware.b4a.objects.PanelWrapper[])(_rowcells.Get(_row))).length) { 
return "";};
_cell = ((anywheresoftware.b4a.objects.PanelWrapper[])(_rowcells.Get(_row)))[_col];
_lab = ((anywheresoftware.b4a.objects.LabelWrapper[])(_rowlabels.Get(_row)))[_col];
// View 0 is the label; a picture and its size label drawn before are removed.
while (_cell.getNumberOfViews()>1) {
_cell.getObject().removeViewAt((int) (1));
 }
;
_lab.setText(BA.ObjectToCharSequence(""));
_lab.setTextSize(_textsize);
_lab.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_r = (Object[])(_data.Get(_row));
if (_col<_r.length) { 
_value = _r[_col];}
else {
_value = (Object)("");};
if (_value instanceof com.lansalin.radmeter.common._tdirfile) { 
_df = (com.lansalin.radmeter.common._tdirfile)(_value);
_fn = "";
if (_df.filename!= null) { 
_fn = _df.filename;};
if (_fn.length()==0) { 
// no file: an empty cell
 }else if(_fn.toLowerCase().endsWith(".map")) { 
_lab.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_lab.setText(BA.ObjectToCharSequence(_readnote(_df)));
 }else {
// Max 1 keeps the sample size at least 1 px when the cell has no width or height.
_drawimage(_cell,_df,(int) (anywheresoftware.b4a.keywords.Common.Max(1,_colwidths[_col]-1)),(int) (anywheresoftware.b4a.keywords.Common.Max(1,_rowheightused-1)));
 };
 }else {
_lab.setText(BA.ObjectToCharSequence(_value));
 };
return "";
}
/**
 * Draws the header again from the stored header values, with the current colours and widths. Each
 * header cell has its own top to bottom gradient, so the table colour is seen between them.
 */
public String  _drawheader() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _hc = null;
anywheresoftware.b4a.objects.LabelWrapper _lab = null;
anywheresoftware.b4a.objects.drawable.GradientDrawable _grd = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
android.widget.ImageView _iv = null;
com.lansalin.radmeter.common._tdirfile _df = null;
Object _value = null;
int _left = 0;
int _w = 0;
int _h = 0;
int _pad = 0;
int _c = 0;
if (_pnlheader.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
// The whole header is built again, so views drawn before never pile up.
_pnlheader.RemoveAllViews();
_pnlheader.setColor(_tablecolor);
_pad = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2));
// One pixel less than the header height leaves the table colour seen as a line under the header.
_h = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_headerheight-1));
_left = 0;
{
final int step20 = 1;
final int limit20 = (int) (_numberofcolumns-1);
for (_c = (int) (0) ; (step20 > 0 && _c <= limit20) || (step20 < 0 && _c >= limit20); _c = ((int)(0 + _c + step20)) ) {
_w = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_colwidths[_c]-1));
_hc = new anywheresoftware.b4a.objects.PanelWrapper();
// The event name "header" routes clicks to _header_click and _header_longclick. The tag is the
// column index.
_hc.Initialize(ba,"header");
_hc.setTag((Object)(_c));
_grd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_grd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{_headercolor0,_headercolor});
_hc.setBackground((android.graphics.drawable.Drawable)(_grd.getObject()));
_pnlheader.AddView((android.view.View)(_hc.getObject()),_left,(int) (0),_w,_h);
_value = (Object)("");
// Columns without a header value, or with a null one, get an empty header cell.
if (_c<_headervalues.length) { 
if (_headervalues[_c]!= null) { 
_value = _headervalues[_c];};
 };
if (_value instanceof com.lansalin.radmeter.common._tdirfile) { 
// a file is shown as its picture, for example an icon of the assets
_df = (com.lansalin.radmeter.common._tdirfile)(_value);
// The header picture is read at full size, unlike the sampled pictures in the cells.
try {_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.Initialize(_df.dir,_df.filename);
_iv = new android.widget.ImageView(ba.context);
_iv.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
_iv.setImageBitmap((android.graphics.Bitmap)(_bmp.getObject()));
// The picture is inset by _pad on every side. For example, at 3 px per dip, a 119 px cell gives a
// picture 107 px wide.
_hc.AddView((android.view.View)(_iv),_pad,_pad,(int) (anywheresoftware.b4a.keywords.Common.Max(0,_w-2*_pad)),(int) (anywheresoftware.b4a.keywords.Common.Max(0,_h-2*_pad)));
 } 
       catch (Exception e) {
			ba.setLastException(e);
 };
 }else {
_lab = new anywheresoftware.b4a.objects.LabelWrapper();
_lab.Initialize(ba,"");
_lab.setText(BA.ObjectToCharSequence(_value));
_lab.setTextColor(_headerfontcolor);
_lab.setTextSize(_headertextsize);
_lab.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lab.getObject().setIncludeFontPadding(anywheresoftware.b4a.keywords.Common.False);
_hc.AddView((android.view.View)(_lab.getObject()),(int) (0),(int) (0),(int) (-1),(int) (-1));
 };
_left = (int) (_left+_colwidths[_c]);
 }
};
return "";
}
/**
 * Shows a picture scaled to fit the cell, keeping its proportions. With _imgshowsize its size in
 * pixels is written over the bottom of the cell.
 */
public String  _drawimage(anywheresoftware.b4a.objects.PanelWrapper _cell,com.lansalin.radmeter.common._tdirfile _df,int _w,int _h) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
android.widget.ImageView _iv = null;
anywheresoftware.b4a.objects.LabelWrapper _labsize = null;
String _size = "";
int _sh = 0;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
try {// The picture is read scaled down near the cell size, to keep the memory of a long list low.
// Cells beyond the image decoder's reach end in the catch below. The label stays as view 0, and
// only views above it are removed.
_bmp.InitializeSample(_df.dir,_df.filename,_w,_h);
_iv = new android.widget.ImageView(ba.context);
_iv.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
_iv.setImageBitmap((android.graphics.Bitmap)(_bmp.getObject()));
_cell.AddView((android.view.View)(_iv),(int) (0),(int) (0),(int) (-1),(int) (-1));
if (_imgshowsize) { 
_size = _getimgsize(_df);
if (_size.length()>0) { 
// The size strip is 16 dip high, or the full cell height when the row is lower.
_sh = (int) (anywheresoftware.b4a.keywords.Common.Min(_h,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))));
_labsize = new anywheresoftware.b4a.objects.LabelWrapper();
_labsize.Initialize(ba,"");
_labsize.setText(BA.ObjectToCharSequence(_size));
_labsize.setTextSize((float) (10));
_labsize.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// Black at alpha 140 keeps the picture partly seen under the white size text.
_labsize.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (140),(int) (0),(int) (0),(int) (0)));
_labsize.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_labsize.getObject().setIncludeFontPadding(anywheresoftware.b4a.keywords.Common.False);
_cell.AddView((android.view.View)(_labsize.getObject()),(int) (0),(int) (_h-_sh),(int) (-1),_sh);
 };
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// a file that cannot be read leaves the cell empty
while (_cell.getNumberOfViews()>1) {
_cell.getObject().removeViewAt((int) (1));
 }
;
 };
return "";
}
/**
 * Returns the size of a picture as "W x H": from common._getimgdim for a JPEG, otherwise from the
 * bounds decoded by BitmapFactory. Returns "" when neither can read it.
 */
public String  _getimgsize(com.lansalin.radmeter.common._tdirfile _df) throws Exception{
com.lansalin.radmeter.common._timgdim _dim = null;
android.graphics.BitmapFactory.Options _opt = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
try {_dim = com.lansalin.radmeter.common._getimgdim(ba,_df);
if (_dim.valid) { 
return BA.NumberToString(_dim.width)+" x "+BA.NumberToString(_dim.height);};
_opt = new android.graphics.BitmapFactory.Options();
// Only the width and height are decoded; no pixels are loaded.
_opt.inJustDecodeBounds = anywheresoftware.b4a.keywords.Common.True;
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(_df.dir,_df.filename);
android.graphics.BitmapFactory.decodeStream((java.io.InputStream)(_in.getObject()),null,_opt);
_in.Close();
if (_opt.outWidth>0 && _opt.outHeight>0) { 
return BA.NumberToString(_opt.outWidth)+" x "+BA.NumberToString(_opt.outHeight);};
 } 
       catch (Exception e) {
			ba.setLastException(e);
 };
return "";
}
/**
 * Returns the number of rows in Row and the number of columns in col.
 */
public _rowcol  _getrowcol() throws Exception{
_rowcol _rc = null;
_rc = new _rowcol();
_rc.Initialize();
if (_data.IsInitialized()) { 
// Without _initialize there are no rows, and Row stays 0.
_rc.Row = _data.getSize();};
_rc.col = _numberofcolumns;
return _rc;
}
/**
 * Sum of all column widths, for example 3 columns of 360 px give 1080 px.
 */
public int  _gettotalwidth() throws Exception{
int _tw = 0;
int _i = 0;
_tw = 0;
{
final int step2 = 1;
final int limit2 = (int) (_colwidths.length-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_tw = (int) (_tw+_colwidths[_i]);
 }
};
return _tw;
}
/**
 * Returns the value of a cell as it was given to _addrow or _setvalue.
 */
public Object  _getvalue(int _col,int _row) throws Exception{
Object[] _r = null;
_r = (Object[])(_data.Get(_row));
// Both indexes count from 0 and must name a stored value. Otherwise the list or the array throws.
return _r[_col];
}
public String  _header_click() throws Exception{
android.view.View _v = null;
int _col = 0;
_v = (android.view.View)(BA.senderHolder.get());
// The tag is the column index set in _drawheader.
_col = (int)(BA.ObjectToNumber(_v.getTag()));
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_HeaderClick")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_HeaderClick",(Object)(_col));};
return "";
}
public String  _header_longclick() throws Exception{
android.view.View _v = null;
int _col = 0;
_v = (android.view.View)(BA.senderHolder.get());
_col = (int)(BA.ObjectToNumber(_v.getTag()));
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_HeaderLongClick")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_HeaderLongClick",(Object)(_col));};
return "";
}
/**
 * A new empty table: no rows, no selection. Set the colours, _numberofcolumns, _multiselect and
 * _imgshowsize before _addtopanel; _rowheight applies to the rows added after it is set.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _event1) throws Exception{
// Resets every class global, including colours and sizes set earlier, so those settings must come
// after this call.
innerInitialize(_ba);
_callback = _callback1;
_event = _event1;
_selectedrows.Initialize();
_data.Initialize();
_rowcells.Initialize();
_rowlabels.Initialize();
return "";
}
/**
 * Scrolls the rows so that row number _n, counted from 1 as the first column shows it, is at the
 * top. A number out of range is taken as the first or the last row.
 */
public String  _jumptorow(int _n) throws Exception{
int _y = 0;
if (_sv.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _data.getSize()==0) { 
return "";};
if (_n<1) { 
_n = (int) (1);};
if (_n>_data.getSize()) { 
_n = _data.getSize();};
// For example, _n = 5 with rows of 90 px scrolls to y = 360.
_y = (int) ((_n-1)*_rowheightused);
final android.widget.ScrollView _scv = (android.widget.ScrollView)(_sv.getObject());
final int _yf = _y;
_scv.scrollTo((int) (0),_y);
// Before its first layout a ScrollView does not know the height of its content and stays at 0,
// so the scroll is done again once the pending layout has run.
_scv.post(new Runnable() {
@Override
public void run() {
_scv.scrollTo((int) (0),_yf);
}
});
return "";
}
/**
 * Places the content, the header and every cell again after the column widths changed.
 */
public String  _layoutcolumns() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper[] _cells = null;
int _tw = 0;
int _left = 0;
int _r = 0;
int _c = 0;
if (_pnlcontent.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_tw = _gettotalwidth();
_pnlcontent.setWidth(_tw);
_pnlheader.setWidth(_tw);
// The scroll view and the rows panel take the new total width too, or rows past the old width
// would be cut off.
_sv.setWidth(_tw);
_pnlrows.setWidth(_tw);
_drawheader();
{
final int step13 = 1;
final int limit13 = (int) (_rowcells.getSize()-1);
for (_r = (int) (0) ; (step13 > 0 && _r <= limit13) || (step13 < 0 && _r >= limit13); _r = ((int)(0 + _r + step13)) ) {
_cells = (anywheresoftware.b4a.objects.PanelWrapper[])(_rowcells.Get(_r));
_left = 0;
{
final int step16 = 1;
// This is called from _checkcolumns before the rows are rebuilt. Rows built under the old count
// may then have fewer or more cells than there are widths, so only the shorter length is placed.
final int limit16 = (int) (anywheresoftware.b4a.keywords.Common.Min(_cells.length,_colwidths.length)-1);
for (_c = (int) (0) ; (step16 > 0 && _c <= limit16) || (step16 < 0 && _c >= limit16); _c = ((int)(0 + _c + step16)) ) {
_cells[_c].SetLayout(_left,(int) (_r*_rowheightused),(int) (anywheresoftware.b4a.keywords.Common.Max(0,_colwidths[_c]-1)),(int) (anywheresoftware.b4a.keywords.Common.Max(0,_rowheightused-1)));
_left = (int) (_left+_colwidths[_c]);
 }
};
 }
};
return "";
}
/**
 * Lays colour _over on colour _base by its alpha, channel by channel. The alpha of the result is
 * the combined cover of both.
 */
public int  _overlaycolor(int _base,int _over) throws Exception{
double _a = 0;
int _ab = 0;
int _ao = 0;
int _r = 0;
int _g = 0;
int _b = 0;
// The unsigned shift gives the alpha as 0 to 255, even for colours with the top bit set.
_ao = anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_over,(int) (24));
_ab = anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_base,(int) (24));
_a = _ao/(double)255;
// Shift and mask give one channel. For example, over = ARGB(128, 255, 0, 0) on opaque black gives
// a = 128/255 and red = 128.
_r = (int) (anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_over,(int) (16)),0xFF)*_a+anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_base,(int) (16)),0xFF)*(1-_a));
_g = (int) (anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_over,(int) (8)),0xFF)*_a+anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_base,(int) (8)),0xFF)*(1-_a));
_b = (int) (anywheresoftware.b4a.keywords.Common.Bit.And(_over,0xFF)*_a+anywheresoftware.b4a.keywords.Common.Bit.And(_base,0xFF)*(1-_a));
// In the same example, the alpha is 128 + 255 * 127/255 = 255, so an opaque base stays opaque. An
// over colour with alpha 0 gives the base colour.
return anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (_ao+_ab*(1-_a)),_r,_g,_b);
}
/**
 * Sets the colours of one row from its selection: the row colour (alternating _rowcolor0 and
 * _rowcolor1), _rowcolorsel laid over it when the row is selected, and the column colour laid over
 * both. A fully transparent _rowcolorsel shows no selection, so the text then keeps _fontcolor.
 */
public String  _paintrow(int _row) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper[] _cells = null;
anywheresoftware.b4a.objects.LabelWrapper[] _labs = null;
boolean _showsel = false;
int _base = 0;
int _c = 0;
if (_row<0 || _row>=_rowcells.getSize()) { 
return "";};
_cells = (anywheresoftware.b4a.objects.PanelWrapper[])(_rowcells.Get(_row));
_labs = (anywheresoftware.b4a.objects.LabelWrapper[])(_rowlabels.Get(_row));
// A selected row looks selected only if _rowcolorsel has an alpha above 0.
_showsel = _selectedrows.ContainsKey((Object)(_row)) && anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_rowcolorsel,(int) (24))>0;
// Row 0 takes _rowcolor0, so the first row always has the same colour whatever rows are added.
if (_row%2==0) { 
_base = _rowcolor0;}
else {
_base = _rowcolor1;};
if (_showsel) { 
_base = _overlaycolor(_base,_rowcolorsel);};
{
final int step12 = 1;
final int limit12 = (int) (_cells.length-1);
for (_c = (int) (0) ; (step12 > 0 && _c <= limit12) || (step12 < 0 && _c >= limit12); _c = ((int)(0 + _c + step12)) ) {
// The default column colour is transparent, and laying it over leaves the row colour unchanged.
if (_c<_colcolors.length) { 
_cells[_c].setColor(_overlaycolor(_base,_colcolors[_c]));}
else {
_cells[_c].setColor(_base);};
if (_showsel) { 
_labs[_c].setTextColor(_fontcolorsel);}
else {
_labs[_c].setTextColor(_fontcolor);};
 }
};
return "";
}
/**
 * Reads the "text" value of a note file: first as a B4X serialized map, and when that gives no
 * map, as a plain map file. A file that cannot be read gives "".
 */
public String  _readnote(com.lansalin.radmeter.common._tdirfile _df) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
// A file that is not a B4X serialized map is tried again below as a plain map file.
try {_m = com.lansalin.radmeter.common._b4xreadmap(ba,_df.dir,_df.filename);
if (_m.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_m = anywheresoftware.b4a.keywords.Common.File.ReadMap(_df.dir,_df.filename);};
return BA.ObjectToString(_m.GetDefault((Object)("text"),(Object)("")));
 } 
       catch (Exception e) {
			ba.setLastException(e);
 };
return "";
}
/**
 * Builds the views of all rows again, with the current row height.
 */
public String  _rebuildrows() throws Exception{
int _r = 0;
if (_pnlrows.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_pnlrows.RemoveAllViews();
_pnlrows.setColor(_tablecolor);
// The lists are emptied so that _createrow can add rows again from index 0.
_rowcells.Initialize();
_rowlabels.Initialize();
// The row height is fixed for all views built now. A later change of _rowheight shows at the next
// rebuild, which _addrow triggers.
_rowheightused = _rowheight;
{
final int step7 = 1;
final int limit7 = (int) (_data.getSize()-1);
for (_r = (int) (0) ; (step7 > 0 && _r <= limit7) || (step7 < 0 && _r >= limit7); _r = ((int)(0 + _r + step7)) ) {
_createrow(_r);
 }
};
_pnlrows.setHeight((int) (_data.getSize()*_rowheightused));
return "";
}
public String  _refreshheader() throws Exception{
_drawheader();
return "";
}
/**
 * Takes the views of the table off its panel. The rows stay in the table.
 */
public String  _removeviews() throws Exception{
if (_hsv.IsInitialized()) { 
_hsv.RemoveView();};
// Fresh, uninitialized wrappers make every IsInitialized check treat the table as not shown.
_hsv = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_pnlcontent = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlheader = new anywheresoftware.b4a.objects.PanelWrapper();
_sv = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_pnlrows = new anywheresoftware.b4a.objects.PanelWrapper();
if (_rowcells.IsInitialized()) { 
_rowcells.Initialize();};
if (_rowlabels.IsInitialized()) { 
_rowlabels.Initialize();};
return "";
}
/**
 * One colour per column, laid over the row colour of its cells. Columns without an entry keep
 * their colour.
 */
public String  _setcolumnscolor(int[] _colors) throws Exception{
int _i = 0;
_checkcolumns();
{
final int step2 = 1;
// Extra colours beyond the column count are ignored.
final int limit2 = (int) (anywheresoftware.b4a.keywords.Common.Min(_colors.length,_numberofcolumns)-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_colcolors[_i] = _colors[_i];
 }
};
{
final int step5 = 1;
final int limit5 = (int) (_rowcells.getSize()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_paintrow(_i);
 }
};
return "";
}
/**
 * Column widths in percent of the width of the panel the table was added to, for example 15, 70
 * and 15. Columns without an entry keep their width.
 */
public String  _setcolumnswidths(int[] _percent) throws Exception{
int _pw = 0;
int[] _pixels = null;
_pw = 0;
if (_pnl.IsInitialized()) { 
_pw = _pnl.getWidth();};
_pixels = new int[_percent.length];
for (int _i = 0; _i <= _percent.length-1; _i++) {
// For example, a panel of 1080 px and 15, 70, 15 gives 162, 756 and 162 px. Without a panel, or
// before the panel has a width, every width becomes 0.
_pixels[_i] = (int) (_pw*_percent[_i]/(double)100);
}
_setcolumnswidths2(_pixels);
return "";
}
/**
 * Column widths in pixels. Columns without an entry keep their width.
 */
public String  _setcolumnswidths2(int[] _pixels) throws Exception{
int _i = 0;
_checkcolumns();
{
final int step2 = 1;
final int limit2 = (int) (anywheresoftware.b4a.keywords.Common.Min(_pixels.length,_numberofcolumns)-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
// A negative width is taken as 0.
_colwidths[_i] = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_pixels[_i]));
 }
};
_layoutcolumns();
return "";
}
/**
 * Sets the header cells: a String is the text of its cell and may hold "\n"; a common._tdirfile
 * is shown as the picture of that file. When the table has no column count yet, the header sets
 * it.
 */
public String  _setheader(Object[] _values) throws Exception{
int _i = 0;
if (_values== null) { 
_values = new Object[(int) (0)];};
if (_numberofcolumns<=0) { 
_numberofcolumns = _values.length;};
_checkcolumns();
// The header values are copied, so later changes to the caller's array do not show. Values beyond
// the column count are kept but not drawn.
_headervalues = new Object[_values.length];
{
final int step6 = 1;
final int limit6 = (int) (_values.length-1);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_headervalues[_i] = _values[_i];
 }
};
_drawheader();
return "";
}
/**
 * Stores a new value in a cell and draws that cell again. Null is stored as "".
 */
public String  _setvalue(int _col,int _row,Object _value) throws Exception{
Object[] _r = null;
_r = (Object[])(_data.Get(_row));
if (_value== null) { 
_value = (Object)("");};
_r[_col] = _value;
// While the table is not shown, only the stored value changes.
_drawcell(_col,_row);
return "";
}
}
