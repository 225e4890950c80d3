package com.hikvision.hikconnect.accountmgt.terminalbind;

import static com.elvoro.Laview.UserSteps.chooseArea;
import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.tapText;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import cloudserver.Accounts;
import cloudserver.CloudServer;
import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.videogo.util.MD5Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import unnamed.LocalInfoManager;
import unnamed.R;

/**
 * Terminal binding from the me page's account safety: the binding is off; turned on, this phone is the account's
 * bound terminal, and the terminal list shows it.
 */
@RunWith(AppProcessTestRunner.class)
public class AccountSafeActivityTest {

    @Test
    public void turningTheBindingOnBindsThisPhoneAndListsIt() throws Exception {
        Accounts.Account account = new Accounts.Account();
        account.userName = "dora";
        account.email = "dora@example.org";
        account.password = MD5Util.md5("Dora1234");
        account.areaId = 1;
        CloudServer.get().accounts.accounts.put(account.userName, account);
        chooseArea();
        nextScreen();
        ActivityUtils.startLoginScreen(RuntimeEnvironment.getApplication());
        Activity login = openNext();
        type(login, R.id.username_et, "dora");
        type(login, R.id.password_et, "Dora1234");
        tap(login, R.id.login_btn);
        Activity main = openNext();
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
}
