/*
 * Plays alarm feedback through one shared MediaPlayer and one shared Vibrator held in static
 * fields. playNotice chooses by ringer mode: silence does nothing, vibrate mode runs a pattern,
 * and any other mode plays a sound. Each new sound releases the previous player, so only one is
 * held at a time. stopNotice cancels vibration and stops and releases the player; it and
 * playNotice are synchronized on the class.
 */
package com.hikvision.hikconnect.androidpn;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.hikvision.hikconnect.R;
import com.videogo.alarm.AlarmType;

import unnamed.TypedPreference;

/**
 * 类说明：播放提示音
 */
public class NoticeVoiceUtil {
    /**
     * Replaced on each sound request and set to null by stopNotice.
     */
    private static MediaPlayer mpInfo;
    /**
     * Fetched lazily in vibrate mode; stopNotice clears it, so the next vibration fetches it
     * again.
     */
    private static Vibrator vrNotice;

    //关闭提示
    public static synchronized void stopNotice() {
        if (vrNotice != null) {
            vrNotice.cancel();
            vrNotice = null;
        }

        if (mpInfo != null) {
            mpInfo.stop();
            mpInfo.release();
        }

        mpInfo = null;
    }

    //播放声音提示
    public static synchronized void playNotice(Context context, int alarmType, int ringTone) {

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT: /* 静音 */
                break;
            case AudioManager.RINGER_MODE_VIBRATE: /*震动*/
                if (vrNotice == null) {
                    vrNotice = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                } else {
                    // Cancelling first stops a running pattern from overlapping the new one.
                    vrNotice.cancel();
                }
                if (ringTone == 2) {
                    // The pattern alternates off and on, starting with off, and -1 plays it once
                    // with no repeat. That gives three pulses over 3600 ms here, against one pulse
                    // over 1200 ms below.
                    long[] pattern = {200, 1000, 200, 1000, 200, 1000}; // OFF(200), ON(1000)
                    vrNotice.vibrate(pattern, -1);
                } else {
                    long[] pattern = {200, 1000}; // OFF(200), ON(1000)
                    vrNotice.vibrate(pattern, -1);
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL: /* 正常 */
            // Any ringer mode other than silent or vibrate is treated as normal and plays sound.
            default:
                if (mpInfo != null) {
                    mpInfo.release();
                }
                try {
                    mpInfo = new MediaPlayer();
                    mpInfo.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    if (ringTone == 2) {
                        // Only ringTone 2 picks the sound by alarm type. The descriptor may be
                        // closed once setDataSource returns, because the player keeps its own
                        // reference.
                        AssetFileDescriptor afd = context.getResources().openRawResourceFd(getAlarmSoundRes(alarmType));
                        mpInfo.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                    } else if(ringTone == 3){
                        // ringTone 3 plays the user-chosen URI stored in preferences; any other
                        // value uses the system default notification sound.
                        mpInfo.setDataSource(context, Uri.parse(TypedPreference.CUSTOM_RINGTONE_URI.getValue()));
                    } else {
                        mpInfo.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    }
                    // prepare is synchronous, so the caller blocks until the source is ready.
                    mpInfo.prepare();
                    mpInfo.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void playNoticeByAlarmType(Context context, int ringTone) {
        // Passes 0 as the alarm type, which matters only when ringTone is 2.
        playNotice(context, 0, ringTone);
    }

    public static void playNoticeFromUri(Context context, String uri) {
        // Unlike playNotice, this ignores the ringer mode and always tries to play the given URI.
        if (mpInfo != null) {
            mpInfo.release();
        }
        try {
            mpInfo = new MediaPlayer();
            mpInfo.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mpInfo.setDataSource(context, Uri.parse(uri));
            mpInfo.prepare();
            mpInfo.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前报警类型的声音资源
     */
    public static int getAlarmSoundRes(int alarmType) {
        // Checks run in order and the first match wins; any id that matches none of them gets
        // notice_strong.
        int soundRes;
        if (alarmType == AlarmType.URGENT_BUTTON_ALARM.getId()) { /* 求助按钮报警 */
            soundRes = R.raw.help;

        } else if (alarmType == AlarmType.DOOR_ALARM.getId()
                || alarmType == AlarmType.MOVE_MAGNETOMETER_ALARM.getId()
                || alarmType == AlarmType.BODY_ALARM.getId()) {
            soundRes = R.raw.burst; /* 门磁报警  移动侦测报警   人体红外报警*/

        } else if (alarmType == AlarmType.SMOKE_ALARM.getId()) {
            soundRes = R.raw.smokealarm; /* 烟感报警 */
        } else {
            soundRes = R.raw.notice_strong; /* 默认警告声 */
        }
        return soundRes;
    }
}
