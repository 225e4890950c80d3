package com.hikvision.hikconnect.account.area;

import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.open;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.titleButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import cloudserver.CloudServer;
import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.login.LoadingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import unnamed.AreaManager;
import unnamed.R;

/**
 * A first start's area choice, on the screen that the loading screen hands on to: the picked area's domain is asked
 * of the server and kept, and the loading screen opens again.
 */
@RunWith(AppProcessTestRunner.class)
public class AreaSelectionActivityTest {

    @Test
    public void pickedAreaKeepsItsDomainAndReloads() throws Exception {
        Activity area = open(AreaSelectionActivity.loadingIntent(RuntimeEnvironment.getApplication()));
        View confirm = titleButton(area);
        // The confirm is the title bar's last Button, found by titleButton.
        assertFalse("nothing to confirm before an area is picked", confirm.isEnabled());

        RecyclerView list = area.findViewById(R.id.area_list);
        tap(list.getChildAt(0));
        // nextScreen consumes started intents, skipping any outside the program, so a pick that
        // started nothing leaves null here.
        assertNull("the picked area alone asks nothing", nextScreen());
        tap(confirm);

        assertEquals(1, AreaManager.getAreaId());
        assertEquals("localhost:" + CloudServer.get().port(), AreaManager.getAreaDomain().getApiDomain());
        Intent next = nextScreen();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(area.isFinishing());
    }
}
