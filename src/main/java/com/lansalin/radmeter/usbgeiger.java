/*
 * Counts pulses from a USB serial device: a background thread reads one byte at a time and adds
 * one to _counts per byte, and Timer1 sends the count to the _eventname sub of _module and resets
 * it each interval. _initialize checks the Android version, opens the driver, starts the thread
 * and the timer in that order, and _close stops them. _gettextftdi reads a length-prefixed string
 * from device memory through readMTP.
 */
package com.lansalin.radmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.phone.Phone;

import com.test.driver.FTDriver;

import java.lang.reflect.Method;
import java.util.HashMap;

public class usbgeiger extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public usbgeiger() {

    }

	private static HashMap<String, Method> htSubs;

	public Common __c = null;
	public FTDriver _usb = null;
public Object _module = null;
public String _eventname = "";
public Threading _listen = null;
public Timer _timer1 = null;
/**
 * Incremented by the listener thread and read then zeroed by the timer tick on the main thread.
 */
public int _counts = 0;
/**
 * Volatile so the listener loop sees the false written by _close.
 */
public volatile boolean _listenon = false;
public byte _manufacturer = (byte)0;
public byte _product = (byte)0;
public byte _serial = (byte)0;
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
public String  _class_globals() throws Exception{
_usb = new FTDriver();
_module = new Object();
_eventname = "";
_listen = new Threading();
_timer1 = new Timer();
_counts = 0;
_listenon = false;
_manufacturer = (byte)(7);
_product = (byte)(8);
_serial = (byte)(9);
return "";
}
public String  _close() throws Exception{
// The loop flag is cleared first so the busy wait below can end; the driver is closed only after
// the thread stops reading.
_listenon = anywheresoftware.b4a.keywords.Common.False;
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_listen.IsInitialized()) { 
// Wait for the listening thread to finish
while (_listen.getRunning()) {
 }
;
_usb.end();
 };
return "";
}
public String  _getpackagename() throws Exception{
Reflection _r = null;
String _s = "";
_r = new Reflection();
_s = BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"));
if (true) return _s;
return "";
}
public long  _getsampletime() throws Exception{
if (true) return _timer1.getInterval();
return 0L;
}
public String  _gettextftdi(int address) throws Exception{
int _length = 0;
int _add = 0;
byte[] _buf = null;
ByteConverter _converter = null;
byte[] _b = null;
int _i = 0;
_length = 0;
_add = 0;
_buf = new byte[(int) (2)];
;
_converter = new ByteConverter();
// A failed first read returns "?" without reading the string.
if (_usb.readMTP(address,_buf)<0) { 
if (true) return "?";};
// Bytes are masked to 0..255 before halving; buf[0]=32 and buf[1]=18 give a start address of 17
// and a length of 8.
_length = (int) ((Bit.And(_buf[(int) (1)],(int) (0xff))/(double)2)-1);
_add = (int) ((Bit.And(_buf[(int) (0)],(int) (0xff))/(double)2)+1);
_b = new byte[_length];
;
{
final int step20 = 1;
final int limit20 = (int) (_b.length-1);
_i = (int) (0) ;
// Each address yields one character, taken from the first byte of the two read.
for (;_i <= limit20 ;_i = _i + step20 ) {
_usb.readMTP((int) (_add+_i),_buf);
_b[_i] = _buf[(int) (0)];
 }
};
if (true) return _converter.StringFromBytes(_b,"UTF8");
return "";
}
public boolean  _initialize(anywheresoftware.b4a.BA _ba,Object _m,String _event) throws Exception{
innerInitialize(_ba);
Object[] _p = null;
String _us = "";
_p = new Object[(int) (0)];
_module = _m;
_eventname = _event;
// USB host support needs API level 12 or later; below that nothing is opened.
if (_testusbapi()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_us = "";
_us = _getpackagename()+".USB_PERMISSION";
_usb.Initialize(ba,_us);
// Opens the device at 3000000 baud; on failure the thread and timer are not started.
if (_usb.begin((int) (3000000))==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
// The thread object is initialised only once and reused if _initialize is called again.
if (_listen.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_listen.Initialise(ba,"Listen");
 };
// Set before Start so the new thread's loop does not exit at once.
_listenon = anywheresoftware.b4a.keywords.Common.True;
_listen.setPriority(_listen.getMaxPriority());
_listen.Start(this,"ListenUsb",_p);
_usb.setLatencyTimer(1,1);
// A one-second interval by default, so each reported value is counts per second until
// _setsampletime changes it.
_timer1.Initialize(ba,"Timer1",(long) (1000));
_counts = (int) (0);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
public String  _listenusb() throws Exception{
byte[] _b = null;
_b = new byte[(int) (1)];
;
anywheresoftware.b4a.keywords.Common.LogImpl("429097988","Listening USB ON...",0);
while (_listenon) {
// Only a read returning exactly one byte counts as a pulse.
if (_usb.read(_b)==1) { 
_counts = (int) (_counts+1);
 };
 }
;
return "";
}
public String  _setsampletime(long st) throws Exception{
_timer1.setInterval(st);
return "";
}
public boolean  _testusbapi() throws Exception{
Phone _p = null;
_p = new Phone();
if (true) return _p.getSdkVersion()>=12;
return false;
}
public String  _timer1_tick() throws Exception{
// If the target sub is missing, _counts is not reset and keeps growing.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_module,_eventname)==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_module,_eventname,(Object)(_counts));
_counts = (int) (0);
 };
return "";
}

private void innerInitialize(BA _ba) throws Exception {
  if (ba == null) {
    ba = new BA(_ba, this, htSubs, "com.lansalin.radmeter.usbgeiger");
    if (htSubs == null) {
      ba.loadHtSubs(this.getClass());
      htSubs = ba.htSubs;
    }
  }
  if (BA.isShellModeRuntimeCheck(ba)) 
	this.getClass().getMethod("_class_globals", usbgeiger.class).invoke(this, new Object[] {null});
  else
    ba.raiseEvent2(null, true, "class_globals", false);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
