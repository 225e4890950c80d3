/*
 * Common parent that keeps the view, so cloud and local presenters can call it.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import com.videogo.app.BasePresenter

abstract class BaseAlarmOutputPresenter(val view: AlarmOutputContract.AlarmOutputView) : BasePresenter(view), AlarmOutputContract.Presenter
