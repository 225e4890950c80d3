/*
 * Callback for the relay rename request started in saveName. On success it hides loading and hands
 * the view the name it was built with. On error it hides loading and, for alarm host errors only,
 * passes the code to onRelayError.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;

final class RelayNameListener
  extends AsyncListener
{
  final ModifyDefendNameActivityPresenter presenter;
  final String name;

  RelayNameListener(ModifyDefendNameActivityPresenter presenter, String name)
  {
    this.presenter = presenter;
    this.name = name;
  }
  
  @Override
  public final void onError(Throwable error)
  {
    // Requires every error to be a BaseException, because its error code is read below.
    BaseException exception = (BaseException) error;
    super.onError(exception);
    if (this.presenter.view != null) {
      this.presenter.view.hideLoading();
    }
    if ((this.presenter.view != null) && ((exception instanceof AlarmHostException))) {
      this.presenter.view.onRelayError(exception.getErrorCode());
    }
  }
  
  @Override
  public final void onResult(Object result, From from)
  {
    this.presenter.view.hideLoading();
    // The name reported is the one that was sent, fixed at construction.
    this.presenter.view.onRelayNameSaved(this.name);
  }
}
