/*
 * Drives the app in-process against a fake cloud server that records accounts, sessions and a log
 * of what it sends. The first test walks the login screen's forgot-password menu through three
 * screens, reading each code from the server's newest log line with last(). The second checks what
 * the menu's second and last rows open. Each last() call must come right after the step that makes
 * the server log, because it reads only the newest line.
 */
package com.hikvision.hikconnect.password;

import static com.elvoro.Laview.UserSteps.chooseArea;
import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.settle;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.tapRow;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import cloudserver.Accounts;
import cloudserver.CloudServer;
import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.util.MD5Util;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.R;
import unnamed.UserSession;

/**
 * Retrieve a password from the login screen's "forgot password": the account and the picture code (a wrong one
 * first, refused), the code sent to the account's phone, the new password; the account is logged in with it.
 */
@RunWith(AppProcessTestRunner.class)
public class RetrievePasswordTest {

    @Test
    public void retrieveThePasswordInThreeStepsAndLogInWithTheNewOne() throws Exception {
        Accounts.Account account = new Accounts.Account();
        account.userName = "bruno";
        account.phone = "15550199";
        // The server keeps the MD5 hash, so the check after the new password compares hashes, not
        // plain text.
        account.password = MD5Util.md5("Old12345");
        account.areaId = 1;
        // The accounts map is keyed by user name, so the "bruno" typed on the login screen finds
        // this record.
        CloudServer.get().accounts.accounts.put(account.userName, account);
        chooseArea();
        nextScreen();
        ActivityUtils.startLoginScreen(RuntimeEnvironment.getApplication());
        Activity login = openNext();
        type(login, R.id.username_et, "bruno");
        tap(login, R.id.forgetPsw_tv);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        // Row 0 is the three-step route tested here; row 1 opens a different route, covered by the
        // second test.
        tapRow(menu, 0);
        settle();

        Activity stepOne = openNext();
        String pictureCode = last("picture code (\\d+)");
        // This picks a code that cannot match. If the server's code is 4821, it types "0000"; only
        // when the code is "0000" does it type "1111".
        type(stepOne, R.id.verify_code_et, pictureCode.equals("0000") ? "1111" : "0000");
        tap(stepOne, R.id.complete_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(stepOne.getString(R.string.register_verify_code_is_incorrect)));
        // A refused code must leave the app on step one without starting another screen.
        assertNull(nextScreen());
        // The log is read again instead of reusing pictureCode, so the code typed is whatever the
        // server logged last after the refusal.
        type(stepOne, R.id.verify_code_et, last("picture code (\\d+)"));
        tap(stepOne, R.id.complete_btn);

        Activity stepTwo = openNext();
        type(stepTwo, R.id.phone_no_et, last("code (\\d+) to bruno"));
        tap(stepTwo, R.id.next_btn);
        Activity stepThree = openNext();
        type(stepThree, R.id.password_et, "New12345");
        type(stepThree, R.id.confirmpsw_et, "New12345");
        tap(stepThree, R.id.complete_btn);
        // The server holds the same Account object put in the map above, so its password field
        // shows the change directly.
        assertEquals(MD5Util.md5("New12345"), account.password);

        openNext();
        // Finishing step three leads to a screen that itself starts the main tab screen, which
        // shows the login with the new password went through.
        assertEquals(MainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The server maps the app's session id to the signed-in user name.
        assertEquals("bruno", CloudServer.get().accounts.sessions.get(UserSession.getSessionIdOrEmpty()));
    }

    @Test
    public void theForgotPasswordMenusSecondRowOpensItsOwnWayAndCancelOpensNone() throws Exception {
        chooseArea();
        nextScreen();
        ActivityUtils.startLoginScreen(RuntimeEnvironment.getApplication());
        Activity login = openNext();
        tap(login, R.id.forgetPsw_tv);
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.content_list), 1);
        Intent byPhone = nextScreen();
        // The extra's default of 0 means a 1 here can only come from the row setting it.
        assertEquals(1, byPhone.getIntExtra("com.videogo.EXTRA_FIND_PWD_TYPE", 0));

        tap(login, R.id.forgetPsw_tv);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        // count minus one takes the last row whatever the menu's length.
        tapRow(menu, menu.getCount() - 1);
        assertNull(nextScreen());
    }

    /** What the server sent last: the code in its last log line. */
    private static String last(String regex) {
        // Only the newest log line is matched. An empty log makes the index -1 and throws.
        Matcher matcher = Pattern.compile(regex).matcher(CloudServer.get().log.get(CloudServer.get().log.size() - 1));
        // A missed match fails here rather than at group(1).
        assertTrue(matcher.find());
        return matcher.group(1);
    }
}
