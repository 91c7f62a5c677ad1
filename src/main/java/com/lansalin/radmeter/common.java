/*
 * Static helpers shared by the app's activities and services: reading and writing serialized maps,
 * probing mount points and disk space, reading preferences with defaults and range clamps, fitting
 * text into labels, formatting numbers and time signatures, reading JPEG sizes, rotating bitmaps,
 * building icons and state drawables, setting window mode and orientation, making sharable file
 * URIs, opening a translate intent, and a beep-and-vibrate sequence. Nearly every method takes the
 * caller's BA and stands alone. The cross-calls are _getfsysinfo using _getspace, _settextsize
 * using _getlinesnumber, and _geturi using _createfileprovideruri with starter._shared. The only
 * global state touched is the DateTime date and time format, which _gettimetick swaps and
 * restores.
 */
package com.lansalin.radmeter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.preferenceactivity;

import java.net.URLEncoder;
import java.util.Arrays;

/**
 * A code module: every helper is static and gets its context from the BA argument, using processBA
 * instead when it is set.
 */
public class common {
    private static common mostCurrent = new common();
    public Common __c = null;
    public main _main = null;
    public starter _starter = null;
    public fileviewer _fileviewer = null;
    public info _info = null;
    public fsysviewer _fsysviewer = null;
    public csvmodule _csvmodule = null;
    public gpssvc _gpssvc = null;
    public jack _jack = null;
    public setsensor _setsensor = null;
    public usbmonitor _usbmonitor = null;

    /**
     * A code module wraps no object, so this always throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Returns the deserialized map on success. It returns a fresh, uninitialized Map when the file
     * is empty, too short, lacks the expected two-byte header, or reading fails, so callers should
     * check IsInitialized on the result.
     */
    public static Map _b4xreadmap(BA _ba, String _dir, String _filename) throws Exception {
        RandomAccessFile _raf = new RandomAccessFile();
        B4XSerializator _b4x = new B4XSerializator();
        Map _m = new Map();
        try {
            _raf.Initialize(_dir, _filename, true);
            byte[] _tag = new byte[2];
            // Fewer than two bytes means an empty or truncated file; the caller gets an
            // uninitialized map.
            if (_raf.ReadBytes(_tag, 0, 2, 0L) < 2) {
                return _m;
            }
            // serialized maps start with a zlib header (0x78 0x9C)
            if (_tag[0] != 0x78 || _tag[1] != (byte) 0x9C) {
                return _m;
            }
            // The whole file is read from offset 0, header included, because the two tag bytes
            // belong to the serialized stream and are not stripped.
            int _size = (int) _raf.getSize();
            byte[] _bytes = new byte[_size];
            _raf.ReadBytes(_bytes, 0, _size, 0L);
            _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                    (java.util.Map) _b4x.ConvertBytesToObject(_bytes));
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("48912913", Common.LastException(_ba).getMessage(), 0);
        } finally {
            // Close runs on every path, including both early returns above.
            _raf.Close();
        }
        return _m;
    }

    /**
     * Serializes the map's underlying Java map and writes it from offset 0. Returns true on
     * success; on any exception it logs the error and returns false instead of throwing.
     */
    public static boolean _b4xwritemap(BA _ba, String _dir, String _filename, Map _m) throws Exception {
        RandomAccessFile _raf = new RandomAccessFile();
        B4XSerializator _b4x = new B4XSerializator();
        try {
            _raf.Initialize(_dir, _filename, false);
            byte[] _b = _b4x.ConvertObjectToBytes(_m.getObject());
            _raf.WriteBytes(_b, 0, _b.length, 0L);
            return true;
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("48978444", Common.LastException(_ba).getMessage(), 0);
            return false;
        } finally {
            _raf.Close();
        }
    }

    public static void _buzz(BA _ba, int _channel, int _enable, int _duration) throws Exception {
        ResumableSub_Buzz rsub = new ResumableSub_Buzz(null, _ba, _channel, _enable, _duration);
        // resume runs the state machine until its first Sleep or its end, so _buzz returns while
        // the beep or vibration may still be playing.
        rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
    }

    /**
     * Returns true if _file is a .png or .jpg file, or if it is a directory that holds such a file
     * at any depth, searched depth-first with an early return on the first hit.
     */
    public static boolean _checkimg(BA _ba, String _dir, String _file) throws Exception {
        if (File.IsDirectory(_dir, _file)) {
            String _path = _dir + "/" + _file;
            List _iteml = File.ListFiles(_path);
            // An uninitialized listing is treated as a directory with no children, so the result
            // is false.
            if (_iteml.IsInitialized()) {
                int _last = _iteml.getSize() - 1;
                for (int _i = 0; _i <= _last; _i++) {
                    if (_checkimg(_ba, _path, BA.ObjectToString(_iteml.Get(_i)))) {
                        return true;
                    }
                }
            }
        } else if (_file.endsWith(".png") || _file.endsWith(".jpg")) {
            return true;
        }
        return false;
    }

    /**
     * Builds a content URI for _dir/_filename through androidx FileProvider, which throws when no
     * provider with this authority exists or when the file lies outside the provider's configured
     * paths.
     */
    public static Object _createfileprovideruri(BA _ba, String _dir, String _filename) throws Exception {
        JavaObject _fp = new JavaObject();
        JavaObject _context = new JavaObject();
        _context.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
        _fp.InitializeStatic("androidx.core.content.FileProvider");
        JavaObject _f = new JavaObject();
        _f.InitializeNewInstance("java.io.File", new Object[]{_dir, _filename});
        // The authority is the package name plus ".provider"; this string must match the provider
        // declared for the app.
        return _fp.RunMethod("getUriForFile",
                new Object[]{_context.getObject(), B4AApplication.getPackageName() + ".provider", _f.getObject()});
    }

    /**
     * Deletes a file or, recursively, a directory tree. Returns true only when every child and the
     * item itself were deleted; any exception leaves _failed true and yields false.
     */
    public static boolean _delitem(BA _ba, String _dir, String _item) throws Exception {
        String _d = _dir + "/" + _item;
        boolean _failed = true;
        try {
            boolean _childfailed = false;
            if (File.IsDirectory(_dir, _item)) {
                List _itemd = File.ListFiles(_d);
                int _last = _itemd.getSize() - 1;
                for (int _i = 0; _i <= _last; _i++) {
                    // A failed child does not stop the loop, so as much of the tree as possible is
                    // removed before the result is decided.
                    if (!_delitem(_ba, _d, BA.ObjectToString(_itemd.Get(_i)))) {
                        _childfailed = true;
                    }
                }
            }
            // The directory is deleted only after its children. If a child remains, this delete
            // fails and _failed stays true; if it succeeds, the result still reflects any child
            // failure.
            if (File.Delete(_dir, _item)) {
                _failed = _childfailed;
            }
        } catch (Exception e) {
            (_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
        }
        return Common.Not(_failed);
    }

    /**
     * Draws FontAwesome text centered on a 32x32 dip offscreen panel and returns it as a bitmap,
     * so icon glyphs can be used wherever a bitmap is needed.
     */
    public static B4XViewWrapper.B4XBitmapWrapper _fontawesometobitmap(BA _ba, String _text, float _fontsize)
            throws Exception {
        PanelWrapper _p = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) B4XViewWrapper.XUI.CreatePanel(_ba.processBA == null ? _ba : _ba.processBA, "")
                        .getObject());
        _p.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(32), Common.DipToCurrent(32));
        B4XCanvas _cvs = new B4XCanvas();
        _cvs.Initialize((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _p.getObject()));
        B4XViewWrapper.B4XFont _fnt = B4XViewWrapper.XUI.CreateFont(TypefaceWrapper.getFONTAWESOME(), _fontsize);
        B4XCanvas.B4XRect _r = _cvs.MeasureText(_text, _fnt);
        // MeasureText gives a rectangle relative to the baseline, with a negative top for text
        // above it. Subtracting half the height and the top centers the glyph box vertically: with
        // centerY 48, height 40 and top -32, the baseline is 48 - 20 + 32 = 60, so the glyph spans
        // 28 to 68.
        double _y = _cvs.getTargetRect().getCenterY() - _r.getHeight() / 2.0 - _r.getTop();
        _cvs.DrawText(_ba.processBA != null ? _ba.processBA : _ba, _text, _cvs.getTargetRect().getCenterX(),
                (int) _y, _fnt, -1, BA.getEnumFromString(Paint.Align.class, "CENTER"));
        B4XViewWrapper.B4XBitmapWrapper _b = _cvs.CreateBitmap();
        // The canvas is released only after CreateBitmap has copied its content.
        _cvs.Release();
        return _b;
    }

    /**
     * Reads a boolean preference; if the key holds no boolean, stores and returns the default
     * instead.
     */
    public static boolean _getbooleanfrommanager(BA _ba, preferenceactivity.PreferenceManager _prefman, String _key,
            boolean _defaultvalue) throws Exception {
        try {
            // GetString serves only as a type probe. SharedPreferences throws when the stored
            // value is not a string, and only then is the value read as a boolean.
            _prefman.GetString(_key);
        } catch (Exception e) {
            (_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
            return _prefman.GetBoolean(_key);
        }
        // Reached when the probe succeeds, meaning the key is missing or holds a string; either
        // way the default overwrites it.
        _prefman.SetBoolean(_key, _defaultvalue);
        return _defaultvalue;
    }

    /**
     * Lists candidate external storage mount points from /proc/mounts, keeps only those that are
     * writable directly or through this app's Android/data folder, and returns them as an array
     * with duplicates removed.
     */
    public static String[] _getextfsys(BA _ba) throws Exception {
        List _extfsys = new List();
        File.TextReaderWrapper _ins = new File.TextReaderWrapper();
        // Relative app-specific folder appended to a mount point when the mount root itself is not
        // writable.
        String _data_path = "/Android/data/" + B4AApplication.getPackageName();
        _extfsys.Initialize();
        try {
            _ins.Initialize(File.OpenInput("/proc/", "mounts").getObject());
            for (String _s = _ins.ReadLine(); _s != null; _s = _ins.ReadLine()) {
                // A line qualifies if it mentions vfat, /mnt or /storage, and is dropped if it
                // also mentions any of the secure, asec, obb, device-mapper or tmpfs markers.
                if ((_s.contains("vfat") || _s.contains("/mnt") || _s.contains("/storage"))
                        && !_s.contains("/mnt/secure") && !_s.contains("/mnt/asec") && !_s.contains("/mnt/obb")
                        && !_s.contains("/dev/mapper") && !_s.contains("tmpfs")) {
                    // second field of a mounts line is the mount point
                    String[] _arr = Regex.Split(" ", _s);
                    // IndexOf keeps the list free of duplicates when the same mount point appears
                    // on several lines.
                    if (_arr[1] != null && _extfsys.IndexOf(_arr[1]) == -1) {
                        _extfsys.Add(_arr[1]);
                    }
                }
            }
            _ins.Close();
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            // A read error keeps the entries collected so far; the write test below still runs on
            // them.
            Common.LogImpl("47274528", "GetExtFsys: " + Common.LastException(_ba).getMessage(), 0);
        }
        // check write permission; fall back to the app data folder, drop the entry if that fails too
        int _i = 0;
        while (_i < _extfsys.getSize()) {
            try {
                File.WriteString(BA.ObjectToString(_extfsys.Get(_i)), "Write_test", "Test");
                File.Delete(BA.ObjectToString(_extfsys.Get(_i)), "Write_test");
            } catch (Exception e) {
                (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
                try {
                    String _apath = BA.ObjectToString(_extfsys.Get(_i)) + _data_path;
                    // The entry is removed before the fallback test. If the app folder also fails,
                    // the entry is already gone, and a success inserts the longer path at the same
                    // index.
                    _extfsys.RemoveAt(_i);
                    File.WriteString(_apath, "Write_test", "Test");
                    File.Delete(_apath, "Write_test");
                    _extfsys.InsertAt(_i, _apath);
                } catch (Exception e1) {
                    (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e1);
                    Common.LogImpl("47274550", "GetExtFsys2: " + Common.LastException(_ba).getMessage(), 0);
                    // _i is not advanced here because RemoveAt shifted the next entry into
                    // position _i, and that entry has not been tested yet.
                    continue;
                }
            }
            _i++;
        }
        // Copies the list to a String array; an empty list gives a zero-length array.
        String[] _sa = new String[_extfsys.getSize()];
        Arrays.fill(_sa, "");
        int _last = _extfsys.getSize() - 1;
        for (_i = 0; _i <= _last; _i++) {
            _sa[_i] = BA.ObjectToString(_extfsys.Get(_i));
        }
        return _sa;
    }

    /**
     * Reads a float stored as a string preference. A non-numeric or missing value is replaced by
     * _defaultvalue, and values outside [_minvalue, _maxvalue] are clamped; each replacement is
     * written back with exactly _decimaln decimals, e.g. "12.7" with max 10 and 1 decimal stores
     * "10.0" and returns 10.
     */
    public static float _getfloatfrommanager(BA _ba, preferenceactivity.PreferenceManager _prefman, String _key,
            int _decimaln, float _defaultvalue, float _minvalue, float _maxvalue) throws Exception {
        if (!Common.IsNumber(_prefman.GetString(_key))) {
            _prefman.SetString(_key, Common.NumberFormat2(_defaultvalue, 1, _decimaln, _decimaln, false));
            return _defaultvalue;
        }
        // Values inside the range are returned as parsed and are not rewritten, so their stored
        // text keeps whatever decimals it had.
        float _value = (float) Double.parseDouble(_prefman.GetString(_key));
        if (_value < _minvalue) {
            _prefman.SetString(_key, Common.NumberFormat2(_minvalue, 1, _decimaln, _decimaln, false));
            return _minvalue;
        }
        if (_value > _maxvalue) {
            _prefman.SetString(_key, Common.NumberFormat2(_maxvalue, 1, _decimaln, _decimaln, false));
            return _maxvalue;
        }
        return _value;
    }

    /**
     * Runs df on _path and returns three strings taken from the three columns before the use
     * percentage, which in df output are total, used and available. Plain numbers are converted to
     * rounded megabytes with an M suffix. It returns a zero-length array if df fails, the path is
     * not found, or fewer than three columns parse.
     */
    public static String[] _getfsysinfo(BA _ba, String _path) throws Exception {
        StringBuilderWrapper _sbu = new StringBuilderWrapper();
        String _s1;
        String[] _sa = new String[3];
        Arrays.fill(_sa, "");
        String _p = _path;
        _sbu.Initialize();
        try {
            // Standard error is not captured; only standard output goes into _sbu.
            Phone.Shell("df", new String[]{_path}, _sbu.getObject(), (StringBuilder) Common.Null);
        } catch (Exception e) {
            (_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
            String[] _empty = new String[0];
            Arrays.fill(_empty, "");
            return _empty;
        }
        // find the deepest parent of the path that appears in the df output
        int _i = _sbu.ToString().indexOf(_path);
        // Trims one path component at a time until the remainder appears in the output. For
        // example, "/storage/emulated/0/Download" becomes "/storage/emulated/0" if only that
        // appears; the loop ends when the text is found or only a top-level name is left.
        while (_p.lastIndexOf("/") > 0) {
            _i = _sbu.ToString().indexOf(_p);
            if (_i < 0) {
                _p = _p.substring(0, _p.lastIndexOf("/"));
                _i = _sbu.ToString().indexOf(_p);
            }
            // The loop exits only on a match after index 0; a match at index 0 keeps trimming.
            if (_i > 0) {
                break;
            }
        }
        if (_i < 0) {
            String[] _empty = new String[0];
            Arrays.fill(_empty, "");
            return _empty;
        }
        // walk back from the "%" column over three words to the start of the size columns
        int _pos3 = _sbu.ToString().lastIndexOf("%");
        if (_pos3 > 0) {
            // If the backward walk below never finds three words, _i stays at the "%" and the
            // forward scan then starts there.
            _i = _pos3;
            int _wtype = 0;
            for (; _pos3 >= 0; _pos3--) {
                int _ch = Common.Asc(_sbu.ToString().charAt(_pos3));
                switch (_wtype) {
                    case 0:
                        if (_ch == 32) {
                            _wtype = 1;
                        }
                        break;
                    case 1:
                        if (_ch != 32) {
                            _wtype = 2;
                        }
                        break;
                    case 2:
                        if (_ch == 32) {
                            _wtype = 3;
                        }
                        break;
                    case 3:
                        if (_ch != 32) {
                            _wtype = 4;
                        }
                        break;
                    case 4:
                        if (_ch == 32) {
                            _wtype = 5;
                        }
                        break;
                    case 5:
                        if (_ch != 32) {
                            _wtype = 6;
                        }
                        break;
                    case 6:
                        if (_ch == 32) {
                            // _i ends on the space just before the third word left of the
                            // percentage word, which is where the forward scan begins.
                            _i = _pos3;
                            _wtype = 7;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Forward state machine: odd states skip spaces and mark the start of a word, even states
        // read to the next space and store the word. State 7 means all three fields were read.
        int _last = _sbu.ToString().length() - 1;
        int _state = 0;
        int _pos1 = 0;
        for (; _i <= _last; _i++) {
            int _ch = Common.Asc(_sbu.ToString().charAt(_i));
            switch (_state) {
                case 0:
                    if (_ch == 32) {
                        _state = 1;
                    }
                    break;
                case 1:
                    if (_ch != 32) {
                        _state = 2;
                    }
                    // _pos1 is overwritten on every space, so it ends at the first character of
                    // the word when state 2 is entered.
                    _pos1 = _i;
                    break;
                case 2:
                    if (_ch == 32) {
                        _s1 = _sbu.ToString().substring(_pos1, _i);
                        // A bare number gets a K suffix and is converted by _getspace. For
                        // example, "5000000" becomes 5000000/1024 = 4882.8, which rounds to
                        // "4883M"; values that already carry a unit such as "1.5G" are kept as
                        // text.
                        if (Common.IsNumber(_s1)) {
                            _s1 = _s1 + "K";
                            _s1 = BA.NumberToString(Common.Round(_getspace(_ba, _s1))) + "M";
                        }
                        _sa[0] = _s1;
                        _state = 3;
                    }
                    break;
                case 3:
                    if (_ch != 32) {
                        _state = 4;
                    }
                    _pos1 = _i;
                    break;
                case 4:
                    if (_ch == 32) {
                        _s1 = _sbu.ToString().substring(_pos1, _i);
                        if (Common.IsNumber(_s1)) {
                            _s1 = _s1 + "K";
                            _s1 = BA.NumberToString(Common.Round(_getspace(_ba, _s1))) + "M";
                        }
                        _sa[1] = _s1;
                        _state = 5;
                    }
                    break;
                case 5:
                    if (_ch != 32) {
                        _state = 6;
                    }
                    _pos1 = _i;
                    break;
                case 6:
                    if (_ch == 32) {
                        _s1 = _sbu.ToString().substring(_pos1, _i);
                        if (Common.IsNumber(_s1)) {
                            _s1 = _s1 + "K";
                            _s1 = BA.NumberToString(Common.Round(_getspace(_ba, _s1))) + "M";
                        }
                        _sa[2] = _s1;
                        _state = 7;
                    }
                    break;
                default:
                    break;
            }
        }
        // A column that is not followed by a space, such as the last text in the output, never
        // completes, and the partial result is discarded.
        if (_state != 7) {
            _sa = new String[0];
            Arrays.fill(_sa, "");
        }
        return _sa;
    }

    /**
     * Measures the height of _txt at _txtsize using the label's width and font, then restores the
     * label's original text size so the label is left unchanged.
     */
    public static int _getheighttxt(BA _ba, float _txtsize, LabelWrapper _lab, String _txt) throws Exception {
        StringUtils _su = new StringUtils();
        float _t = _lab.getTextSize();
        _lab.setTextSize(_txtsize);
        int _h = _su.MeasureMultilineTextHeight(_lab.getObject(), BA.ObjectToCharSequence(_txt));
        _lab.setTextSize(_t);
        return _h;
    }

    /**
     * Reads width and height from a JPEG header without decoding the image. valid stays false for
     * assets, missing files, files under 11 bytes, non-JPEG data, or when no start-of-frame marker
     * is found.
     */
    public static _timgdim _getimgdim(BA _ba, _tdirfile _filedir) throws Exception {
        _timgdim _img = new _timgdim();
        byte[] _jpg = new byte[13];
        byte[] _bb = new byte[9];
        RandomAccessFile _raf = new RandomAccessFile();
        _img.Initialize();
        // Asset files are not read here, so they always report valid=false.
        if (File.getDirAssets().equals(_filedir.dir)) {
            return _img;
        }
        if (!File.Exists(_filedir.dir, _filedir.filename)) {
            return _img;
        }
        if (File.Size(_filedir.dir, _filedir.filename) < 11L) {
            return _img;
        }
        _raf.Initialize(_filedir.dir, _filedir.filename, true);
        // JPEG start-of-frame markers
        _jpg[0] = (byte) (0xc0);
        _jpg[1] = (byte) (0xc1);
        _jpg[2] = (byte) (0xc2);
        _jpg[3] = (byte) (0xc3);
        _jpg[4] = (byte) (0xc5);
        _jpg[5] = (byte) (0xc6);
        _jpg[6] = (byte) (0xc7);
        _jpg[7] = (byte) (0xc9);
        _jpg[8] = (byte) (0xca);
        _jpg[9] = (byte) (0xcb);
        _jpg[10] = (byte) (0xcd);
        _jpg[11] = (byte) (0xce);
        _jpg[12] = (byte) (0xcf);
        // A JPEG starts with the bytes 0xFF 0xD8; anything else skips the scan.
        _raf.ReadBytes(_bb, 0, 2, 0L);
        if (_bb[0] == (byte) 0xff && _bb[1] == (byte) 0xd8) {
            int _pos = 2;
            while (_pos < _raf.getSize() - 2L) {
                _raf.ReadBytes(_bb, 0, 9, _pos);
                if (_bb[0] == (byte) 0xff) {
                    for (int _i = 0; _i <= 12; _i++) {
                        if (_bb[1] == _jpg[_i]) {
                            // In a start-of-frame segment the bytes after the marker are a 2-byte
                            // length, a precision byte, then height and width as big-endian 16-bit
                            // values; masking with 0xFF removes the sign of Java bytes.
                            _img.height = Bit.And(_bb[5], 0xFF) * 256 + Bit.And(_bb[6], 0xFF);
                            _img.width = Bit.And(_bb[7], 0xFF) * 256 + Bit.And(_bb[8], 0xFF);
                            _img.valid = true;
                            _raf.Close();
                            return _img;
                        }
                    }
                    // skip this segment using its length field
                    _pos = _pos + (Bit.And(_bb[2], 0xFF) * 256 + Bit.And(_bb[3], 0xFF)) + 1;
                }
                // With the skip above, a segment costs its length plus 2: the two marker bytes,
                // with the length field counting itself. A non-0xFF byte advances by one, so the
                // scan also resynchronizes on stray data.
                _pos = _pos + 1;
            }
        }
        _raf.Close();
        return _img;
    }

    /**
     * Estimates how many lines _txt takes in the label at _txtsize by dividing its measured height
     * by the average line height of a 10-line sample. For example, a sample of 300 px gives 30 px
     * per line, so text 95 px tall counts as round(3.17) = 3. The original text size is restored
     * afterwards.
     */
    public static int _getlinesnumber(BA _ba, float _txtsize, LabelWrapper _lab, String _txt) throws Exception {
        StringUtils _strutils = new StringUtils();
        float _t = _lab.getTextSize();
        _lab.setTextSize(_txtsize);
        float _h10 = _strutils.MeasureMultilineTextHeight(_lab.getObject(),
                BA.ObjectToCharSequence("X1\nX2\nX3\nX4\nX5\nX6\nX7\nX8\nX9\nX0\n"));
        float _h1 = (float) (_h10 / 10.0);
        int _h = (int) Common.Round(
                _strutils.MeasureMultilineTextHeight(_lab.getObject(), BA.ObjectToCharSequence(_txt)) / (double) _h1);
        _lab.setTextSize(_t);
        return _h;
    }

    /**
     * Returns the leading numeric part of _str, or _default when there is none. A minus sign is
     * accepted only at index 0, one decimal point only right after a digit, and the kept prefix
     * must end on a digit. For example, "12.5kg" gives "12.5", while "12.x", "-" and "abc" give
     * _default.
     */
    public static String _getnumberfromstr(BA _ba, String _default, String _str) throws Exception {
        char[] _chars = new char[_str.length()];
        int _last = _str.length() - 1;
        int _i = 0;
        boolean _isnumber = false;
        boolean _isdecimalseparator = false;
        for (; _i <= _last; _i++) {
            if (_str.charAt(_i) == BA.ObjectToChar("-") && _i == 0) {
                _chars[_i] = _str.charAt(_i);
                _isnumber = false;
            } else if (_str.charAt(_i) == BA.ObjectToChar(".") && _i > 0 && !_isdecimalseparator && _isnumber) {
                _chars[_i] = _str.charAt(_i);
                _isnumber = false;
                _isdecimalseparator = true;
            } else {
                if (!Common.IsNumber(BA.ObjectToString(_str.charAt(_i)))) {
                    break;
                }
                _chars[_i] = _str.charAt(_i);
                _isnumber = true;
            }
        }
        // _i is the number of characters accepted, because the loop breaks on the first rejected
        // character.
        if (_i != 0 && _isnumber) {
            return Common.CharsToString(_chars, 0, _i);
        }
        return _default;
    }

    /**
     * Converts a size string with a one-letter unit suffix into megabytes: G and g are multiplied
     * by 1024, K and k divided by 1024, and M, m or any other suffix leave the number unchanged.
     * Strings under two characters or with a non-numeric body return 0.
     */
    public static float _getspace(BA _ba, String _str) throws Exception {
        if (_str.length() < 2) {
            return 0.0F;
        }
        // The last character is always taken as the unit, so a bare "500" is read as 50 with
        // suffix '0' and returned unchanged as 50.
        int _i = Common.Asc(_str.charAt(_str.length() - 1));
        String _s = _str.substring(0, _str.length() - 1);
        if (!Common.IsNumber(_s)) {
            return 0.0F;
        }
        float _f = (float) Double.parseDouble(_s);
        // result is in megabytes
        switch (_i) {
            case 71:
            case 103:
                return _f * 1024.0F;
            case 77:
            case 109:
                return _f;
            case 75:
            case 107:
                return (float) (_f / 1024.0);
            default:
                return _f;
        }
    }

    /**
     * Builds a button background from up to three bitmaps. Android uses the first state whose
     * conditions match, and each state here excludes the others: enabled and not pressed shows the
     * default, pressed shows the pressed bitmap, and disabled shows the disabled bitmap only if
     * one is given.
     */
    public static StateListDrawable _getstatelistdrawable(BA _ba, CanvasWrapper.BitmapWrapper _defaultbitmap,
            CanvasWrapper.BitmapWrapper _pressedbitmap, CanvasWrapper.BitmapWrapper _disabledbitmap) throws Exception {
        StateListDrawable _d = new StateListDrawable();
        BitmapDrawable _bmpdefault = new BitmapDrawable();
        BitmapDrawable _bmppressed = new BitmapDrawable();
        BitmapDrawable _bmpdisabled = new BitmapDrawable();
        _d.Initialize();
        _bmpdefault.Initialize(_defaultbitmap.getObject());
        _bmppressed.Initialize(_pressedbitmap.getObject());
        _d.AddState2(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed},
                _bmpdefault.getObject());
        _d.AddState(android.R.attr.state_pressed, _bmppressed.getObject());
        // Without a disabled bitmap, no state covers a disabled view.
        if (_disabledbitmap.IsInitialized()) {
            _bmpdisabled.Initialize(_disabledbitmap.getObject());
            _d.AddState(-android.R.attr.state_enabled, _bmpdisabled.getObject());
        }
        return _d;
    }

    /**
     * Returns the stored string, or stores and returns _defaultvalue when the key is missing
     * (null) or empty.
     */
    public static String _getstringfrommanager(BA _ba, preferenceactivity.PreferenceManager _prefman, String _key,
            String _defaultvalue) throws Exception {
        String _s = _prefman.GetString(_key);
        if (_s != null && !_s.equals("")) {
            return _s;
        }
        _prefman.SetString(_key, _defaultvalue);
        return _defaultvalue;
    }

    /**
     * Non-engineering: decimals are cut so that the integer digits, a point and the decimals fit
     * _maxlen; e.g. n=123.456, maxlen 6 -> 3 int digits, 2 free -> "123.46" if _decimals >= 2.
     */
    public static String _getstringfromnumber(BA _ba, boolean _eng, float _n, int _decimals, int _maxlen)
            throws Exception {
        // Decimal places allowed by _maxlen; stays 0 when the integer digits alone already use the
        // whole width.
        int _digits = 0;
        if (!_eng) {
            int _intdigits;
            if (_n >= 1.0F) {
                // small offset keeps exact powers of ten from rounding down
                _intdigits = (int) (1 + Common.Floor(Common.Logarithm(_n, 10.0) + 5e-06));
            } else {
                _intdigits = 1;
            }
            // One character is reserved for the point. For example, with _maxlen 6 and 4 integer
            // digits, 1 decimal is left; with 7 integer digits _free is -2 and no decimals are
            // shown.
            int _free = _maxlen - _intdigits - 1;
            if (_free >= 0) {
                _digits = _free;
            }
            // The integer part is never cut in this branch, so the result can exceed _maxlen.
            return Common.NumberFormat2(_n, 1, (int) Common.Min(_digits, _decimals),
                    (int) Common.Min(_digits, _decimals), false);
        }
        // Engineering mode writes the unit letter in place of the decimal point (1234.5 -> "1k2345"),
        // and _decimals grows by 3 or 6 to keep the scaled digits; the result is cut to _maxlen,
        // at least 4.
        if (_maxlen < 4) {
            _maxlen = 4;
        }
        double _d = _n;
        String _ext;
        // Exactly one unit is applied: values of a million or more use M, values from a thousand
        // up use k, and smaller values keep a plain point.
        if (_d >= 1E06) {
            _d /= 1E06;
            _decimals += 6;
            _ext = "M";
        } else if (_d >= 1000.0) {
            _d /= 1000.0;
            _decimals += 3;
            _ext = "k";
        } else {
            _ext = ".";
        }
        // Example: 1234.5 with 1 decimal becomes 1.2345 with 4 decimals, which gives "1.2345" and
        // then "1k2345"; with _maxlen 4 it is cut to "1k23".
        String _s = Common.NumberFormat2(_d, 1, _decimals, _decimals, false).replace(".", _ext);
        if (_s.length() <= _maxlen) {
            return _s;
        }
        _s = _s.substring(0, _maxlen);
        // A cut that ends on the point drops it. For example, 123.456 with 2 decimals and _maxlen
        // 4 gives "123." and then "123".
        if (_s.endsWith(".")) {
            return _s.substring(0, _s.length() - 1);
        }
        return _s;
    }

    /**
     * Formats a time signature for display. Mode 4 returns the raw tick. A positive tick replaces
     * _timesig with a 14-digit year-first stamp; an empty signature gives "". Modes 0, 1 and 3
     * need at least 12 digits once underscores are removed.
     */
    public static String _gettimesig(BA _ba, int _fmode, long _tick, String _timesig) throws Exception {
        if (_fmode == 4) {
            return BA.NumberToString(_tick);
        }
        if (_tick > 0L) {
            _timesig = BA.NumberToString(DateTime.GetYear(_tick))
                    + Common.NumberFormat(DateTime.GetMonth(_tick), 2, 0)
                    + Common.NumberFormat(DateTime.GetDayOfMonth(_tick), 2, 0)
                    + Common.NumberFormat(DateTime.GetHour(_tick), 2, 0)
                    + Common.NumberFormat(DateTime.GetMinute(_tick), 2, 0)
                    + Common.NumberFormat(DateTime.GetSecond(_tick), 2, 0);
        }
        String _s = "";
        if (!_timesig.equals("")) {
            // signature is yyMMddHHmmss
            _s = _timesig.replace("_", "");
            // A 14-digit signature has a four-digit year; dropping the first two leaves the
            // 12-digit yyMMddHHmmss form used by all modes.
            if (_s.length() == 14) {
                _s = _s.substring(2);
            }
            // Mode 0 is day/month/year, mode 1 month/day/year, mode 3 yyMMdd_HHmmss, and any other
            // mode returns the 12 digits unchanged.
            if (_fmode == 0) {
                _s = _s.substring(4, 6) + "/" + _s.substring(2, 4) + "/" + _s.substring(0, 2) + " "
                        + _s.substring(6, 8) + ":" + _s.substring(8, 10) + ":" + _s.substring(10, 12);
            } else if (_fmode == 1) {
                _s = _s.substring(2, 4) + "/" + _s.substring(4, 6) + "/" + _s.substring(0, 2) + " "
                        + _s.substring(6, 8) + ":" + _s.substring(8, 10) + ":" + _s.substring(10, 12);
            } else if (_fmode == 3) {
                _s = _s.substring(0, 6) + "_" + _s.substring(6);
            }
        }
        return _s;
    }

    /**
     * Parses a signature with 12 or 14 digits, underscores allowed, into ticks using the device's
     * default time zone. Any other length returns 0.
     */
    public static long _gettimetick(BA _ba, String _sig) throws Exception {
        _sig = _sig.replace("_", "");
        if (_sig.length() == 14) {
            _sig = _sig.substring(2);
        }
        if (_sig.length() != 12) {
            return 0L;
        }
        String _df = DateTime.getDateFormat();
        String _tf = DateTime.getTimeFormat();
        // DateTime formats are global, so they are swapped only for this parse and then restored,
        // also when the parse throws.
        DateTime.setDateFormat("yyMMdd");
        DateTime.setTimeFormat("HHmmss");
        try {
            return DateTime.DateTimeParse(_sig.substring(0, 6), _sig.substring(6));
        } finally {
            DateTime.setDateFormat(_df);
            DateTime.setTimeFormat(_tf);
        }
    }

    public static ContentResolverWrapper.UriWrapper _geturi(BA _ba, String _dir, String _filename,
            boolean _forsharingonly) throws Exception {
        ContentResolverWrapper.UriWrapper _u = new ContentResolverWrapper.UriWrapper();
        if (Phone.getSdkVersion() >= 24) {
            if (_forsharingonly) {
                File.Copy(_dir, _filename, starter._shared, _filename);
            }
            _u = (ContentResolverWrapper.UriWrapper) AbsObjectWrapper.ConvertToWrapper(
                    new ContentResolverWrapper.UriWrapper(),
                    (Uri) _createfileprovideruri(_ba, starter._shared, _filename));
        } else {
            _u.Parse("file://" + _dir + "/" + _filename);
        }
        return _u;
    }

    /**
     * Shortens _txt to what fits on one line of the view, adding "..." at the start when
     * _firsthalf is true (keeping the tail) or at the end otherwise (keeping the head).
     */
    public static String _printtxt(BA _ba, ConcreteViewWrapper _lab, String _txt, boolean _firsthalf)
            throws Exception {
        StringUtils _strutils = new StringUtils();
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        // The height of a single character is the one-line limit; any text measuring taller has
        // wrapped.
        float _p = _strutils.MeasureMultilineTextHeight((TextView) _lab.getObject(), BA.ObjectToCharSequence("?"));
        _sb.Initialize();
        int _last = _txt.length() - 1;
        int _i;
        // Characters are added one at a time from the chosen end. On the first overflow _i equals
        // the number of characters that fit, since the overflowing one is counted only by the
        // break.
        for (_i = 0; _i <= _last; _i++) {
            if (_firsthalf) {
                _sb.Insert(0, _txt.substring(_txt.length() - _i - 1, _txt.length() - _i));
                if (_strutils.MeasureMultilineTextHeight((TextView) _lab.getObject(),
                        BA.ObjectToCharSequence(_sb.ToString())) > _p) {
                    break;
                }
            } else {
                _sb.Append(_txt.substring(_i, _i + 1));
                if (_strutils.MeasureMultilineTextHeight((TextView) _lab.getObject(),
                        BA.ObjectToCharSequence(_sb.ToString())) > _p) {
                    break;
                }
            }
        }
        // When not everything fits, three characters are traded for the dots. For example,
        // "abcdefghij" with 6 fitting gives "abc..." or, for the first half, "...hij". With fewer
        // than 3 fitting, only "." is returned.
        if (_i < _txt.length()) {
            if (_i < 3) {
                return ".";
            }
            if (_firsthalf) {
                return "..." + _txt.substring(_txt.length() - _i + 3, _txt.length());
            }
            return _txt.substring(0, _i - 3) + "...";
        }
        return _txt;
    }

    /**
     * No process globals are declared, so there is nothing to set up.
     */
    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Returns a new bitmap of _b1 rotated by _degrees around its origin, with filtering on. The
     * output is sized to the rotated bounds, so a 90-degree turn swaps width and height; _b1 is
     * left unchanged.
     */
    public static CanvasWrapper.BitmapWrapper _rotateimage(BA _ba, CanvasWrapper.BitmapWrapper _b1, float _degrees)
            throws Exception {
        JavaObject _mt = new JavaObject();
        _mt.InitializeNewInstance("android.graphics.Matrix", (Object[]) Common.Null);
        _mt.RunMethod("postRotate", new Object[]{_degrees});
        JavaObject _jo = new JavaObject();
        _jo.InitializeStatic("android.graphics.Bitmap");
        return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                (Bitmap) _jo.RunMethod("createBitmap",
                        new Object[]{_b1.getObject(), 0, 0, _b1.getWidth(), _b1.getHeight(), _mt.getObject(), true}));
    }

    /**
     * Maps the four orientation names to fixed orientation codes; any other string, including an
     * empty one, passes -1.
     */
    public static String _setscreenorientation(BA _ba, String _screenm) throws Exception {
        switch (BA.switchObjectToInt(_screenm, "Landscape", "Landscape 180", "Portrait", "Portrait 180")) {
            case 0:
                Phone.SetScreenOrientation(_ba.processBA != null ? _ba.processBA : _ba, 0);
                break;
            case 1:
                Phone.SetScreenOrientation(_ba.processBA != null ? _ba.processBA : _ba, 8);
                break;
            case 2:
                Phone.SetScreenOrientation(_ba.processBA != null ? _ba.processBA : _ba, 1);
                break;
            case 3:
                Phone.SetScreenOrientation(_ba.processBA != null ? _ba.processBA : _ba, 9);
                break;
            default:
                Phone.SetScreenOrientation(_ba.processBA != null ? _ba.processBA : _ba, -1);
                break;
        }
        return "";
    }

    /**
     * Shrinks the label's text size in steps of 1 from _txtsize until the text fits the label
     * height and _maxlines, or until the size is no longer above _minsize. The label keeps the
     * final size. Because the step is 1, a start of 15.5 with a minimum of 10 can end at 9.5.
     */
    public static String _settextsize(BA _ba, LabelWrapper _lab, String _txt, float _txtsize, float _minsize,
            int _maxlines) throws Exception {
        StringUtils _stu = new StringUtils();
        float _s = _txtsize;
        _lab.setTextSize(_s);
        int _h = _stu.MeasureMultilineTextHeight(_lab.getObject(), BA.ObjectToCharSequence(_txt));
        // _getlinesnumber restores the label's size to _s itself, so calling it inside the loop
        // leaves the current trial size in place.
        while ((_h > _lab.getHeight() || _getlinesnumber(_ba, _s, _lab, _txt) > _maxlines) && _s > _minsize) {
            _s = _s - 1.0F;
            _lab.setTextSize(_s);
            _h = _stu.MeasureMultilineTextHeight(_lab.getObject(), BA.ObjectToCharSequence(_txt));
        }
        return "";
    }

    /**
     * Sets the activity window to fullscreen for mode 1, toggles the current state for mode 2, and
     * leaves fullscreen for any other mode.
     */
    public static String _setwindowmode(BA _ba, int _wmode) throws Exception {
        Reflection _jo = new Reflection();
        Reflection _window = new Reflection();
        boolean _fullscreen;
        if (_wmode == 2) {
            // mode 2 toggles the current fullscreen state
            _jo.Target = _jo.GetActivity(_ba.processBA == null ? _ba : _ba.processBA);
            _jo.Target = _jo.RunMethod("getWindow");
            _jo.Target = _jo.RunMethod("getAttributes");
            int _flags = (int) BA.ObjectToNumber(_jo.GetField("flags"));
            // When FLAG_FULLSCREEN is not set, the toggle turns fullscreen on.
            _fullscreen = Bit.And(_flags, WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        } else {
            _fullscreen = _wmode == 1;
        }
        _window.Target = _window.GetActivity(_ba.processBA != null ? _ba.processBA : _ba);
        _window.Target = _window.RunMethod("getWindow");
        if (_fullscreen) {
            // The two flags are always swapped together so they never conflict.
            _window.RunMethod2("clearFlags", BA.NumberToString(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN), "java.lang.int");
            _window.RunMethod2("addFlags", BA.NumberToString(WindowManager.LayoutParams.FLAG_FULLSCREEN), "java.lang.int");
        } else {
            _window.RunMethod2("clearFlags", BA.NumberToString(WindowManager.LayoutParams.FLAG_FULLSCREEN), "java.lang.int");
            _window.RunMethod2("addFlags", BA.NumberToString(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN), "java.lang.int");
        }
        return "";
    }

    /**
     * Removes trailing zeros after the decimal point but keeps at least one decimal. _zc counts
     * the characters kept from the point: 0 while zeros are still being skipped, then 2 at the
     * last nonzero digit, plus 1 for each digit before it. For example, "12.3400" gives "12.34"
     * and "5.000" gives "5.0"; strings without a point are returned as they are.
     */
    public static String _skiplastzeros(BA _ba, String _str) throws Exception {
        if (!_str.contains(".")) {
            return _str;
        }
        int _zc = 0;
        for (int _i = _str.length() - 1; _i >= 1; _i--) {
            if (_str.substring(_i, _i + 1).equals(".")) {
                // all zeros after the point: the point and one zero stay
                return _str.substring(0, _i + (int) Common.Max(_zc, 2));
            }
            if (_zc == 0 && !_str.substring(_i, _i + 1).equals("0")) {
                _zc = 2;
            } else if (_zc > 0) {
                _zc = _zc + 1;
            }
        }
        // The scan stops before index 0, so a string whose only point is its first character, such
        // as ".50", returns "0".
        return "0";
    }

    /**
     * Opens Google Translate's mobile URL for _text from language _tfrom to _tto, restricted to
     * the Google Translate app package. Returns false when the activity cannot be started, for
     * example when that app is not installed.
     */
    public static boolean _translate(BA _ba, String _text, String _tfrom, String _tto) throws Exception {
        IntentWrapper _in = new IntentWrapper();
        _in.Initialize("android.intent.action.VIEW",
                "http://translate.google.com/m/translate?q="
                        + URLEncoder.encode(Common.SmartStringFormatter("", _text), "UTF-8") + "&sl="
                        + Common.SmartStringFormatter("", _tfrom) + "&tl=" + Common.SmartStringFormatter("", _tto));
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _in.getObject()))
                .RunMethod("setPackage", new Object[]{"com.google.android.apps.translate"});
        try {
            Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, _in.getObject());
            return true;
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("48650761", BA.ObjectToString(Common.LastException(_ba)), 0);
            return false;
        }
    }

    /**
     * Drives _buzz as a resumable sub. state selects the next step, and each Sleep returns control
     * and later calls resume again to continue. The sequence is: an optional beep for _duration
     * ms, then release of the beeper, then an optional vibration for _duration ms, then the end.
     * With both bits set the whole buzz takes about twice _duration.
     */
    public static class ResumableSub_Buzz extends BA.ResumableSub {
        Phone.PhoneVibrate _pvib = null;
        int _beepfreq = 0;
        Beeper _bpr = null;
        common parent;
        BA _ba;
        int _channel;
        int _enable;
        int _duration;

        public ResumableSub_Buzz(common parent, BA _ba, int _channel, int _enable, int _duration) {
            this.parent = parent;
            this._ba = _ba;
            this._channel = _channel;
            this._enable = _enable;
            this._duration = _duration;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _pvib = new Phone.PhoneVibrate();
                        // Fixed beep frequency; only the duration and output channel come from the
                        // caller.
                        _beepfreq = 2000;
                        break;
                    case 1:
                        // bit 1: beep
                        this.state = 4;
                        if (Bit.And(_enable, 2) == 2) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        _bpr = new Beeper();
                        _bpr.Initialize2(_duration, _beepfreq, _channel);
                        _bpr.Beep();
                        // The state is set to 8 after Sleep so that on resume the beeper is
                        // released before the vibration step; releasing it earlier would cut the
                        // tone short.
                        Common.Sleep(_ba, this, _duration);
                        this.state = 8;
                        return;
                    case 4:
                        // bit 0: vibrate
                        this.state = 7;
                        if (Bit.And(_enable, 1) == 1) {
                            this.state = 6;
                        }
                        break;
                    case 6:
                        this.state = 7;
                        Phone.PhoneVibrate.Vibrate(_ba.processBA == null ? _ba : _ba.processBA, _duration);
                        Common.Sleep(_ba, this, _duration);
                        this.state = 9;
                        return;
                    case 7:
                        this.state = -1;
                        break;
                    case 8:
                        this.state = 4;
                        // The Beeper is released only after its Sleep has finished, and is not
                        // created at all when the beep bit is clear.
                        _bpr.Release();
                        break;
                    case 9:
                        this.state = 7;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Result of _getimgdim. width and height are meaningful only when valid is true; Initialize
     * resets everything to zero and false.
     */
    public static class _timgdim {
        public boolean IsInitialized;
        public int height;
        public boolean valid;
        public int width;

        public void Initialize() {
            IsInitialized = true;
            height = 0;
            width = 0;
            valid = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Holds a directory and file name pair, as used by _getimgdim, with an extra integer quality
     * field; Initialize empties the strings and zeroes quality.
     */
    public static class _tdirfile {
        public boolean IsInitialized;
        public String dir;
        public String filename;
        public int quality;

        public void Initialize() {
            IsInitialized = true;
            dir = "";
            filename = "";
            quality = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
