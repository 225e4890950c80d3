package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The home tab's line view (switched to by its title button), and the search over the devices. */
@RunWith(AppProcessTestRunner.class)
public class DeviceListViewsTest {

    @Test
    public void theLineViewAndTheSearchShowTheChannels() throws Exception {
        Devices.Device door = DeviceEndpoints.devices.create("V10000001", "ABCDEF", "DS-2CD2", 1);
        door.owner = "views@example.com";
        door.name = "Front door";
        Devices.Device nvr = DeviceEndpoints.devices.create("V10000002", "GHIJKL", "DS-7604", 2);
        nvr.owner = "views@example.com";
        nvr.name = "Garage";
        nvr.cameraNames.put(2, "Driveway");

        Activity main = CloudUser.signIn("views@example.com");
        TitleBar bar = CloudUser.find(main.getWindow().getDecorView(), TitleBar.class);
        // the mode button: a tap on the cards shown first stores the line mode
        View mode = bar.rightLayout.getChildAt(1);
        UserSteps.tap(mode);
        PullToRefreshExpandableListView lines =
                CloudUser.find(main.getWindow().getDecorView(), PullToRefreshExpandableListView.class);
        CloudUser.waitFor("the line view", () -> CloudUser.texts(main).contains("Garage"));
        // the row's expand arrow opens its two channels
        View garage = (View) Taps.find(lines, "Garage").getParent();
        UserSteps.tap(garage.findViewById(R.id.expand_iv));
        ExpandableListView elv = lines.getRefreshableView();
        int group = ExpandableListView.getPackedPositionGroup(elv.getExpandableListPosition(elv.getPositionForView(garage)));
        assertTrue(elv.isGroupExpanded(group));
        assertEquals(2, elv.getExpandableListAdapter().getChildrenCount(group));
        // each channel row shows its camera's name
        UserSteps.settle();
        assertTrue(CloudUser.texts(main).toString(), CloudUser.texts(main).contains("Driveway"));

        // the search (the title bar's first button) finds a channel by a part of its name
        UserSteps.tap(bar.rightLayout.getChildAt(0));
        Activity search = UserSteps.openNext();
        ((EditText) search.findViewById(R.id.search_et)).setText("Drive");
        UserSteps.settle();
        RecyclerView found = search.findViewById(R.id.cameralist_rv);
        List<String> rows = CloudUser.rowTexts(found);
        assertTrue(rows.toString(), rows.contains("Driveway") && !rows.contains("Front door"));
    }
}
