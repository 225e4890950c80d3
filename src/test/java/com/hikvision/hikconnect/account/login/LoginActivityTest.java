package com.hikvision.hikconnect.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.util.ActivityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import unnamed.R;

/**
 * The login screen, opened as the loading screen opens it, shows what a user needs to sign in: the account and
 * password fields, the login button and the entries to register and to retrieve a password, each laid out with a
 * size and a word, and its form sits in the scroll view that the code scrolls when the keyboard resizes the screen.
 */
@RunWith(AppProcessTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theLoginScreenShowsItsControls() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.startLoginScreen(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the login screen is started", intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().visible().get();

        int[] controls = {R.id.username_et, R.id.password_et, R.id.login_btn, R.id.registernow_tv, R.id.forgetPsw_tv};
        for (int id : controls) {
            String name = screen.getResources().getResourceEntryName(id);
            View view = screen.findViewById(id);
            assertTrue(name + " is shown", view.isShown());
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " is a text view", view instanceof TextView);
            TextView text = (TextView) view;
            assertTrue(name + " shows a word", !TextUtils.isEmpty(text.getText()) || !TextUtils.isEmpty(text.getHint()));
        }
        assertTrue("the form scrolls", screen.findViewById(R.id.scroll_view) instanceof ScrollView);
    }
}
