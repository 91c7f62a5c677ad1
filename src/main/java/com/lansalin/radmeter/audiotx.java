/*
 * Generates a continuous stereo signal on a background thread: one channel carries a square
 * carrier, the other a control signal mixed from a sample-rate alternating wave and a 315 Hz
 * cosine. _initialize sizes the track buffer, builds the per-channel waveforms, interleaves them
 * and starts _playsound, which writes the interleaved buffer repeatedly until _close. Callers
 * change waveforms or flags, then set _refreshreq. The play loop rebuilds the interleaved buffer
 * between writes and, after the next write, calls the event sub on the caller module.
 */
package com.lansalin.radmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class audiotx extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA wrapper once, caching the sub table in a static field shared by all
     * instances, then resets the fields through _class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.radmeter.audiotx");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", audiotx.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public Object _module = null;
public String _eventname = "";
/**
 * Chooses which interleaved slot gets the carrier: even indices when true, odd indices otherwise.
 */
public boolean _firstright = false;
public volatile boolean _playon = false;
public anywheresoftware.b4a.agraham.threading.Threading _play = null;
public com.stevel05.audiotrack.AudioTracker _at = null;
public int _buffersize = 0;
public int _buffersizeat = 0;
/**
 * Per-channel waveforms of _buffersize/2 samples each; _bufferaudiotx interleaves them into
 * _buffersize shorts.
 */
public short[] _buftxcarrier = null;
public short[] _buftxcontrol = null;
public short[] _buftxcontrol2 = null;
public short[] _bufferaudiotx = null;
public int _ndataperiod = 0;
public short _nlooptx = 0;
public boolean _powerch = false;
public boolean _controlch_22k = false;
public boolean _controlch_0k3 = false;
/**
 * Set by callers to request a rebuild of the interleaved buffer; _ongoingbuf then marks that the
 * next write carries the new data.
 */
public boolean _refreshreq = false;
public boolean _ongoingbuf = false;
public float _controlchamp = 0f;
public float _controlchamp2 = 0f;
/**
 * Masks for the square-wave setters: bit 2^k gives a period of 2^(k+1) samples at 44100 Hz. For
 * example, 16 gives 32 samples, about 1378 Hz, and 1 gives 22050 Hz.
 */
public byte _freq_22k = 0;
public byte _freq_11k = 0;
public byte _freq_5k5 = 0;
public byte _freq_2k7 = 0;
public byte _freq_1k4 = 0;
public byte _freq_0k7 = 0;
public byte _freq_0k3 = 0;
public byte _freq_0k2 = 0;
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
_module = new Object();
_eventname = "";
_firstright = false;
_playon = false;
_play = new anywheresoftware.b4a.agraham.threading.Threading();
_at = new com.stevel05.audiotrack.AudioTracker();
_buffersize = 0;
_buffersizeat = 0;
_buftxcarrier = new short[(int) (0)];
;
_buftxcontrol = new short[(int) (0)];
;
_buftxcontrol2 = new short[(int) (0)];
;
_bufferaudiotx = new short[(int) (0)];
;
_ndataperiod = 0;
_nlooptx = (short) (0);
_powerch = false;
_controlch_22k = false;
_controlch_0k3 = false;
_refreshreq = false;
_ongoingbuf = false;
_controlchamp = 0f;
_controlchamp2 = 0f;
_freq_22k = (byte) (1);
_freq_11k = (byte) (2);
_freq_5k5 = (byte) (4);
_freq_2k7 = (byte) (8);
_freq_1k4 = (byte) (16);
_freq_0k7 = (byte) (32);
_freq_0k3 = (byte) (64);
// 128 does not fit a signed byte and is stored as -128; the setters mask with 0xff to get 128
// back.
_freq_0k2 = (byte) (128);
return "";
}
/**
 * Stops the play loop and spins until the thread finishes; by then the track has been stopped and
 * released.
 */
public String  _close() throws Exception{
_playon = false;
while (_play.getRunning()) {
}
;
return "";
}
public String  _initaudiotrack() throws Exception{
// 44.1 kHz, stereo output, 16-bit PCM
_buffersizeat = com.stevel05.audiotrack.AudioTracker.GetMinBuffersize(44100,12,2);
if (_buffersizeat<0) { 
return "Tx Buffer error, Hardware does not support playing with the given parameters";
};
// pad to a multiple of 1400 above the minimum size
_buffersize = (int) (_buffersizeat+(1400-_buffersizeat%1400));
_ndataperiod = (int) (_buffersize/(double)1400);
if (_nlooptx<_ndataperiod) { 
_nlooptx = (short) (_ndataperiod);
 };
// music stream, streaming mode
_at.Initialize(ba,3,44100,12,2,_buffersize,1);
// Builds the waveforms with the amplitudes already set, so _initialize must set them before this
// call.
_initbufferaudiotx();
return "";
}
public String  _initbufferaudiotx() throws Exception{
int _i = 0;
_bufferaudiotx = new short[_buffersize];
;
_buftxcarrier = new short[(int) (_buffersize/(double)2)];
;
_buftxcontrol = new short[(int) (_buffersize/(double)2)];
;
_buftxcontrol2 = new short[(int) (_buffersize/(double)2)];
;
{
final int step5 = 1;
final int limit5 = (int) (_buffersize/(double)2-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
// Alternates full-scale high and low every sample, a square wave at 22050 Hz.
if (anywheresoftware.b4a.keywords.Common.Bit.And(_i,(int) (1))==0) { 
_buftxcarrier[_i] = (short) (32767);
 }else {
_buftxcarrier[_i] = (short) (-32768);
 };
// cos(PI*i) is +1 or -1, so this also alternates every sample; at 0.5 amplitude it swings roughly
// ±16383.
_buftxcontrol[_i] = (short) (_controlchamp*32767*anywheresoftware.b4a.keywords.Common.Cos(anywheresoftware.b4a.keywords.Common.PI*_i));
// Period of 140 samples, so 44100/140 = 315 Hz.
_buftxcontrol2[_i] = (short) (_controlchamp2*32767*anywheresoftware.b4a.keywords.Common.Cos(anywheresoftware.b4a.keywords.Common.PI*_i/(double)70));
 }
};
// Interleaves the new waveforms at once, so the buffer is ready before playback starts.
_load_carrier2bufferaudiotx();
return "";
}
/**
 * Clears the channel flags, so the first buffer is silent, and sets both control amplitudes to 0.5
 * before the track setup builds the waveforms. On a setup error it returns the message without
 * starting the thread.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _senderb4a,String _event,boolean _firstr) throws Exception{
innerInitialize(_ba);
String _msg = "";
_module = _senderb4a;
_eventname = _event;
_firstright = _firstr;
_powerch = anywheresoftware.b4a.keywords.Common.False;
_controlch_22k = anywheresoftware.b4a.keywords.Common.False;
_controlch_0k3 = anywheresoftware.b4a.keywords.Common.False;
_refreshreq = anywheresoftware.b4a.keywords.Common.False;
_controlchamp = (float) (0.5);
_controlchamp2 = (float) (0.5);
if (anywheresoftware.b4a.keywords.Common.Not(_play.IsInitialized())) { 
_play.Initialise(ba,"Play");
 };
_msg = _initaudiotrack();
if (anywheresoftware.b4a.keywords.Common.Not(_msg.equals(""))) { 
return _msg;
 };
_playon = anywheresoftware.b4a.keywords.Common.True;
_play.Start(this,"PlaySound",new Object[0]);
return "";
}
// Interleaves carrier and control signals into the stereo buffer; firstright selects the channel order
public String  _load_carrier2bufferaudiotx() throws Exception{
int _i = 0;
int _sample = 0;
if (_firstright) { 
{
final int step2 = 1;
final int limit2 = (int) (_buffersize/(double)2-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (_powerch) { 
_bufferaudiotx[(int) (2*_i)] = _buftxcarrier[_i];
 }else {
_bufferaudiotx[(int) (2*_i)] = (short) (0);
 };
// The control slot takes the alternating wave, plus the cosine when enabled, clamped to 16-bit
// range; for example 32767+16383 = 49150 becomes 32767.
_sample = 0;
if (_controlch_22k) { 
_sample = _buftxcontrol[_i];}
;
if (_controlch_0k3) { 
_sample = (int) (_sample+_buftxcontrol2[_i]);}
;
if (_sample>32767) { 
_sample = (int) (32767);};
if (_sample<-32768) { 
_sample = (int) (-32768);};
_bufferaudiotx[(int) (2*_i+1)] = (short) (_sample);
 }
};
 }else {
{
// Same mix with the slots swapped: the carrier goes on odd indices and the control on even ones.
final int step15 = 1;
final int limit15 = (int) (_buffersize/(double)2-1);
_i = (int) (0) ;
for (;_i <= limit15 ;_i = _i + step15 ) {
if (_powerch) { 
_bufferaudiotx[(int) (2*_i+1)] = _buftxcarrier[_i];
 }else {
_bufferaudiotx[(int) (2*_i+1)] = (short) (0);
 };
_sample = 0;
if (_controlch_22k) { 
_sample = _buftxcontrol[_i];}
;
if (_controlch_0k3) { 
_sample = (int) (_sample+_buftxcontrol2[_i]);}
;
if (_sample>32767) { 
_sample = (int) (32767);};
if (_sample<-32768) { 
_sample = (int) (-32768);};
_bufferaudiotx[(int) (2*_i)] = (short) (_sample);
 }
};
 };
return "";
}
/**
 * Thread body: starts the track at full volume and writes the whole interleaved buffer on each
 * pass until _playon clears.
 */
public String  _playsound() throws Exception{
_at.Play();
_at.SetStereoVolume(_at.GetMaxVolume(),_at.GetMaxVolume());
anywheresoftware.b4a.keywords.Common.LogImpl("49961479","Playing ON",(int) (0));
while (_playon) {
_at.WriteShort(_bufferaudiotx,(int) (0),_bufferaudiotx.length);
// Raised one pass after a refresh, so the event fires once the rebuilt buffer has been written.
if (_ongoingbuf) { 
_ongoingbuf = anywheresoftware.b4a.keywords.Common.False;
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_module,_eventname)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_module,_eventname);
 };
 };
// The rebuild runs on this thread between writes, never while WriteShort is consuming the buffer.
if (_refreshreq) { 
_load_carrier2bufferaudiotx();
_ongoingbuf = anywheresoftware.b4a.keywords.Common.True;
_refreshreq = anywheresoftware.b4a.keywords.Common.False;
 };
 };
_at.Stop();
_at.Release();
return "";
}
/**
 * Writes a square wave into the carrier array, high while i & mask is 0. Mask 4 is high for i =
 * 0..3 and low for 4..7, a period of 8 samples or about 5512 Hz; amp 0.5 gives ±16383. It enables
 * the carrier and the alternating control, disables the cosine, and leaves the interleaved buffer
 * unchanged until _refreshreq.
 */
public String  _setcarriersquare(float _amp,byte _mask) throws Exception{
int _i = 0;
_powerch = anywheresoftware.b4a.keywords.Common.True;
_controlch_22k = anywheresoftware.b4a.keywords.Common.True;
_controlch_0k3 = anywheresoftware.b4a.keywords.Common.False;
{
final int step3 = 1;
final int limit3 = (int) (_buffersize/(double)2-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
if (anywheresoftware.b4a.keywords.Common.Bit.And(_i,anywheresoftware.b4a.keywords.Common.Bit.And(_mask,(int) (0xff)))==0) { 
_buftxcarrier[_i] = (short) (32767*_amp);
 }else {
_buftxcarrier[_i] = (short) (-32767*_amp);
 };
 }
};
return "";
}
/**
 * Works like _setcarriersquare but fills the control array. A mask with several bits is high only
 * when all of them are clear in i, so mask 3 gives one high sample in four.
 */
public String  _setcontrolsquare(float _amp,byte _mask) throws Exception{
int _i = 0;
_powerch = anywheresoftware.b4a.keywords.Common.True;
_controlch_22k = anywheresoftware.b4a.keywords.Common.True;
_controlch_0k3 = anywheresoftware.b4a.keywords.Common.False;
{
final int step3 = 1;
final int limit3 = (int) (_buffersize/(double)2-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
if (anywheresoftware.b4a.keywords.Common.Bit.And(_i,anywheresoftware.b4a.keywords.Common.Bit.And(_mask,(int) (0xff)))==0) { 
_buftxcontrol[_i] = (short) (32767*_amp);
 }else {
_buftxcontrol[_i] = (short) (-32767*_amp);
 };
 }
};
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
