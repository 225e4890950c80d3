/*
 * Declares the view callbacks the type-selection screen implements and the presenter calls it
 * makes: loading a type list by key, and selecting a type with its id and an area id.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

public class DetOrDefTypeSelectActivityContract {

     interface DetOrDefTypeSelectView extends BaseContract.BaseView {

         void showTypeList(Object object);

         void highlightSelectedType(String typeId);

         void showLoadState(int state);

         void showLoadFailure();

     }

     interface Presenter extends BaseContract.Presenter {

         void loadTypeList(String s);

         void selectDefendType(String serialNo, String id, int i);

     }
}
