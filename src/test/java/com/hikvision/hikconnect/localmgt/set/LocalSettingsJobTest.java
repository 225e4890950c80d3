/*
 * Exercises the me page's settings screens in three tests, each signing in through mePage and
 * going to tab 2. The first changes the boot push switch, the traffic warning and the notice
 * sound, closes the screens, and checks both the reopened screen and the stored values. The second
 * flips two switch rows, and the third walks the about, traffic and customer service pages from
 * the me tab. Screens opened by a tap are taken with follow and plain intents with started, while
 * settle lets pending work finish before a value is read.
 */
package com.hikvision.hikconnect.localmgt.set;

import static com.elvoro.Laview.Taps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.elvoro.iVMS.business.localconfig.LocalConfigBusiness;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.localmgt.about.HikServiceIntroActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppPreferences;
import unnamed.LocalInfoManager;

/** The local settings of the me page: the settings, about and its pages, traffic, customer service. */
@RunWith(AppProcessTestRunner.class)
public class LocalSettingsJobTest {

    /** Signed in (the settings page shows the push rows to a signed-in user), the me tab. */
    private static MainTabActivity mePage() throws Exception {
        MainTabActivity home = (MainTabActivity) CloudUser.signIn("settings@example.com");
        tab(home, 2);
        return home;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsAreKeptWhenTheScreenOpensAgain() throws Exception {
        MainTabActivity home = mePage();
        tap(home.getWindow().getDecorView(), home.getString(R.string.set_function_set_txt));
        Activity settings = follow();
        // Read before the tap, so the later assertNotEquals proves a flip whichever way the switch
        // started.
        boolean bootPush = LocalInfoManager.getInstance().bootReceivePush;
        UserSteps.tap(settings, R.id.auto_boot_receive_push_btn);
        UserSteps.tap(settings, R.id.flow_set_btn);
        Activity warning = follow();
        // The warning screen's choices are the second child of the first child of its content
        // view, and row 4 is the one the test expects to show as 30MB.
        ListView values = (ListView) ((ViewGroup) ((ViewGroup) warning.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        UserSteps.tapRow(values, 4);
        back(warning, settings);
        UserSteps.tap(settings, R.id.message_push_follow_layout);
        Activity sound = follow();
        tap(sound.getWindow().getDecorView(), sound.getString(R.string.set_notice_voice_strong));
        sound.finish();
        // Both screens are closed so that the next tap builds a new settings screen, which must
        // read the stored values.
        settings.finish();

        tap(home.getWindow().getDecorView(), home.getString(R.string.set_function_set_txt));
        Activity again = follow();
        assertEquals("30MB", text(again, R.id.flow_tv));
        assertEquals(again.getString(R.string.set_notice_voice_strong), text(again, R.id.flow_tv_notice));
        assertNotEquals(bootPush, LocalInfoManager.getInstance().bootReceivePush);
        // The stored int, not only the label, must be 30; the default 20 would show if the key had
        // never been written.
        assertEquals("the threshold is stored where the next start reads it", 30,
                LocalInfoManager.getInstance().prefs.getInt("limit_flow", 20));
    }

    /** The switches of the hard decode and pad version rows turn their settings on and off. */
    @Test
    public void theSwitchRowsTurnTheirSettings() throws Exception {
        MainTabActivity home = mePage();
        tap(home.getWindow().getDecorView(), home.getString(R.string.set_function_set_txt));
        Activity settings = follow();
        // Both values are captured first, as with the boot push switch, so each check passes for
        // either starting state.
        boolean hardDecode = LocalConfigBusiness.getInstance().isHardDecode();
        boolean padVersion = AppPreferences.padVersion.get();
        UserSteps.tap(settings, R.id.hard_decode_switch_imageview);
        UserSteps.tap(settings, R.id.pad_version_button);
        assertNotEquals(hardDecode, LocalConfigBusiness.getInstance().isHardDecode());
        assertNotEquals(padVersion, AppPreferences.padVersion.get());
    }

    @Test
    public void aboutTrafficAndServicePagesShowTheirContent() throws Exception {
        MainTabActivity home = mePage();
        UserSteps.scrollTo(find(home.getWindow().getDecorView(), home.getString(R.string.about_vstone_txt)));
        tap(home.getWindow().getDecorView(), home.getString(R.string.about_vstone_txt));
        Activity about = follow();
        assertEquals("V1.0", text(about, R.id.version_text));
        tap(about.getWindow().getDecorView(), about.getString(R.string.about_page_service_item));
        Intent terms = started();
        assertEquals(CommonWebActivity.class.getName(), terms.getComponent().getClassName());
        // The terms page is a CommonWebActivity opened on the server's service URL, passed in its
        // url extra.
        assertEquals("the service terms", unnamed.ServerUrls.INSTANCE.getServiceUrl(), terms.getExtras().getString("url"));
        tap(about.getWindow().getDecorView(), "Service introduction");
        assertEquals(HikServiceIntroActivity.class.getName(), started().getComponent().getClassName());

        LocalInfoManager traffic = LocalInfoManager.getInstance();
        // 3 * 1024 * 1000 = 3,072,000, the total that the traffic page must print as 3.00MB,
        // padded with a space on each side.
        traffic.setTotalFlow(3 * 1024 * 1000);
        UserSteps.scrollTo(find(home.getWindow().getDecorView(), home.getString(R.string.clear_flow_txt)));
        tap(home.getWindow().getDecorView(), home.getString(R.string.clear_flow_txt));
        Activity flow = follow();
        assertEquals(" 3.00MB ", text(flow, R.id.total_flow_value_tv));
        UserSteps.tap(flow, R.id.clear_btn);
        // The clear button asks for confirmation, and its positive button does the clearing.
        UserSteps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Settled before reading, so the cleared total has reached both the store and the label.
        settle(flow);
        assertEquals("cleared", 0, traffic.totalFlow);
        // Once cleared, the label drops to KB units and has no padding.
        assertEquals("0.00KB", text(flow, R.id.total_flow_value_tv));

        UserSteps.scrollTo(find(home.getWindow().getDecorView(), home.getString(R.string.about_page_service_item)));
        tap(home.getWindow().getDecorView(), home.getString(R.string.about_page_service_item));
        Activity service = follow();
        WebView chat = (WebView) service.findViewById(R.id.webview);
        // The service page's web view must have loaded a URL carrying a ClientID query parameter.
        assertTrue(shadowOf(chat).getLastLoadedUrl().contains("ClientID="));
    }
}
