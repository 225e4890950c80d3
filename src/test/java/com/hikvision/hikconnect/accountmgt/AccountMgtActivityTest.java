/*
 * The test signs in as "clara", who has a phone, opens the account's information from the me tab
 * and checks the name shown. It then changes the password twice through changePassword, first with
 * a wrong old password that is refused and then with the right one. Last it cancels the account
 * with the code the server logged and checks that the success screen follows and the server no
 * longer holds the account.
 */
package com.hikvision.hikconnect.accountmgt;

import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.tapText;
import static com.elvoro.Laview.UserSteps.titleButton;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import cloudserver.Accounts;
import cloudserver.CloudServer;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.hikvision.hikconnect.accountmgt.cancellation.CancellationSuccessActivity;
import com.videogo.util.MD5Util;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.R;

/**
 * Account management from the me page: the account's information, a password change (a wrong old password first,
 * which the server refuses), and the account's cancellation with the code sent to its phone.
 */
@RunWith(AppProcessTestRunner.class)
public class AccountMgtActivityTest {

    @Test
    public void accountInfoPasswordChangeAndCancellation() throws Exception {
        // The phone gives the cancellation a number to send its code to.
        Activity main = CloudUser.signIn("clara", given -> given.phone = "15550177");
        Accounts.Account account = CloudServer.get().accounts.accounts.get("clara");
        tapText(main, main.getString(R.string.tab_more));
        tapText(main, "clara");

        Activity info = openNext();
        assertEquals("clara", ((TextView) info.findViewById(R.id.tv_userName_account_value)).getText().toString());
        Activity password = changePassword(info, "Wrong123");
        assertEquals(password.getString(R.string.old_password_error), ShadowToast.getTextOfLatestToast());
        // A refused change leaves the password screen open, so the test finishes it itself before
        // the second try opens a new one.
        assertFalse(password.isFinishing());
        password.finish();
        // "Secret123" is the signed-in account's password, so this change goes through.
        password = changePassword(info, "Secret123");
        // A successful change closes the password screen on its own.
        assertTrue(password.isFinishing());
        // The server changes this same Account object, so the new password's MD5 shows here.
        assertEquals(MD5Util.md5("Second12"), account.password);

        tap(info, R.id.account_cancellation_layout);
        Activity cancellation = openNext();
        tap(cancellation, R.id.cancellation_tv);
        // The confirm dialog is the support library's AlertDialog, so the cast must use that
        // class.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Activity verification = openNext();
        // The code must be read before anything else adds to the server's log.
        type(verification, R.id.ver_code_et, lastCode());
        tap(verification, R.id.cancellation_btn);
        assertEquals(CancellationSuccessActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertFalse("the account is gone", CloudServer.get().accounts.accounts.containsKey("clara"));
    }

    /** The password screen from the account's information: the old password, then "Second12" twice, each confirmed. */
    private static Activity changePassword(Activity info, String old) throws Exception {
        // Each of the three fields is confirmed with the title button before the next one is
        // typed.
        tap(info, R.id.modify_psw_ryt);
        Activity password = openNext();
        type(password, R.id.input_old_pwd_et, old);
        tap(titleButton(password));
        type(password, R.id.input_new_pwd_et, "Second12");
        tap(titleButton(password));
        type(password, R.id.confirm_new_pwd_et, "Second12");
        tap(titleButton(password));
        return password;
    }

    private static String lastCode() {
        Matcher matcher = Pattern.compile("code (\\d+) to").matcher(CloudServer.get().log.get(CloudServer.get().log.size() - 1));
        // A log entry without a code fails here as an assertion and does not reach group(1).
        assertTrue(matcher.find());
        return matcher.group(1);
    }
}
