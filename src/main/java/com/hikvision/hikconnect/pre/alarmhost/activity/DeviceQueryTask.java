/*
 * Runs on a worker thread to look up a device by the serial in the intent's device-id extra, then
 * reports to the handler. On success it sends what 1. On a network or extra exception it sends
 * what 2 with the error code in arg1. With no handler it only logs the error.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.AndroidpnLog;

final class DeviceQueryTask
  implements Runnable
{
  final ModifyDefendNameActivityPresenter presenter;
  final Intent intent;
  final Handler handler;

  DeviceQueryTask(ModifyDefendNameActivityPresenter presenter, Intent intent, Handler handler)
  {
    this.presenter = presenter;
    this.intent = intent;
    this.handler = handler;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // This is a blocking call, so it runs here on the thread that saveName starts. Its return
      // value is not kept; only success or failure matters.
      CameraMgtCtrl.queryCameraBySN(this.intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID"), 1);
      if (this.handler != null)
      {
        Message message = Message.obtain();
        message.what = 1;
        this.handler.sendMessage(message);
        return;
      }
      AndroidpnLog.logError(ModifyDefendNameActivity.TAG, "sendMessage-> mMsgHandler object is null");
      return;
    }
    catch (VideoGoNetSDKException|ExtraException e)
    {
      e.printStackTrace();
      if (this.handler != null)
      {
        Message message = Message.obtain();
        message.what = 2;
        // Both exception types carry a code. The activity's handler compares it to 105001 to
        // choose between showing a toast and saving the name anyway.
        message.arg1 = e instanceof ExtraException ? ((ExtraException) e).getErrorCode() : ((VideoGoNetSDKException) e).getErrorCode();
        this.handler.sendMessage(message);
        return;
      }
      AndroidpnLog.logError(ModifyDefendNameActivity.TAG, "sendMessage-> mMsgHandler object is null");
    }
  }
}
