/*
 * Presenter and view contracts for the rename screen. View2 lists the callbacks that
 * ModifyDefendNameActivityPresenter and the siren and relay listeners invoke on the activity when
 * a save ends.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

public class ModifyDefendNameActivityContract
{
  interface Presenter extends BaseContract.Presenter
  {
    
  }
  
  interface View2 extends BaseContract.BaseView
  {
    void onNameModified(String name);
    
    void onSirenError(int errorCode);
    
    void onSirenNameSaved(String name);
    
    void onRequestFailed();

    public abstract void onRelayError(int code);

    public abstract void onRelayNameSaved(String name);
  }
}
