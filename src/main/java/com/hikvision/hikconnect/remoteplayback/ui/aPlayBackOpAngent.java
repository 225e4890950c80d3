/*
 * Declares, with no implementation, what a playback operation panel offers the rest of the
 * playback screen. This covers lifecycle calls (start, pause, onResume, stop, close, release),
 * user actions (capture, sound, enlarge, quality, fullscreen, mode switch) and setters for date,
 * time text, speed, file search, loading and playing state. It also declares queries for position,
 * play state, quality and fullscreen. Subclasses must supply every method; bindControl,
 * attachControl, getCalendar and onConfigChanged take an aPlayBackControl as an argument.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.content.res.Configuration;
import android.view.View;

import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.util.Calendar;

public abstract class aPlayBackOpAngent {
  public abstract void bindControl(int type, aPlayBackControl control);

  public abstract void attachControl(aPlayBackControl control);

  public abstract void close();

  public abstract Calendar getCalendar(aPlayBackControl control);

  public abstract int getCurrentPosition();

  public abstract int getPlayState();

  public abstract int getQuality();

  public abstract View getView();

  public abstract void hideHistory();

  public abstract boolean isFullscreen();

  public abstract boolean isSupported(int feature);

  public abstract void onCapture();

  public abstract void onConfigChanged(Configuration configuration, aPlayBackControl control);

  public abstract void onEnlarge();

  public abstract void onFullscreen();

  public abstract void onQuality();

  public abstract void onResume();

  public abstract void onSound();

  public abstract void onSwitchMode();

  public abstract void pause();

  public abstract void refresh();

  public abstract void release();

  public abstract void setControlsVisible(boolean visible, boolean animated);

  public abstract void setDate(String date);

  public abstract void setEnabled(boolean enabled);

  public abstract void setFileSearch(RemoteFileSearch fileSearch);

  public abstract void setFileSearchTime(RemoteFileSearch fileSearch, long time);

  public abstract void setLoading(boolean loading);

  public abstract void setPlaying(boolean playing);

  public abstract void setSpeed(int speed);

  /**
   * The listener type is the scroll callback nested in TimeBarHorizontalScrollView, the time-bar
   * widget class.
   */
  public abstract void setTimeBarListener(TimeBarHorizontalScrollView.TimeScrollBarScrollListener listener);

  public abstract void setTimeText(String text);

  public abstract void showError(String message);

  public abstract void showMessage(String message);

  public abstract void start();

  public abstract void stop();
}
