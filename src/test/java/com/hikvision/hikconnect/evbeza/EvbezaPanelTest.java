package com.hikvision.hikconnect.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PyroClient;
import unnamed.PyroClientHelper;

/**
 * The second panel family's screens, entered as the device list enters them: a tap on the panel's card opens the
 * user code and password screen (route /device/evbeza/verifyUserOneActivity), whose log-in opens the panel screen.
 */
@RunWith(AppProcessTestRunner.class)
public class EvbezaPanelTest {

    private static final String PANEL = "PYRO00001";

    /** Types the user code and password on the verify screen and taps log in; gives back the panel screen. */
    private static EvbezaMainActivity logIn(String panelId, String userCode, String password) {
        Intent fromCard = new Intent(RuntimeEnvironment.getApplication(), VerifyUserOneActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", panelId);
        VerifyUserOneActivity verify = Robolectric.buildActivity(VerifyUserOneActivity.class, fromCard).setup().get();
        ((EditText) verify.findViewById(R.id.usercode_name_et)).setText(userCode);
        ((EditText) verify.findViewById(R.id.pwd_name_et)).setText(password);
        TitleBar titleBar = verify.findViewById(R.id.title_bar);
        titleBar.rightLayout.getChildAt(titleBar.rightLayout.getChildCount() - 1).performClick();
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertNotNull("log in opens the panel screen", next);
        assertEquals(EvbezaMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EvbezaMainActivity.class, next).setup().get();
    }

    @Test
    public void thePanelScreenOpensPastTheNativeLibraryLoad() {
        EvbezaMainActivity panel = logIn(PANEL, "1234", "Secret1");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.isFinishing());
        PyroClient client = PyroClientHelper.getInstance().clients.get(PANEL + false);
        assertNotNull("the screen made the panel's client, with its panel connection", client.session.homeControl);
    }
}
