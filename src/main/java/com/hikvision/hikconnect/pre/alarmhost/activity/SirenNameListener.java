/*
 * Callback for the siren rename request started in saveName. On success it hides loading and
 * reports the stored name to onSirenNameSaved. On error it hides loading and forwards the code to
 * onSirenError only for alarm host errors.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;

final class SirenNameListener
  extends AsyncListener
{
  final ModifyDefendNameActivityPresenter presenter;
  final String name;

  SirenNameListener(ModifyDefendNameActivityPresenter presenter, String name)
  {
    this.presenter = presenter;
    this.name = name;
  }
  
  @Override
  public final void onError(Throwable error)
  {
    // Requires a BaseException, whose error code is read below.
    BaseException exception = (BaseException) error;
    super.onError(exception);
    this.presenter.view.hideLoading();
    // Any other exception type ends with loading hidden and no message shown.
    if ((exception instanceof AlarmHostException) && (this.presenter.view != null)) {
      this.presenter.view.onSirenError(exception.getErrorCode());
    }
  }
  
  @Override
  public final void onResult(Object result, From from)
  {
    this.presenter.view.hideLoading();
    this.presenter.view.onSirenNameSaved(this.name);
  }
}
