package com.hikvision.hikconnect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.home.HomeChannelListFragment;
import com.hikvision.hikconnect.message.MessageTabFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import unnamed.AppSettingKeys;

/**
 * The main screen: it opens on the device list; a tap on the message tab shows the message page in its place
 * (the device list is kept, hidden) and the chosen page is stored for the next start.
 */
@RunWith(AppProcessTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void theMessageTabShowsTheMessagePageInPlaceOfTheDeviceList() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HOME");
        assertTrue("it opens on the device list", home instanceof HomeChannelListFragment && home.isVisible());

        View messageTab = Taps.find(main.getWindow().getDecorView(), main.getString(R.string.message));
        assertNotNull("the message tab", messageTab);
        UserSteps.tap(messageTab);

        Fragment message = main.getSupportFragmentManager().findFragmentByTag("MESSAGE");
        assertTrue("the message page shows", message instanceof MessageTabFragment && message.isVisible());
        assertTrue("the device list is hidden", home.isHidden());
        assertEquals("MESSAGE", AppSettingKeys.CURRENT_MAIN_MENU.get());
    }
}
