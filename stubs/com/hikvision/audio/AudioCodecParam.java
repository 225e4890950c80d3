// Stand-in for AudioCodecParam of the audio engine SDK (not served): the members that the project calls.
package com.hikvision.audio;

public class AudioCodecParam {
}
