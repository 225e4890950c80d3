package com.hikvision.hikconnect.account.login;

import static com.elvoro.Laview.CloudUser.waitFor;
import static com.elvoro.Laview.UserSteps.chooseArea;
import static com.elvoro.Laview.UserSteps.findText;
import static com.elvoro.Laview.UserSteps.tapText;
import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.open;
import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.settle;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import cloudserver.Accounts;
import cloudserver.CloudServer;
import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.login.VerifyCodeActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.util.MD5Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import unnamed.R;
import unnamed.UserSession;

/**
 * Log in with account and password on the login screen that the loading screen hands on to: a wrong password shows
 * the app's error and stays; the right one opens the main screen with the account's session, and the me page shows
 * the account; its sign-out ends the session on the server and opens the login screen. The login screen shows what a
 * user needs to sign in, each control laid out with a size and a word, its form in the scroll view that the code
 * scrolls when the keyboard resizes the screen.
 */
@RunWith(AppProcessTestRunner.class)
public class AccountLoginTest {

    private static final String TRANSFERRING = "show user transferring";

    @Test
    public void logInWithAccountAndPassword() throws Exception {
        Accounts.Account account = new Accounts.Account();
        account.userName = "walter";
        account.password = MD5Util.md5("Secret123");
        account.areaId = 1;
        CloudServer.get().accounts.accounts.put(account.userName, account);
        chooseArea();
        nextScreen();
        ActivityUtils.startLoginScreen(RuntimeEnvironment.getApplication());
        Activity login = openNext();

        type(login, R.id.username_et, "walter");
        type(login, R.id.password_et, "Wrong123");
        tap(login, R.id.login_btn);
        assertEquals(login.getString(R.string.login_password_error), ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());

        type(login, R.id.password_et, "Secret123");
        tap(login, R.id.login_btn);
        Activity main = openNext();
        assertEquals(MainTabActivity.class, main.getClass());
        assertEquals("walter", UserSession.getUserWithSession().getUsername());
        String session = UserSession.getSessionIdOrEmpty();
        assertEquals("walter", CloudServer.get().accounts.sessions.get(session));

        tapText(main, main.getString(R.string.tab_more));
        assertNotNull("the me page shows the account", findText(main.getWindow().getDecorView(), "walter"));
        tap(main, R.id.quit_visitor_mode_btn);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertNull("the server ended the session", CloudServer.get().accounts.sessions.get(session));
        assertNull(UserSession.getUserWithSession());
    }

    /**
     * The picture-code screen (which the loading screen opens with the stored credentials when the server asks for a
     * code) logs in an account that is being moved to its standalone region: the app follows the move, and once it
     * is done logs in again and opens the main screen.
     */
    @Test
    public void aMovedAccountLogsInOnceItsMoveIsDone() throws Exception {
        Accounts.Account account = new Accounts.Account();
        account.userName = "vera";
        account.password = MD5Util.md5("Secret123");
        account.areaId = 1;
        account.transferring = true;
        CloudServer.get().accounts.accounts.put(account.userName, account);
        chooseArea();
        nextScreen();
        Bundle bundle = new Bundle();
        bundle.putString("userName", "vera");
        bundle.putString("password", "Secret123");
        Activity verify = open(new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class).putExtras(bundle));

        type(verify, R.id.verify_code_et, "1234");
        tap(verify, R.id.certain_btn);
        String failed = verify.getString(R.string.user_transferring_error);
        waitFor("the end of the move", () -> verify.isFinishing() || failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the move is done", account.transferring);
        assertEquals(MainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /**
     * The screen turns while the move's dialog waits to close: the screen and the dialog are made anew, the new
     * dialog follows the move to its end and closes, and the one that went with the old screen does nothing more.
     */
    @Test
    public void aMoveGoesOnWhenTheScreenTurns() throws Exception {
        Accounts.Account account = new Accounts.Account();
        account.userName = "vera";
        account.password = MD5Util.md5("Secret123");
        account.areaId = 1;
        account.transferring = true;
        CloudServer.get().accounts.accounts.put(account.userName, account);
        chooseArea();
        nextScreen();
        Bundle bundle = new Bundle();
        bundle.putString("userName", "vera");
        bundle.putString("password", "Secret123");
        ActivityController<VerifyCodeActivity> verify = Robolectric.buildActivity(VerifyCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class).putExtras(bundle)).setup();
        settle();

        type(verify.get(), R.id.verify_code_et, "1234");
        verify.get().findViewById(R.id.certain_btn).performClick();
        waitFor("the move's dialog", () -> verify.get().getSupportFragmentManager().findFragmentByTag(TRANSFERRING) != null);
        verify.recreate();
        assertNotNull("the dialog is made anew", verify.get().getSupportFragmentManager().findFragmentByTag(TRANSFERRING));
        settle();
        assertFalse("the move is done", account.transferring);
        assertNull("the dialog closed", verify.get().getSupportFragmentManager().findFragmentByTag(TRANSFERRING));
    }

    /**
     * Guest login: the server offers it, and the login screen logs in with the guest ids kept on the phone. Nothing in
     * the program makes or stores guest ids before a guest login (the guest register call has no caller), so a fresh
     * phone sends none and the server's answer is the app's "no such account".
     */
    @Test
    public void guestLoginOnAFreshPhoneHasNoGuestAccount() throws Exception {
        chooseArea();
        nextScreen();
        ActivityUtils.startLoginScreen(RuntimeEnvironment.getApplication());
        Activity login = openNext();
        View guest = login.findViewById(R.id.guest_login_btn);
        assertTrue("the server offers guest login", guest.isShown());
        tap(guest);
        assertEquals(login.getString(R.string.account_no_exit_hint), ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
    }
}
