package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.storage.StorageStateActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The storage row of a device's settings warns of a disk to format, opens the state of each of its disks and formats one. */
@RunWith(AppProcessTestRunner.class)
public class StorageStateTest {

    @Test
    public void theDisksShowTheirStatesAndOneIsFormatted() throws Exception {
        Devices.Device yard = DeviceEndpoints.devices.create("L91000001", "ABCDEF", "DS-2CD2", 1);
        yard.owner = "storage@example.com";
        yard.name = "Yard";
        yard.support.put("support_local_storage", 1);
        yard.support.put("support_cas", 1);
        yard.support.put("support_disk", 1);
        yard.itemFields.put("diskNum", 2);
        yard.itemFields.put("diskStatus", "02");

        Activity main = CloudUser.signIn("storage@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Yard");
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        View storage = Taps.row(rows, settings.getString(R.string.storage_status));
        assertEquals(View.VISIBLE, storage.findViewById(R.id.storage_notice).getVisibility());

        UserSteps.tap(storage);
        Activity disks = UserSteps.openNext();
        assertTrue(disks instanceof StorageStateActivity);
        List<String> texts = CloudUser.texts(disks);
        assertEquals(2, texts.stream().filter(disks.getString(R.string.sdcard)::equals).count());
        assertTrue(texts.contains(disks.getString(R.string.status_normal)));
        assertTrue(texts.contains(disks.getString(R.string.storage_unformatted)));

        // the unformatted card formatted: its access server runs the format, the screen follows it to its end
        Taps.tap(disks.getWindow().getDecorView(), disks.getString(R.string.storage_unformatted));
        Activity card = UserSteps.openNext();
        CloudUser.waitFor("the card", () -> CloudUser.texts(card).contains(card.getString(R.string.storage_unformatted)));
        Taps.tap(card.getWindow().getDecorView(), card.getString(R.string.storage_format));
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), card.getString(R.string.storage_cancel));
        assertTrue(CloudUser.texts(card).contains(card.getString(R.string.storage_unformatted)));
        Taps.tap(card.getWindow().getDecorView(), card.getString(R.string.storage_format));
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), card.getString(R.string.storage_sure));
        // the screen follows both cards from the first look at the format's progress on
        CloudUser.waitFor("the format's end",
                () -> CloudUser.texts(card).stream().filter(card.getString(R.string.storage_normal)::equals).count() == 2);
        assertEquals("00", yard.itemFields.get("diskStatus"));
    }

    /** The page of a serial that the phone's devices do not hold (a device removed meanwhile) closes. */
    @Test
    public void thePageOfADeviceNoLongerHeldCloses() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), StorageStateActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "L91000002");
        assertTrue(UserSteps.open(page).isFinishing());
    }
}
