package com.hikvision.hikconnect.message;

import static com.elvoro.Laview.UserSteps.chooseArea;
import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.type;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cloudserver.Accounts;
import cloudserver.CloudServer;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.util.MD5Util;
import org.robolectric.RuntimeEnvironment;
import unnamed.R;

/** The message jobs' steps: an account of the stand-in signed in on the login screen, a text found on a screen. */
final class MessageSteps {

    private MessageSteps() {
    }

    /** The account is made on the stand-in, the area chosen, and the account logs in: the main screen. */
    static MainTabActivity signIn(String userName) throws Exception {
        Accounts.Account account = new Accounts.Account();
        account.userName = userName;
        account.password = MD5Util.md5("Secret123");
        account.areaId = 1;
        CloudServer.get().accounts.accounts.put(account.userName, account);
        chooseArea();
        nextScreen();
        ActivityUtils.startLoginScreen(RuntimeEnvironment.getApplication());
        Activity login = openNext();
        type(login, R.id.username_et, userName);
        type(login, R.id.password_et, "Secret123");
        tap(login, R.id.login_btn);
        return (MainTabActivity) openNext();
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
