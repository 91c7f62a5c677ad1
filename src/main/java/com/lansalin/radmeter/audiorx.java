/*
 * Captures microphone audio on a background thread into a circular sample buffer, detects a
 * trigger edge and counts threshold pulses with hysteresis. _initialize sets up the recorder and
 * starts _listensound, which loops until _close clears _listenon. A caller arms a capture with
 * _startsampling, which sets _flag_rx. The listener fills _bufrx until the trigger logic clears
 * that flag, then marks the capture done and calls the event sub on the caller module. Between
 * captures the thread keeps reading, and when outside peak tracking is on it also updates those
 * peaks and the pulse counter. _getstaterx reports progress from the shared trigger state and the
 * time of the last captured sample.
 */
package com.lansalin.radmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class audiorx extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Maps sub names to methods; the first instance loads it and every later instance shares it
     * through this static field.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA wrapper only on first use, then resets all fields through _class_globals,
     * called by reflection in shell mode and through raiseEvent2 otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.radmeter.audiorx");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", audiorx.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Holds the trigger settings and progress; the listener thread advances state while callers read
 * it through _getstaterx.
 */
public static class _ttrigger{
public boolean IsInitialized;
public boolean auto;
public int level;
public boolean slopeFall;
public boolean pre;
// 0 = start, 1 = armed, 2 = triggered, 3 = capture done
public int state;

public void Initialize() {
IsInitialized = true;
auto = false;
level = 0;
slopeFall = false;
pre = false;
state = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public _ttrigger _trigger = null;
public Object _module = null;
public String _eventname = "";
public anywheresoftware.b4a.agraham.threading.Threading _listen = null;
public volatile boolean _listenon = false;
public stevel05.audiorecord.AudioRecording _ar = null;
public int _buffersizear = 0;
public int _buffersizereadar = 0;
/**
 * Set by _startsampling to begin a capture; cleared by the listener when the capture completes, or
 * by _close.
 */
public volatile boolean _flag_rx = false;
public int _nsamplesrx = 0;
/**
 * Number of samples to keep before the trigger, computed as a percentage of _nsamplesrx given by
 * _pretriggerlevel.
 */
public int _pretriggersamples = 0;
/**
 * Time in milliseconds of the last captured sample; _getstaterx compares it against _rxidletime,
 * which defaults to 800.
 */
public long _timeref = 0L;
public int _rxidletime = 0;
/**
 * Peaks seen between captures; when _extpeakenabled is set they seed _samplemax and _samplemin at
 * the next capture.
 */
public short _samplemaxext = 0;
public short _sampleminext = 0;
/**
 * Is 0 while waiting for a pulse at or above _counterth, and 1 after a pulse is counted, until the
 * signal drops below _counterthinf past the dead time.
 */
public byte _counterstatus = 0;
public short _counterth = 0;
public short _counterthinf = 0;
public short[] _bufrx = null;
/**
 * _irx is the next write index in _bufrx; _jrx counts samples since the trigger fired.
 */
public int _irx = 0;
public int _jrx = 0;
public boolean _notchenabled = false;
public boolean _siginv = false;
public boolean _extpeakenabled = false;
public short _samplemax = 0;
public short _samplemin = 0;
public float _triggerscale = 0f;
public float _pretriggerlevel = 0f;
public int _counter = 0;
/**
 * Minimum number of samples after a counted pulse before the counter may re-arm, measured with the
 * running _count.
 */
public int _deadtime = 0;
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
_trigger = new _ttrigger();
_module = new Object();
_eventname = "";
_listen = new anywheresoftware.b4a.agraham.threading.Threading();
_listenon = false;
_ar = new stevel05.audiorecord.AudioRecording();
_buffersizear = 0;
_buffersizereadar = 0;
_flag_rx = false;
_nsamplesrx = 0;
_pretriggersamples = 0;
_timeref = 0L;
_rxidletime = 800;
_samplemaxext = (short) (0);
_sampleminext = (short) (0);
_counterstatus = (byte) (0);
_counterth = (short) (0);
_counterthinf = (short) (0);
_bufrx = new short[(int) (0)];
;
_irx = 0;
_jrx = 0;
_notchenabled = false;
_siginv = false;
_extpeakenabled = false;
_samplemax = (short) (0);
_samplemin = (short) (0);
_triggerscale = 1f;
_pretriggerlevel = 50f;
_counter = 0;
_deadtime = 0;
return "";
}
/**
 * Ends both listener loops, then spins until the thread stops running; by then _listensound has
 * stopped and released the recorder.
 */
public String  _close() throws Exception{
_listenon = false;
_flag_rx = false;
while (_listen.getRunning()) {
}
;
return "";
}
// Returns 4 if the listener is not running, 0 if idle, 1 if armed, 2 if triggered, 3 if done
public int  _getstaterx() throws Exception{
 if (!_listen.getRunning())
 { 
return 4;}
;
 // A gap longer than _rxidletime since the last captured sample reports idle whatever the trigger
 // state; before any capture _timeref is 0, so this returns 0.
 if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_timeref>_rxidletime)
 { 
return 0;}
;
 // State 0 means the listener has not yet picked up the new capture, so this reports the state it
 // will move to: triggered in auto mode, armed otherwise.
 if (_trigger.state==0)
 { 
 if (_trigger.auto)
 { 
return 2;}
else
 { 
return 1;}
}else 
{ if (_trigger.state==1 || _trigger.state==4)
 { 
return 1;}
else 
{ if (_trigger.state==2)
 { 
return 2;}
else 
{return 3;}}}
}
/**
 * Returns an empty string on success or an error message, which _initialize passes back without
 * starting the thread.
 */
public String  _initaudiorecord() throws Exception{
// mono input, 16-bit PCM
_buffersizear = _ar.GetMinBufferSize((int)(anywheresoftware.b4a.keywords.Common.Round(main._freqsampling)),16,2);
if (_buffersizear<0) { 
return "Rx Buffer error, Hardware does not support recording with the given parameters";
};
// microphone source, mono input, 16-bit PCM
_ar.Initialize(ba,1,(int)(anywheresoftware.b4a.keywords.Common.Round(main._freqsampling)),16,2,_buffersizear);
_buffersizereadar = _buffersizear;
// Caps each read at 128 samples, so every pass checks _flag_rx and _listenon again after at most
// 128 samples.
if (_buffersizereadar>128) { 
_buffersizereadar = (int) (128);
 };
return "";
}
public String  _initcounter(float _ith,int _ihys) throws Exception{
// Example: _ith 1000, _ihys 10 and scale 1 give a count threshold of 1000 and a re-arm level of
// 1000-100 = 900; both results are cast to short.
_counterth = (short) (anywheresoftware.b4a.keywords.Common.Round(_ith*_triggerscale));
_counterthinf = (short) (_counterth-anywheresoftware.b4a.keywords.Common.Abs(_ihys*_counterth/(double)100));
return "";
}
/**
 * innerInitialize resets the fields before the event target is stored. The thread starts only
 * after the recorder initialized; on error the message is returned and _listenon stays false.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _senderb4a,String _event) throws Exception{
innerInitialize(_ba);
String _msg = "";
_module = _senderb4a;
_eventname = _event;
if (anywheresoftware.b4a.keywords.Common.Not(_listen.IsInitialized())) { 
_listen.Initialise(ba,"Listen");
 };
_msg = _initaudiorecord();
if (anywheresoftware.b4a.keywords.Common.Not(_msg.equals(""))) { 
return _msg;
 };
_listenon = anywheresoftware.b4a.keywords.Common.True;
_listen.Start(this,"ListenSound",new Object[0]);
return "";
}
/**
 * Thread body: starts recording and loops while _listenon is set. It runs a full capture pass
 * whenever _flag_rx is set and a lighter pass otherwise, then stops and releases the recorder on
 * exit.
 */
public String  _listensound() throws Exception{
// _lastraw carries the last raw sample of the previous read, so averaging at index 0 has a
// predecessor.
short _lastraw = 0;
short _prevsample = 0;
short _sample = 0;
short[] _buf = null;
// _cred counts the samples stored in this capture, capped at _nsamplesrx; _count is a running
// sample count used for the counter dead time.
int _cred = 0;
int _count = 0;
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("47077893","Listening ON...",(int) (0));
_lastraw = (short) (0);
_count = (int) (0);
_ar.StartRecording();
_cred = (int) (0);
while (_listenon) {
if (_flag_rx) { 
_irx = (int) (0);
_prevsample = (short) (0);
while (_flag_rx) {
_buf = _ar.ReadShort((int) (0),_buffersizereadar);
{
final int step50 = 1;
final int limit50 = (int) (_buffersizereadar-1);
_i = (int) (0) ;
samples:
for (;_i <= limit50 ;_i = _i + step50 ) {
_count = (int) (_count+1);
if (_notchenabled) { 
// average with the previous raw sample
if (_i>0) { 
// Two-tap average, so 100 and 300 give 200; a component that alternates sign every sample cancels,
// so 1000 and -1000 give 0.
_sample = (short) ((_buf[(int) (_i-1)]+_buf[_i])/(double)2);
 }else {
_sample = (short) ((_buf[_i]+_lastraw)/(double)2);
 };
 }else {
_sample = _buf[_i];
 };
if (_siginv) { 
// Two's complement negation: 1200 becomes -1200, while -32768 wraps back to -32768 after the cast
// to short.
_sample = (short) (anywheresoftware.b4a.keywords.Common.Bit.Not(_sample)+1);
 };
// Each sample is stored before the trigger checks, so pre-trigger history builds up while the
// capture is armed.
_bufrx[_irx] = _sample;
_irx = (int) (_irx+1);
// circular buffer, nsamplesrx is a power of two
_irx = anywheresoftware.b4a.keywords.Common.Bit.And(_irx,(int) (_nsamplesrx-1));
if (_cred<_nsamplesrx) { 
_cred = (int) (_cred+1);
 };
if (_sample>_samplemax) { 
_samplemax = _sample;
 };
if (_sample<_samplemin) { 
_samplemin = _sample;
 };
// A zero threshold disables the counter. A pulse counts on reaching _counterth, and the counter
// re-arms only when the sample falls below _counterthinf after more than _deadtime samples.
if (_counterth!=0) { 
switch (_counterstatus) {
case 0: {
if (_sample>=_counterth) { 
_counter = (int) (_counter+1);
_counterstatus = (byte) (1);
_count = (int) (0);
 };
 break; }
case 1: {
if (_count>_deadtime && _sample<_counterthinf) { 
_counterstatus = (byte) (0);
 };
 break; }
}
;
 };
switch (_trigger.state) {
// On the first sample of a capture the peaks reset, either to the outside peaks or to opposite
// extremes so that any sample replaces them. The state then goes straight to triggered in auto
// mode, or to armed with one stored sample.
case 0: {
if (_extpeakenabled) { 
_samplemax = _samplemaxext;
_samplemin = _sampleminext;
 }else {
_samplemax = (short) (-32768);
_samplemin = (short) (32767);
 };
if (_trigger.auto) { 
_trigger.state = 2;
_jrx = (int) (1);
 }else {
_trigger.state = 1;
_cred = (int) (1);
 };
 break; }
case 1: {
// With pre-trigger on, edges are ignored until at least _pretriggersamples are stored, e.g. 512 of
// 1024 at the default 50%.
if (_trigger.pre==anywheresoftware.b4a.keywords.Common.False || (_trigger.pre==anywheresoftware.b4a.keywords.Common.True && _cred>=_pretriggersamples)) { 
if (_trigger.slopeFall==anywheresoftware.b4a.keywords.Common.False) { 
// Rising edge: the previous sample is below the level and this one is at or above it; the falling
// case mirrors this.
if (_sample>=_trigger.level && _prevsample<_trigger.level) { 
_trigger.state = 2;
_jrx = (int) (2);
 };
 }else {
if (_sample<=_trigger.level && _prevsample>_trigger.level) { 
_trigger.state = 2;
_jrx = (int) (2);
 };
 };
 };
 break; }
case 2: {
_jrx = (int) (_jrx+1);
// Manual pre-trigger captures stop _nsamplesrx-_pretriggersamples samples past the trigger, e.g.
// 1024-512, leaving about 512 samples on each side in the ring. Otherwise about _nsamplesrx
// samples are taken; in auto mode with 1024, _jrx reaches 1024 at the 1024th stored sample.
if (_trigger.pre && _trigger.auto==anywheresoftware.b4a.keywords.Common.False) { 
if (_jrx>=_nsamplesrx-_pretriggersamples) { 
_jrx = _nsamplesrx;
_flag_rx = anywheresoftware.b4a.keywords.Common.False;
// Leaves the sample loop at once and drops the rest of this read; the inner while then ends
// because _flag_rx is false.
break samples;
 };
 }else {
if (_jrx>=_nsamplesrx) { 
_flag_rx = anywheresoftware.b4a.keywords.Common.False;
break samples;
 };
 };
 break; }
}
;
// Refreshed for every captured sample so that _getstaterx can detect an idle gap.
_timeref = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_prevsample = _sample;
 }
};
// Saved for the averaging step of the next read.
_lastraw = _buf[(int) (_buffersizereadar-1)];
 }
;
// Capture done: the outside peaks restart from opposite extremes, and the event sub is called on
// the owning module only if it exists.
_trigger.state = 3;
_samplemaxext = (short) (-32768);
_sampleminext = (short) (32767);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_module,_eventname)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_module,_eventname);
 };
 };
// between captures only track the external peaks and the counter
_buf = _ar.ReadShort((int) (0),_buffersizereadar);
if (_extpeakenabled) { 
{
final int step142 = 1;
final int limit142 = (int) (_buffersizereadar-1);
_i = (int) (0) ;
for (;_i <= limit142 ;_i = _i + step142 ) {
_count = (int) (_count+1);
if (_notchenabled) { 
if (_i>0) { 
_sample = (short) ((_buf[(int) (_i-1)]+_buf[_i])/(double)2);
 }else {
_sample = (short) ((_buf[_i]+_lastraw)/(double)2);
 };
 }else {
_sample = _buf[_i];
 };
if (_siginv) { 
_sample = (short) (anywheresoftware.b4a.keywords.Common.Bit.Not(_sample)+1);
 };
if (_sample>_samplemaxext) { 
_samplemaxext = _sample;};
if (_sample<_sampleminext) { 
_sampleminext = _sample;};
if (_counterth!=0) { 
switch (_counterstatus) {
case 0: {
if (_sample>=_counterth) { 
_counter = (int) (_counter+1);
_counterstatus = (byte) (1);
_count = (int) (0);
 };
 break; }
case 1: {
if (_count>_deadtime && _sample<_counterthinf) { 
_counterstatus = (byte) (0);
 };
 break; }
}
;
 };
}
};
 };
_lastraw = _buf[(int) (_buffersizereadar-1)];
}
;
// Reached only after _listenon is cleared.
_ar.Stop();
_ar.release();
return "";
}
/**
 * Arms a capture: it sets the size and pre-trigger count, allocates a fresh buffer, zeroes the
 * pulse counter and copies the scaled trigger settings. _flag_rx is set last, so the listener
 * starts only with these in place. _nsamples must be a power of two for the ring mask; 1024 at the
 * default 50% gives 512 pre-trigger samples.
 */
public String  _startsampling(int _nsamples,audiorx._ttrigger _t) throws Exception{
_nsamplesrx = _nsamples;
_pretriggersamples = (int) (anywheresoftware.b4a.keywords.Common.Round(_nsamplesrx*_pretriggerlevel/(double)100));
_jrx = (int) (0);
_bufrx = new short[_nsamplesrx];
_irx = (int) (0);
_counter = (int) (0);
_trigger.level = (int) (anywheresoftware.b4a.keywords.Common.Round(_t.level*_triggerscale));
_trigger.pre = _t.pre;
_trigger.slopeFall = _t.slopeFall;
_trigger.auto = _t.auto;
_trigger.state = 0;
_flag_rx = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Records the sender and returns SubNotFound for every name, so no sub is dispatched directly from
 * this method.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
