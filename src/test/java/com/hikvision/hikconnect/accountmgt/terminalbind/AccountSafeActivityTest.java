package com.hikvision.hikconnect.accountmgt.terminalbind;

import static com.elvoro.Laview.UserSteps.chooseArea;
import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.tapText;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import cloudserver.AccountEndpoints;
import cloudserver.Accounts;
import cloudserver.CloudServer;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.videogo.util.MD5Util;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import unnamed.LocalInfoManager;
import unnamed.R;

/**
 * Terminal binding from the me page's account safety: the binding is off; turned on, this phone is the account's
 * bound terminal, and the terminal list shows it. A login from a phone that isn't bound asks for a code sent to the
 * account and binds the phone with it; a terminal deleted from the list is unbound once a code validates it, and
 * stays bound, with the app going on, when the server fails the delete.
 */
@RunWith(AppProcessTestRunner.class)
public class AccountSafeActivityTest {

    @Test
    public void turningTheBindingOnBindsThisPhoneAndListsIt() throws Exception {
        Activity main = CloudUser.signIn("dora", given -> given.email = "dora@example.org");
        tapText(main, main.getString(R.string.tab_more));
        tapText(main, main.getString(R.string.localmgt_account_safe));

        Activity safe = openNext();
        View manage = safe.findViewById(R.id.terminal_manage_layout);
        assertEquals("the binding is off", View.GONE, manage.getVisibility());
        tap(safe, R.id.terminal_bind_btn);
        assertEquals("the binding is on", View.VISIBLE, manage.getVisibility());
        tap(manage);
        Activity list = openNext();
        ListView terminals = ((PullToRefreshListView) list.findViewById(R.id.terminal_device_list)).getRefreshableView();
        assertEquals(1, terminals.getAdapter().getCount());
        assertEquals("this phone is the bound terminal", LocalInfoManager.getInstance().getHardwareCode(),
                ((TerminalBindDeviceInfo) terminals.getAdapter().getItem(0)).getSign());
    }

    @Test
    public void aLoginFromAnUnboundPhoneBindsItWithTheCodeSent() throws Exception {
        Accounts.Account account = new Accounts.Account();
        account.userName = "erik";
        account.email = "erik@example.org";
        account.password = MD5Util.md5("Erik1234");
        account.terminalBinding = true;
        account.terminals.add("another phone");
        CloudServer.get().accounts.accounts.put(account.userName, account);
        chooseArea();
        nextScreen();
        ActivityUtils.startLoginScreen(RuntimeEnvironment.getApplication());
        Activity login = openNext();
        type(login, R.id.username_et, "erik");
        type(login, R.id.password_et, "Erik1234");
        tap(login, R.id.login_btn);
        confirm();

        Activity validate = openNext();
        assertTrue(CloudUser.texts(validate).toString(), CloudUser.texts(validate).toString().contains("e****k@example.org"));
        tap(validate, R.id.terminal_validate_next);
        Activity complete = openNext();
        enterCode(complete, R.string.register_verify_code_is_incorrect);
        assertEquals(MainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue("this phone is bound", account.terminals.contains(LocalInfoManager.getInstance().getHardwareCode()));
    }

    @Test
    public void aTerminalDeletedFromTheListIsUnbound() throws Exception {
        PullToRefreshListView terminals = deleteAnotherPhone("fred");
        assertEquals(Collections.singleton(LocalInfoManager.getInstance().getHardwareCode()),
                CloudServer.get().accounts.accounts.get("fred").terminals);
        assertEquals("the list shows what is left", 1, terminals.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void aDeleteThatTheServerFailsLeavesTheTerminalsListed() throws Exception {
        CloudServer.get().route("/api/user/terminal/delete", request -> {
            throw new IllegalStateException("the server fails");
        });
        try {
            PullToRefreshListView terminals = deleteAnotherPhone("gina");
            assertFalse("the app goes on", ShadowProcess.wasKilled(Process.myPid()));
            assertEquals(2, CloudServer.get().accounts.accounts.get("gina").terminals.size());
            assertEquals(2, terminals.getRefreshableView().getAdapter().getCount());
        } finally {
            AccountEndpoints.register(CloudServer.get()); // the server's own endpoints again
        }
    }

    /**
     * Signed in as the user, with this phone and "another phone" bound: selects the other phone in the terminal list,
     * deletes it and validates the delete with the code sent. Returns the list.
     */
    private static PullToRefreshListView deleteAnotherPhone(String user) throws Exception {
        Activity main = CloudUser.signIn(user);
        Accounts.Account account = CloudServer.get().accounts.accounts.get(user);
        account.email = user + "@example.org";
        account.terminalBinding = true;
        account.terminals.add(LocalInfoManager.getInstance().getHardwareCode());
        account.terminals.add("another phone");
        tapText(main, main.getString(R.string.tab_more));
        tapText(main, main.getString(R.string.localmgt_account_safe));
        Activity safe = openNext();
        tap(safe.findViewById(R.id.terminal_manage_layout));
        Activity list = openNext();
        PullToRefreshListView terminals = list.findViewById(R.id.terminal_device_list);
        assertEquals(2, terminals.getRefreshableView().getAdapter().getCount());

        tap(UserSteps.titleButton(list)); // edit: the check button switches the list to selecting
        ListView rows = terminals.getRefreshableView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("another phone".equals(((TerminalBindDeviceInfo) rows.getAdapter().getItem(i)).getSign())) {
                UserSteps.tapRow(rows, i);
            }
        }
        tap(list, R.id.terminal_device_delete_tv);
        confirm();
        Activity validate = openNext();
        tap(validate, R.id.terminal_validate_next);
        Activity complete = openNext();
        // signed in with an account, the code binds this phone and the validation's result sends the delete
        enterCode(complete, R.string.verify_code_error_sms);
        return terminals;
    }

    /** Taps the positive button of the dialog shown last. */
    private static void confirm() throws InterruptedException {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Types a wrong code, which the screen refuses with the message, then the code the server sent (its log). */
    private static void enterCode(Activity complete, int refusal) throws InterruptedException {
        List<String> log = CloudServer.get().log;
        Matcher sent = Pattern.compile("code (\\d+) to ").matcher(log.get(log.size() - 1));
        assertTrue(log.toString(), sent.find());
        type(complete, R.id.terminal_validate_code_et, sent.group(1).equals("000000") ? "111111" : "000000");
        tap(complete, R.id.terminal_validate_complete);
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().startsWith(complete.getString(refusal)));
        type(complete, R.id.terminal_validate_code_et, sent.group(1));
        tap(complete, R.id.terminal_validate_complete);
    }
}
