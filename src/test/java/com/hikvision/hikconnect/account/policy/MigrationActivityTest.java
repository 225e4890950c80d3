package com.hikvision.hikconnect.account.policy;

import static com.elvoro.Laview.UserSteps.chooseArea;
import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.app.Fragment;
import cloudserver.Accounts;
import cloudserver.CloudServer;
import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.util.MD5Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import unnamed.R;
import unnamed.UserSession;

/**
 * The account migration: the login of an account that the server must move first opens the migration screen; the
 * user agrees to the agreement and the statement, the account is moved and signed in, and the main screen follows.
 */
@RunWith(AppProcessTestRunner.class)
public class MigrationActivityTest {

    @Test
    public void anAccountToMoveIsMovedAndSignedIn() throws Exception {
        Accounts.Account account = new Accounts.Account();
        account.userName = "ida";
        account.password = MD5Util.md5("Ida12345");
        account.needTrans = true;
        CloudServer.get().accounts.accounts.put(account.userName, account);
        chooseArea();
        nextScreen();
        ActivityUtils.startLoginScreen(RuntimeEnvironment.getApplication());
        Activity login = openNext();
        type(login, R.id.username_et, "ida");
        type(login, R.id.password_et, "Ida12345");
        tap(login, R.id.login_btn);

        MigrationActivity migration = (MigrationActivity) openNext();
        for (Fragment page : migration.getSupportFragmentManager().getFragments()) {
            tap(page.getView().findViewById(R.id.agree_btn));
        }
        assertFalse("the server moved the account", account.needTrans);
        assertEquals(MainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("ida", UserSession.getUserWithSession().getUsername());
    }
}
