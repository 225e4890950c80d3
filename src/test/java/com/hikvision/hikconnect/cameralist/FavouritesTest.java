/*
 * Walks a favourites group through its life. The channel picker, opened by its route, creates the
 * group from one chosen channel; the group's settings add a second device's channel; a tap on its
 * home row starts the live screen. The steps share the home list and the FavoriteManager
 * singleton, whose group count shows that an empty name saves nothing. Each step reads screens or
 * dialogs started by the one before, so the order cannot change.
 */
package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import unnamed.FavoriteManager;

/** Favourites: a group made of a chosen channel, a device's channel added from the group's settings, the group opened from the home tab. */
@RunWith(AppProcessTestRunner.class)
public class FavouritesTest {

    @Test
    public void aGroupIsMadeFilledAndOpened() throws Exception {
        Devices.Device door = DeviceEndpoints.devices.create("F10000001", "ABCDEF", "DS-2CD2", 1);
        door.owner = "fav@example.com";
        door.name = "Front door";
        Devices.Device nvr = DeviceEndpoints.devices.create("F10000002", "GHIJKL", "DS-7604", 2);
        nvr.owner = "fav@example.com";
        nvr.name = "Garage";
        nvr.cameraNames.put(2, "Driveway");
        Activity main = CloudUser.signIn("fav@example.com");
        RecyclerView home = CloudUser.find(main.getWindow().getDecorView(), RecyclerView.class);
        // The account's devices must be on the home list before the picker opens, so the picker
        // has devices to choose from.
        CloudUser.waitFor("the devices", () -> CloudUser.rowTexts(home).contains("Garage"));

        // the channel picker in its create mode (no screen starts it so: the test opens its route)
        ARouter.getInstance().build("/cameralist/CollectionLineChannelListActivity").navigation();
        Activity pick = UserSteps.openNext();
        PullToRefreshExpandableListView lines = CloudUser.find(pick.getWindow().getDecorView(), PullToRefreshExpandableListView.class);
        CloudUser.waitFor("the devices to choose from", () -> CloudUser.texts(pick).contains("Garage"));
        // Channel rows exist only once the Garage group is expanded, so the expand arrow is tapped
        // before the Driveway row is looked up.
        UserSteps.tap(((View) Taps.find(lines, "Garage").getParent()).findViewById(R.id.expand_iv));
        Taps.tap(lines, "Driveway");
        // a name left empty is refused
        UserSteps.tap(pick, R.id.certain_tv);
        // Confirms the name dialog with its field untouched. The refusal shows as the empty-name
        // error inside the latest dialog and as zero groups in the manager.
        UserSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn));
        assertTrue(UserSteps.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pick.getString(R.string.kErrorFavoriteNameNull)) != null);
        assertEquals(0, FavoriteManager.getInstance().getGroups().size());
        // A second tap on the confirm text opens a fresh name dialog, which is taken from
        // ShadowDialog before any other dialog can appear.
        UserSteps.tap(pick, R.id.certain_tv);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.channel_favorite_nameedit)).setText("Yard");
        UserSteps.tap(name.findViewById(R.id.dialog_positive_btn));
        // With a valid name the picker finishes. The group row is then awaited on the home list
        // rather than read at once.
        assertTrue(pick.isFinishing());

        // the group on the home tab; its settings add the front door's channel
        CloudUser.waitFor("the group on the home tab", () -> CloudUser.rowTexts(home).contains("Yard"));
        UserSteps.tap(Taps.row(home, "Yard").findViewById(R.id.item_setting_iv));
        Activity settings = UserSteps.openNext();
        assertTrue(CloudUser.texts(settings).contains("Driveway"));
        UserSteps.tap(settings, R.id.add_chanel);
        Activity more = UserSteps.openNext();
        PullToRefreshExpandableListView moreLines = CloudUser.find(more.getWindow().getDecorView(), PullToRefreshExpandableListView.class);
        CloudUser.waitFor("the devices to add from", () -> CloudUser.texts(more).contains("Front door"));
        // The one-channel front door is chosen through its row's checkbox. There is no expand step
        // on this screen.
        UserSteps.tap(((View) Taps.find(moreLines, "Front door").getParent()).findViewById(R.id.checkbox));
        UserSteps.tap(more, R.id.certain_tv);
        // Back on settings, its texts are read again and must now include the added device's name.
        Taps.back(more, settings);
        assertTrue(CloudUser.texts(settings).toString(), CloudUser.texts(settings).contains("Front door"));
        // Settings is finished, so the next tap starts from the home list.
        settings.finish();

        // a tap on the group opens the live page with its two channels
        UserSteps.tap(Taps.row(home, "Yard").findViewById(R.id.recent_item_layout));
        // The live screen is not opened; the test reads the Intent that would start it. Its
        // deviceCameras list keeps the order in which channels joined: first Driveway (serial
        // F10000002, channel 2), then the front door added later (F10000001).
        Intent live = UserSteps.nextScreen();
        ArrayList<SimpleDeviceCameraPair> cameras = live.getParcelableArrayListExtra("deviceCameras");
        assertEquals(2, cameras.size());
        assertEquals("F10000002", cameras.get(0).getDeviceSerial());
        assertEquals(2, cameras.get(0).getChannelNo());
        assertEquals("F10000001", cameras.get(1).getDeviceSerial());
    }
}
