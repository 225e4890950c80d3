/*
 * Signs in, opens the about screen from the me tab and runs its version check twice against the
 * test server. The first answer is read from the latest alert dialog through its Robolectric
 * shadow, and nextScreen must stay empty. After a version is published, the same tap must start
 * the update screen carrying that version.
 */
package com.hikvision.hikconnect.localmgt.about;

import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import cloudserver.AccountEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.update.UpdateActivity;
import com.videogo.restful.bean.resp.RemoteVersion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.R;

/**
 * The version check of the me page's about screen: while the server has no newer version the screen says the app is
 * up to date; once one is published, the check opens the update screen with it.
 */
@RunWith(AppProcessTestRunner.class)
public class AboutActivityTest {

    @Test
    public void theVersionCheckFindsANewerVersion() throws Exception {
        Activity main = CloudUser.signIn("gina");
        tapText(main, main.getString(R.string.tab_more));
        UserSteps.scrollTo(UserSteps.findText(main.getWindow().getDecorView(), main.getString(R.string.about_vstone_txt)));
        tapText(main, main.getString(R.string.about_vstone_txt));
        Activity about = openNext();

        tap(about, R.id.version_check_layout);
        assertEquals(about.getString(R.string.about_page_version_no_update),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No screen is started by the first check, so the dialog is its whole answer.
        assertNull(nextScreen());

        // 99.1 lies above the V1.0 the about screen shows, so the second check sees a newer
        // version.
        AccountEndpoints.publishVersion("99.1", "https://localhost/app.apk", "A faster live view.");
        tap(about, R.id.version_check_layout);
        Intent update = nextScreen();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        // The version travels as a parcelable under the client_version_info extra, and both its
        // name and its change log must match what was published.
        RemoteVersion version = update.getParcelableExtra("client_version_info");
        assertEquals("99.1", version.getLatestVersionName());
        assertEquals("A faster live view.", version.getChangLog());
    }
}
