// Stand-in for AudioEngineCallBack of the audio engine SDK (not served): the members that the project calls.
package com.hikvision.audio;

public interface AudioEngineCallBack {
}
