/*
 * The test signs up twice through the account router's init entry, once by phone number and once
 * by e-mail address, and checks the session's user after each. register walks the agreement,
 * register, verification and password screens in order with openNext, each opened by the tap
 * before it, and reads the sent code from the server's log through lastCode. Only the phone run
 * first types a wrong code and expects a refusal.
 */
package com.hikvision.hikconnect.account.register;

import static com.elvoro.Laview.UserSteps.chooseArea;
import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import cloudserver.CloudServer;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.util.MD5Util;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.R;
import unnamed.UserSession;

/**
 * Register, as the program's register entry opens it (the agreement, then the register screen): with a phone number
 * (a wrong code first, which the server refuses) and with an e-mail address, each with the code the server sent, a
 * password; the new account is logged in and the main screen opens.
 */
@RunWith(AppProcessTestRunner.class)
public class RegisterAccountActivityTest {

    @Test
    public void registerByPhoneAndByEmailThenLogIn() throws Exception {
        chooseArea();
        nextScreen();
        register("5550101", false);
        // The phone account's user name is the typed "5550101" with a leading "1".
        assertEquals("15550101", UserSession.getUserWithSession().getUsername());
        register("ann@example.org", true);
        assertEquals("ann@example.org", UserSession.getUserWithSession().getUsername());
        // The server keeps the account under its e-mail address, with the MD5 of the typed
        // password.
        assertEquals(MD5Util.md5("Garden42"), CloudServer.get().accounts.accounts.get("ann@example.org").password);
    }

    private static void register(String contact, boolean email) throws Exception {
        // initAccount starts the agreement screen that openNext takes next.
        ARouter.getInstance().navigation(IAccountRouterService.class).initAccount(RuntimeEnvironment.getApplication());
        Activity agreement = openNext();
        tap(agreement, R.id.agree_btn);
        Activity register = openNext();
        if (email) {
            tap(register, R.id.switch_register_type_btn);
        }
        type(register, email ? R.id.email_et : R.id.phone_et, contact);
        tap(register, R.id.get_ver_code_btn);
        String code = lastCode();

        Activity verification = openNext();
        if (!email) {
            // The wrong code is whichever of "000000" and "111111" differs from the sent one.
            type(verification, R.id.ver_code_et, code.equals("000000") ? "111111" : "000000");
            tap(verification, R.id.next_btn);
            assertEquals(verification.getString(R.string.register_verify_code_is_incorrect), ShadowToast.getTextOfLatestToast());
            // A refused code starts no new screen.
            assertNull(nextScreen());
        }
        type(verification, R.id.ver_code_et, code);
        tap(verification, R.id.next_btn);
        Activity password = openNext();
        type(password, R.id.password_et, "Garden42");
        tap(password, R.id.complete_btn);
        assertEquals(MainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** The code that the server sent last (its log). */
    private static String lastCode() {
        // lastCode must run right after the code is requested, since it reads only the log's last
        // entry, e.g. "code 123456 to" gives "123456".
        Matcher matcher = Pattern.compile("code (\\d+) to").matcher(CloudServer.get().log.get(CloudServer.get().log.size() - 1));
        matcher.find();
        return matcher.group(1);
    }
}
