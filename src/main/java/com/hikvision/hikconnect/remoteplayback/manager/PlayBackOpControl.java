/*
 * Coordinates the playback screen's operation layer with one or more playback controllers. The
 * caller shares a map of screen layouts to controllers, and one controller at a time is current.
 * setPlayBackControl detaches the previous controller, then wires the new one's search callback
 * and the agent's time bar to this object. Clicks, time-bar drags and calendar or time picks
 * become stop, pause, resume or play-at-time calls on that controller, and the controller reports
 * back through a callback that passes each typed event to the agent only when the agent supports
 * that type. A handler runs the delayed work: hiding the toolbar, calling opAgent.close() and
 * ending the play-all cooldown.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.ui.PlayBackOpAngent;
import com.hikvision.hikconnect.remoteplayback.ui.aPlayBackOpAngent;
import com.hikvision.hikconnect.widget.playback.PlayBackChannelListControl;
import com.hikvision.hikconnect.widget.playback.PlayBackQuality4500Window;
import com.hikvision.hikconnect.widget.playback.PlayBackQualityHcWindow;
import com.hikvision.hikconnect.widget.playback.PlayBackSpeedWindow;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.Utils;
import com.elvoro.iVMS.business.play.CustomRect;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.CalendarPopup;
import unnamed.LocalPlayBackControl;
import unnamed.PlayBackUiCallback;
import unnamed.RemotePlayBackController;
import unnamed.AppUserActionEvent;
import unnamed.LocalInfoManager;
import unnamed.AndroidpnLog;
import unnamed.TimeSelectDialog;

/**
 * One instance acts as the click listener, the calendar popup's dismiss and date-select listener,
 * and the time bar's scroll listener; setPlayBackControl and the click handler register it on
 * those sources.
 */
public class PlayBackOpControl implements View.OnClickListener,
        CalendarPopup.DismissListener, CalendarPopup.DateSelectListener,
        TimeBarHorizontalScrollView.TimeScrollBarScrollListener {

    private static final String LOG_TAG = PlayBackOpControl.class.getName();

    /**
     * Controller that every action goes to. Most click cases and the scroll callbacks call it
     * without a null check, so a controller must be set before those views or the time bar are
     * used.
     */
    public aPlayBackControl currentControl;
    /**
     * Map of screen layouts to controllers, supplied by the caller. Play-all and toggleZoomMode
     * walk every entry and dereference each value, so the values must be non-null.
     */
    private HashMap<PlayBackScreenFrameLayout, aPlayBackControl> controlMap;
    public aPlayBackOpAngent opAgent;
    /**
     * Most recent calendar popup, kept only so that a tap on the date title is ignored while that
     * popup is still showing.
     */
    private CalendarPopup calendarPopup;
    private CustomTouchListener touchListener;
    /**
     * 0 for a remote controller, 1 for a local one and -1 for none; it is handed to the agent
     * together with the controller.
     */
    private int controlType;

    /**
     * The context is cast to Activity for view binding, orientation locking and window queries, so
     * it must be an Activity or those casts throw ClassCastException.
     */
    public PlayBackOpControl(Context context,
            HashMap<PlayBackScreenFrameLayout, aPlayBackControl> controlMap) {
        this.context = context;
        this.controlMap = controlMap;

        // 操作浮层
        opAgent = new PlayBackOpAngent(context);
        // Binds the @OnClick method to views in the activity's layout, which is how those views'
        // clicks reach onClick.
        ButterKnife.bind(this, (Activity) context);

        // Gesture listener for the current controller's touch view. Only toggleZoomMode and
        // updateZoomTouchListener attach it, and the enlarge button also drives it directly
        // through its viewRect, showRect and scale.
        touchListener = new CustomTouchListener() {
            // The enlarge button reads the same speed field to pick its next zoom step, so double
            // tap acts only once that value is above 1.
            @Override
            public final boolean isDoubleClickEnabled() {
                // 如果已经放大过则需要处理双击事件
                return currentControl != null && currentControl.speed > 1.0f;
            }

            @Override
            public final void onSingleClick() {
                // ZOOM模式下单击显示操作栏
                toggleToolbar();
            }

            // Double tap does the same thing as the mode switch button.
            @Override
            public final void onDoubleClick() {
                toggleZoomMode();
            }

            // The enlarge button also calls this directly. adjustLayout receives the view
            // rectangle before the shown rectangle, which is the reverse of this callback's
            // argument order.
            @Override
            public final void onZoomChange(float scale, CustomRect showRect, CustomRect viewRect) {
                // 电子放大区域发生变化
                if (currentControl != null) {
                    currentControl.adjustLayout(scale, viewRect, showRect);
                }
            }

            @Override
            public final void onDragStart(int oldLeftOffset) {

            }


            // Logs a user action only when the drag ends at offset zero; drags that end at any
            // other offset are ignored.
            @Override
            public final void onDragEnd(int newLeftOffset) {
                if (newLeftOffset == 0) {
                    OblatixLog.log(new AppUserActionEvent(120007));
                }
            }

            // This listener never refuses a pinch zoom.
            @Override
            public final boolean canZoom() {
                return true;
            }
        };
    }


    /**
     * Swaps the current controller. The old one is detached first: its search callback and the
     * time-bar listener are cleared, then it is told that playback stopped, so it cannot keep
     * updating the agent. The new one gets controlListener, and the time bar reports to this
     * object.
     */
    public final void setPlayBackControl(aPlayBackControl playBackControl) {
        if (currentControl != null) {
            currentControl.searchCallback = null;
            opAgent.setTimeBarListener(null);
            currentControl.onPlayStopped();
        }
        currentControl = playBackControl;
        if (playBackControl != null) {
            playBackControl.searchCallback = controlListener;
            opAgent.setTimeBarListener(this);

            // A controller that is neither remote nor local leaves controlType at its previous
            // value.
            if (playBackControl instanceof RemotePlayBackController) {
                controlType = 0;
            } else if (playBackControl instanceof LocalPlayBackControl) {
                controlType = 1;
            }
        } else {
            controlType = -1;
        }

        // This also runs for null, so the agent is rebound with no controller and type -1.
        opAgent.bindControl(controlType, playBackControl);
        refreshPlaybackState();
    }

    /**
     * Delayed tasks keyed by what: 1 hides the toolbar after the landscape timeout, 2 calls
     * opAgent.close() five seconds after a record or capture success, and 3 ends the play-all
     * cooldown.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hideToolbar();
                    break;
                case 2:
                    AndroidpnLog.logDebug(LOG_TAG, "removeCaptureRunStart");
                    opAgent.close();
                    break;
                case 3:
                    playAllAllowed = true;
                    break;
            }
        }
    };

    /**
     * This callback is installed only on the current controller. Each typed event reaches the
     * agent only when opAgent.isSupported(type) is true, so events of other types are dropped. The
     * untyped capture and record callbacks below run without that check.
     */
    private PlayBackUiCallback controlListener = new PlayBackUiCallback() {

        @Override
        public final void onErrorShown(int type) {
            if (opAgent.isSupported(type)) {
                opAgent.onCapture();
            }
        }

        @Override
        public final void onSearchStart(int type) {
            if (opAgent.isSupported(type)) {
                opAgent.release();
            }
        }

        @Override
        public final void onPlayUpdate(int type) {
            if (opAgent.isSupported(type)) {
                opAgent.pause();
            }
        }

        @Override
        public final void onPlayStateChange(int type) {
            if (opAgent.isSupported(type)) {
                opAgent.start();
            }
        }

        @Override
        public final void onSearchComplete(int type) {
            if (opAgent.isSupported(type)) {
                // Reads the search from currentControl, which is the only controller holding this
                // callback.
                opAgent.setFileSearch(currentControl.remoteFileSearch);
            }
        }

        @Override
        public final void onSearchFailed(int type) {
            if (opAgent.isSupported(type)) {
                opAgent.stop();
            }
        }

        @Override
        public final void onPausePlay(int type) {
            if (opAgent.isSupported(type)) {
                opAgent.hideHistory();
            }
        }

        @Override
        public final void onPaused(int type) {
            if (opAgent.isSupported(type)) {
                opAgent.onSound();
            }
        }

        @Override
        public final void onStopped(int type) {
            if (opAgent.isSupported(type)) {
                opAgent.onEnlarge();
                // A stopped player closes any open speed window and clears it.
                if (speedWindow != null) {
                    speedWindow.dismiss();
                    speedWindow = null;
                }
            }
        }

        @Override
        public final void onPlayError(int type) {
            if (opAgent.isSupported(type)) {
                opAgent.onQuality();
            }
        }

        @Override
        public final void onSpeedAdjusted(int type, boolean recording) {
            if (opAgent.isSupported(type)) {
                opAgent.setPlaying(recording);
            }
        }

        @Override
        public final void onSetState(int type, boolean recording) {
            if (opAgent.isSupported(type)) {
                opAgent.setEnabled(recording);
            }
        }

        @Override
        public final void onPlaySuccess(int type) {
            if (opAgent.isSupported(type)) {
                // Pushes both the playing and the ready flags to the agent, then reapplies the
                // live or playback setting through refreshPlaybackState.
                opAgent.setControlsVisible(currentControl.isPlaying(), currentControl.isReady());
                refreshPlaybackState();
            }
        }

        @Override
        public final void onSearchResult(RemoteFileSearch fileSearch, int type) {
            if (opAgent.isSupported(type)) {
                opAgent.setFileSearchTime(fileSearch, currentControl.startTime);
            }
        }

        @Override
        public final void onCaptureFailed() {
            Utils.showToast(context, R.string.remoteplayback_capture_fail);
        }

        @Override
        public final void onRecordSuccess(String time) {
            opAgent.showError(time);
            // Removing any pending close first restarts the five-second timer. Repeated messages
            // therefore stay visible until five seconds after the last one, instead of closing
            // early.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 5000);
        }

        @Override
        public final void onRecordFinish() {
            opAgent.onFullscreen();
        }

        @Override
        public final void onCaptureSuccess(String msg) {
            String error = msg;

            opAgent.setTimeText(error);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 5000);
        }

        @Override
        public final void onCapturePicSuccess(String time) {
            opAgent.setDate(time);
        }

        @Override
        public final void onRecordStart() {
            opAgent.onSwitchMode();
        }

        @Override
        public final void onCustomQualityResult(boolean isFullScreen) {
            // Only a switch to full screen closes the quality popups. The references are kept, so
            // a later dismiss reaches the same windows.
            if (isFullScreen) {
                // 如果变更成全屏,那么所有的popup窗口要关闭
                if (quality4500Window != null) {
                    quality4500Window.dismiss();
                }
                if (qualityHcWindow != null) {
                    qualityHcWindow.dismiss();
                }
            }
        }
    };

    /**
     * Cleared when play-all is tapped and set again by handler message 3 after 500 ms, so a tap
     * inside that window only shows a toast.
     */
    private boolean playAllAllowed = true;
    public PlayBackChannelListControl channelListControl;
    /**
     * Popups opened from onClick. They are kept as fields so that a full-screen switch or a
     * stopped player can dismiss them, and each new tap replaces the reference.
     */
    public PlayBackQuality4500Window quality4500Window;
    public PlayBackQualityHcWindow qualityHcWindow;
    public PlayBackSpeedWindow speedWindow;
    private Context context;

    /**
     * Dispatches each bound view by id. Several branches return instead of break, which ends the
     * method the same way.
     */
    @Override
    @OnClick()
    public void onClick(View v) {
        Calendar calendar;
        switch (v.getId()) {
            case R.id.mode_switch_tv:
                toggleZoomMode();
                break;
            case R.id.tab_time_title:

                // getMinDate returns null only if parsing fails, and then this check is skipped.
                // Otherwise, a device clock set earlier than that minimum gets a settings error
                // toast and no calendar.
                Date minDate = getMinDate();
                if (minDate != null && new Date().before(minDate)) {
                    Utils.showToast(context, R.string.calendar_setting_error);
                    return;
                }
                // A tap while the previous popup is still showing does nothing, so only one
                // calendar is open at a time.
                if (calendarPopup != null
                        && calendarPopup.popupWindow != null
                        && calendarPopup.popupWindow.isShowing()) {
                    return;
                }
                // The popup starts on the controller's current day. The activity is locked to
                // portrait while the popup is open, and onDismiss below restores sensor
                // orientation.
                calendarPopup = new CalendarPopup((Activity) context,
                        (RelativeLayout) opAgent.getView(), opAgent.getPlayState(),
                        currentControl.getCalendar().getTime(), currentControl.getPlayer());
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                calendarPopup.dateSelectListener = this;
                calendarPopup.dismissListener = this;
                return;
            case R.id.playback_capture_iv:
                // Opens the album route, then calls opAgent.close().
                ARouter.getInstance().build("/album/list").navigation();
                opAgent.close();
                break;
            // The play button cycles by content status: ready stops, playing pauses, paused
            // resumes, and any other status, such as stopped, starts playback at the time-bar
            // position.
            case R.id.play_btn:
                OblatixLog.log(new AppUserActionEvent(120011));
                aPlayBackControl control = currentControl;
                // Read before the status check but used only in the last branch.
                Calendar calendar2 = opAgent.getCalendar(currentControl);
                if (control.getContentStatus()
                        == PlayBackEnum.PLAYBACK_READY_STATUS) {
                    control.stopPlayer();
                } else if (control.getContentStatus()
                        == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
                    control.pausePlayback();

                } else if (control.getContentStatus()
                        == PlayBackEnum.PLAYBACK_PAUSE_STATUS) {
                    control.resumePlayback();
                } else {
                    control.playFileAt(null, calendar2);
                }
                break;
            case R.id.playback_previously_btn:
                OblatixLog.log(new AppUserActionEvent(120017));
                currentControl.onSeekEnd();
                break;
            case R.id.remoteplayback_time_tv:
                OblatixLog.log(new AppUserActionEvent(120005));
                if (currentControl != null) {
                    Calendar timeCalendar = Calendar.getInstance();

                    // The dialog starts at the controller's startTime, or at today's midnight when
                    // startTime is 0.
                    if (currentControl.startTime != 0) {
                        timeCalendar.setTimeInMillis(currentControl.startTime);
                    } else {
                        timeCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        timeCalendar.set(Calendar.MINUTE, 0);
                        timeCalendar.set(Calendar.SECOND, 0);
                    }
                    TimeSelectDialog.Builder builder
                            = new TimeSelectDialog.Builder(context)
                            .setOnTimeSelectListener(new TimeSelectDialog.OnTimeSelectListener() {

                                @Override
                                public void onTimeSelected(int[] values) {
                                    // Only the hour and minute are replaced, so the date and the
                                    // seconds come from the start time, or are today and zero at
                                    // midnight. The player is stopped first, restarted at the
                                    // picked time, and the time bar is then moved to the new
                                    // startTime.
                                    currentControl.stopPlayer();
                                    timeCalendar.set(Calendar.HOUR_OF_DAY, values[0]);
                                    timeCalendar.set(Calendar.MINUTE, values[1]);
                                    currentControl.playFileAt(null, timeCalendar);
                                    opAgent.setFileSearchTime(currentControl.remoteFileSearch,
                                            currentControl.startTime);
                                }
                            });
                    builder.create(timeCalendar.get(Calendar.HOUR_OF_DAY),
                            timeCalendar.get(Calendar.MINUTE), context.getString(R.string.select_time)).show();
                }

                break;
            case R.id.face_right_iv:
                // The next-day arrow does nothing when the shown day is already today, so this
                // arrow never moves past today.
                calendar = currentControl.getCalendar();
                Calendar today = Calendar.getInstance();
                if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                        && calendar.get(Calendar.DATE) == today.get(Calendar.DATE)) {
                    return;
                }

                // Calendar is lenient by default, so day + 1 rolls over: the last day of a month
                // becomes the first of the next month at 00:00:00. This set call does not change
                // milliseconds.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE) + 1, 0, 0, 0);
                jumpToDate(calendar.getTime());
                break;
            case R.id.face_left_iv:
                calendar = currentControl.getCalendar();
                // Previous day, with no lower bound. Day 1 minus one rolls back to the last day of
                // the previous month.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE) - 1, 0, 0, 0);
                jumpToDate(calendar.getTime());
                break;
            case R.id.sound_btn:
                OblatixLog.log(new AppUserActionEvent(120013));
                currentControl.onRecordStart();
                break;
            case R.id.play_all_btn:
                // Play-all acts on every visible screen together.
                if (!playAllAllowed) {
                    Utils.showToast(context, R.string.ptz_operation_too_frequently);
                    return;
                }
                OblatixLog.log(new AppUserActionEvent(120012));

                playAllAllowed = false;
                // 全屏
                boolean fullscreen = opAgent.isFullscreen();
                for (Map.Entry<PlayBackScreenFrameLayout, aPlayBackControl> control2 : controlMap.entrySet()) {
                    aPlayBackControl playBackOpControl = control2.getValue();
                    View surfaceView
                            = playBackOpControl.view.getSurfaceView();
                    // Screens whose surface view is not VISIBLE are left untouched.
                    if (surfaceView.getVisibility() == View.VISIBLE) {
                        if (fullscreen) {
                            if (playBackOpControl.isPaused()) {
                                playBackOpControl.resumePlayback();
                            } else {
                                playBackOpControl.playFileAt(null, DateTimeUtil.toCalendar(playBackOpControl.startTime));
                            }
                        } else {
                            if (playBackOpControl.getContentStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
                                playBackOpControl.pausePlayback();
                            } else {
                                playBackOpControl.stopPlayer();
                            }
                        }
                    }
                }
                // The agent's loading state is then set to the opposite of the flag just used.
                opAgent.setLoading(!fullscreen);
                // Message 3 re-enables play-all 500 ms later.
                Message msg = Message.obtain();
                msg.what = 3;
                handler.sendMessageDelayed(msg, 500);
                break;
            case R.id.fisheye_btn:
                break;
            case R.id.enlarge_btn:
                OblatixLog.log(new AppUserActionEvent(120016));
                if (currentControl == null) {
                    return;
                }
                // Picks the next zoom step from the current one: [1,2) gives 2, [2,4) gives 4,
                // [4,8) gives 8, and anything else, including 8 or more, wraps back to 1. For
                // example, a speed of 3 gives 4.
                float speed = currentControl.speed;
                float k = 1.0f;
                if (speed >= 1 && speed < 2) {
                    k = 2.0f;
                } else if (speed >= 2 && speed < 4) {
                    k = 4.0f;
                } else if (speed >= 4 && speed < 8) {
                    k = 8.0f;
                } else {
                    k = 1.0f;
                }
                // The view size is taken from the current surface so that the rectangles below
                // match what is on screen.
                touchListener.setViewSize(
                        currentControl.view.getSurfaceView().getWidth(),
                        currentControl.view.getSurfaceView().getHeight());
                // 按倍数放大显示区域,并保持中心位置不变
                float zoomWidth = (touchListener.viewRect.right - touchListener.viewRect.left) * k;
                float zoomHeight = (touchListener.viewRect.bottom - touchListener.viewRect.top) * k;
                // Grows the shown rectangle to k times the view size around its own centre. With
                // viewRect 0..1000 wide, showRect 0..1000 and k 2, the width is 2000 and left = 0
                // - (2000 - 1000) / 2 = -500, so showRect becomes -500..1500.
                float zoomLeft = touchListener.showRect.left - (zoomWidth - (touchListener.showRect.right - touchListener.showRect.left)) / 2.0f;
                float zoomTop = touchListener.showRect.top - (zoomHeight - (touchListener.showRect.bottom - touchListener.showRect.top)) / 2.0f;
                touchListener.showRect.set(zoomLeft, zoomTop, zoomWidth + zoomLeft, zoomHeight + zoomTop);
                // keepInside then adjusts showRect against viewRect before the new scale is
                // applied.
                CustomTouchListener.keepInside(touchListener.viewRect, touchListener.showRect);
                touchListener.scale = k;
                // Reuses the gesture callback so that the controller's layout is adjusted just as
                // it is for a pinch.
                touchListener.onZoomChange(touchListener.scale, touchListener.showRect, touchListener.viewRect);
                break;
            case R.id.playback_quality_btn:
                OblatixLog.log(new AppUserActionEvent(120020));
                // Local controllers get the local quality window. Anything else is cast to
                // RemotePlayBackController, so only those two kinds may reach this branch.
                if (currentControl instanceof LocalPlayBackControl) {
                    quality4500Window
                            = new PlayBackQuality4500Window(context, opAgent.getView(),
                                    opAgent.getPlayState(), (LocalPlayBackControl) currentControl);
                } else {
                    qualityHcWindow
                            = new PlayBackQualityHcWindow(context, opAgent.getView(),
                                    opAgent.getPlayState(),
                                    (RemotePlayBackController) currentControl);
                }
                break;
            case R.id.history_speed_btn:
                OblatixLog.log(new AppUserActionEvent(120019));
                // Each tap builds a new speed window, which the stopped callback later dismisses
                // and clears.
                speedWindow = new PlayBackSpeedWindow(context, opAgent.getView(),
                        opAgent.getPlayState(), currentControl);
                break;
            case R.id.playback_video_btn:
                OblatixLog.log(new AppUserActionEvent(120018));
                currentControl.onPlayEnded();
                break;
            case R.id.playback_video_start_btn:
                OblatixLog.log(new AppUserActionEvent(120018));
                currentControl.onSeekStart();
                break;
        }
    }

    @Override
    public final void onDateSelected(PopupWindow popupWindow, Date date) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            jumpToDate(date);
        }
    }


    @Override
    public final void onScrollChanged(int position) {
        // Each time-bar movement re-attaches the current controller to the agent.
        opAgent.attachControl(currentControl);
    }

    @Override
    public final void onScrollStart() {
        // Dragging the time bar stops playback and cancels the pending toolbar hide, so the bar
        // stays visible during the drag.
        currentControl.stopPlayer();
        handler.removeMessages(1);
    }

    @Override
    public final void onScrollStop() {
        Calendar seekCalendar = opAgent.getCalendar(currentControl);
        // The agent may return no time. In that case nothing plays and the hide timer is not
        // restarted.
        if (seekCalendar == null) {
            AndroidpnLog.warn(LOG_TAG, "onScrollStop: getTimeBarTime == null");
            return;
        }

        resetHideTimer();
        Calendar calendar = currentControl.getCalendar();
        // Matches a drop at exactly 00:00:00 on the day after the controller's day, within the
        // same year and month. Example: the controller is on day 14 and the drop lands on day 15
        // at midnight.
        if (0 == seekCalendar.get(Calendar.HOUR_OF_DAY)
                && 0 == seekCalendar.get(Calendar.MINUTE)
                && 0 == seekCalendar.get(Calendar.SECOND)
                && calendar.get(Calendar.YEAR) == seekCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == seekCalendar.get(Calendar.MONTH)
                && (calendar.get(Calendar.DAY_OF_YEAR) + 1) == seekCalendar.get(Calendar.DAY_OF_YEAR)) {
            // 如果回放时间是这一天的0点0分0秒，那么向前时间条需要修改成23点59分59秒
            Calendar fakeCalendar = Calendar.getInstance();
            fakeCalendar.setTime(seekCalendar.getTime());
            fakeCalendar.set(Calendar.HOUR_OF_DAY, 23);
            fakeCalendar.set(Calendar.MINUTE, 59);
            fakeCalendar.set(Calendar.SECOND, 59);
            // Day 15 at 00:00:00 becomes day 14 at 23:59:59.
            fakeCalendar.add(Calendar.DAY_OF_YEAR, -1);

            // 重新加载资源
            opAgent.setFileSearchTime(currentControl.remoteFileSearch, fakeCalendar.getTimeInMillis());
            // Here playback is only stopped and startTime moved; nothing is started.
            currentControl.stopPlayer();
            currentControl.startTime = fakeCalendar.getTimeInMillis();
        } else {
            currentControl.playFileAt(null, opAgent.getCalendar(currentControl));
        }
    }

    private void jumpToDate(Date date) {
        // Moves playback to the given day. It stops unless already stopped, shows the date, stores
        // a calendar for it on the controller and starts playing at that instant.
        if (currentControl.getContentStatus() != PlayBackEnum.PLAYBACK_STOP_STATUS) {
            currentControl.stopPlayer();
        }

        opAgent.setDate(DateTimeUtil.formatDate(date, "yyyy-MM-dd"));

        // 根据日期获取现在时间时间段
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        currentControl.calendar = calendar;
        currentControl.playFileAt(null, calendar);

    }

    /**
     * Earliest date the calendar accepts, rebuilt on each call. If parsing throws, the trace is
     * printed and null is returned, which the caller treats as no limit.
     */
    private static Date getMinDate() {
        Date parse = null;
        try {
            parse = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2012-01-01");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parse;

    }

    public final void resetHideTimer() {
        // Acts only in landscape: it cancels any pending hide, refreshes the agent, then schedules
        // message 1. In portrait nothing is scheduled, so the toolbar is not hidden automatically.
        if (context != null
                && context.getResources().getConfiguration().orientation
                ==
                Configuration.ORIENTATION_LANDSCAPE) {
            handler.removeMessages(1);
            opAgent.refresh();
            // 发5秒钟后同步的消息
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    private void hideToolbar() {
        // Cancels the pending hide first so that a hide triggered by a tap does not run a second
        // time from the timer.
        handler.removeMessages(1);
        opAgent.onResume();
    }

    public final boolean toggleToolbar() {
        // Returns true only when the toolbar was hidden. In landscape, an agent quality of 0 hides
        // it at once and any other value restarts the five-second timer; portrait always returns
        // false.
        if (context.getResources().getConfiguration().orientation
                ==
                Configuration.ORIENTATION_LANDSCAPE) {
            if (opAgent.getQuality() == 0) {
                hideToolbar();
                return true;
            } else {
                resetHideTimer();
                return false;
            }
        } else {
            return false;
        }
    }

    private void refreshPlaybackState() {
        // The global liveEnabled setting chooses which of the controller's two methods is called;
        // with no controller, nothing happens.
        if (LocalInfoManager.getInstance().liveEnabled) {
            if (currentControl != null) {
                currentControl.onRecordStop();
                return;
            }
        } else if (currentControl != null) {
            currentControl.onPlayStopped();
        }
    }

    /**
     * 对电子放大手势控制器进行依赖注入,如果当前回放窗口是单画面则进行注入,多画面-清除所有的touchEvent监听
     */
    public final void toggleZoomMode() {
        if (currentControl == null) {
            return;
        }
        int width;
        int height;
        // Position 1 takes the first branch: agent speed 2, other screens that report
        // isExtraStopped restarted from their start time, and the gesture listener removed. Any
        // other position sets speed 1, calls extraStop on every other screen and attaches the
        // listener to the current one.
        if (opAgent.getCurrentPosition()
                == 1) {

            OblatixLog.log(new AppUserActionEvent(120015));
            opAgent.setSpeed(2);
            for (Map.Entry<PlayBackScreenFrameLayout, aPlayBackControl> entry : controlMap.entrySet()) {
                aPlayBackControl control = entry.getValue();
                if (control != currentControl && control.isExtraStopped()) {
                    control.playFromStartTime();
                }
            }

            // 移除当前的控制器手势
            currentControl.view.getTouchView().setOnTouchListener(null);
        } else {
            OblatixLog.log(new AppUserActionEvent(120014));
            opAgent.setSpeed(1);

            // 停止其他几个播放器
            for (Map.Entry<PlayBackScreenFrameLayout, aPlayBackControl> entry : controlMap.entrySet()) {
                aPlayBackControl control = entry.getValue();
                if (control == currentControl) {
                    continue;
                }
                control.extraStop();
            }

            // 获取屏幕尺寸
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            width = dm.widthPixels;

            int screenHeight = dm.heightPixels;
            // Portrait height is 16:9 of the screen width: 1080 px wide gives (int) (0.5625 *
            // 1080) = 607.
            height = (int) (0.5625 * width);
            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                Rect rect = new Rect();
                ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int statusBar = rect.top;

                // Other orientations use the screen height minus the top of the visible frame, for
                // example 1080 - 63 = 1017.
                height = screenHeight - statusBar;
            }

            touchListener.setViewSize(width, height);
            currentControl.view.getTouchView().setOnTouchListener(touchListener);
            AndroidpnLog.logDebug("画面数量：", "单画面支持电子放大");
        }

        // Runs in both branches, after the listener has been changed.
        currentControl.release();
    }

    /**
     * Reapplies the gesture listener for the agent's current position, using the same size rule as
     * toggleZoomMode, without changing speed or touching other screens.
     */
    public final void updateZoomTouchListener() {
        if (currentControl == null) {
            return;
        }
        // Here position 1 attaches the listener, whereas in toggleZoomMode position 1 removes it.
        if (opAgent.getCurrentPosition()
                == 1) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            int width = dm.widthPixels;

            int screenHeight = dm.heightPixels;
            int height = (int) (0.5625 * width);
            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                Rect rect = new Rect();
                ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int statusBar = rect.top;

                height = screenHeight - statusBar;
            }

            touchListener.setViewSize(width, height);
            currentControl.view.getTouchView().setOnTouchListener(touchListener);
        } else {
            // 移除当前的控制器手势
            currentControl.view.getTouchView().setOnTouchListener(null);
        }
    }

    public final void setOpMode(int mode) {
        // Passes the mode straight to the agent's setSpeed, without the screen start and stop or
        // listener changes that toggleZoomMode makes.
        opAgent.setSpeed(mode);
    }


    /**
     * Undoes the portrait lock set when the calendar popup opened.
     */
    @Override
    public final void onDismiss() {
        ((Activity) context).setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
