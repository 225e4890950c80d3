package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.DevicePortInfoActivity;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The network and ports row of a device whose item carries its domain and port mapping: the port screen shows them,
 * a domain too short is refused, the new domain with manual ports is the cloud's. A device without that info has no
 * such row. A device shared to the account: its port screen shows the domain, and a new domain goes to the cloud
 * with the device's own ports.
 */
@RunWith(AppProcessTestRunner.class)
public class DevicePortInfoTest {

    @Test
    public void thePortRowChangesTheDomainAndPorts() throws Exception {
        Devices.Device gate = DeviceEndpoints.devices.create("P60000001", "ABCDEF", "DS-7104N", 4);
        gate.owner = "ports@example.com";
        gate.name = "Gate";
        // Gate carries the support flag and the hiddns info; Yard carries only the flag and gets
        // no port row.
        gate.support.put("support_hiddns_config", 1);
        Map<String, Object> hiddns = new LinkedHashMap<>();
        hiddns.put("domainName", "gate01");
        // Mapping mode 0 with auto ports 8000 and 80: these are the values the port screen must
        // show.
        hiddns.put("mappingMode", 0);
        hiddns.put("autoServerPort", 8000);
        hiddns.put("autoHttpPort", 80);
        gate.itemFields.put("hiddnsDeviceInfo", hiddns);
        Devices.Device yard = DeviceEndpoints.devices.create("P60000002", "ABCDEF", "DS-7104N", 4);
        yard.owner = "ports@example.com";
        yard.name = "Yard";
        yard.support.put("support_hiddns_config", 1);

        Activity main = CloudUser.signIn("ports@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Yard");
        boolean portRow = true;
        // settingRow throws an AssertionError when the row is absent; catching it turns the
        // absence into a flag the test can assert.
        try {
            CloudUser.settingRow(settings.findViewById(R.id.recycler_view), R.id.need_config_port_tv);
        } catch (AssertionError none) {
            portRow = false;
        }
        assertFalse(portRow);
        settings.finish();

        settings = CloudUser.openDeviceSettings(main, "Gate");
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // The tap goes to the row holding the port text, which is that text view's parent.
        UserSteps.tap((View) CloudUser.settingRow(rows, R.id.need_config_port_tv).getParent());
        Activity ports = UserSteps.openNext();
        assertTrue(ports instanceof DevicePortInfoActivity);
        assertTrue(CloudUser.texts(ports).containsAll(java.util.Arrays.asList("gate01", "8000", "80")));

        // The device's user and password are filled in so that the only field at fault on the
        // first save is the four-letter domain "gate".
        UserSteps.type(ports, R.id.username_edt, "admin");
        UserSteps.type(ports, R.id.password_edt, "Admin123");
        UserSteps.type(ports, R.id.domain_name_edt, "gate");
        UserSteps.tap(UserSteps.titleButton(ports));
        assertEquals(ports.getString(R.string.domain_port_error4), ShadowToast.getTextOfLatestToast());
        // Checked on the map put in at the start: the refused save leaves it unchanged.
        assertEquals("gate01", hiddns.get("domainName"));

        UserSteps.type(ports, R.id.domain_name_edt, "gatehouse");
        UserSteps.tap(ports, R.id.mapping_select_tv);
        // Row 1 of the mapping dialog sets mapping mode 1; the manual port fields typed next are
        // saved as manualServerPort and manualHttpPort.
        UserSteps.tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
        UserSteps.type(ports, R.id.server_port_edt, "8100");
        UserSteps.type(ports, R.id.http_port_edt, "8080");
        UserSteps.tap(UserSteps.titleButton(ports));
        assertEquals(ports.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        Map<?, ?> held = (Map<?, ?>) gate.itemFields.get("hiddnsDeviceInfo");
        assertEquals("gatehouse", held.get("domainName"));
        assertEquals(1, held.get("mappingMode"));
        assertEquals(8100, held.get("manualServerPort"));
        assertEquals(8080, held.get("manualHttpPort"));
    }

    @Test
    public void aSharedDevicesPortScreenChangesTheDomainAndKeepsItsPorts() throws Exception {
        Devices.Device shop = DeviceEndpoints.devices.create("P60000003", "ABCDEF", "DS-7104N", 4);
        shop.owner = "owner@example.com";
        shop.name = "Shop";
        // an account of its own: the cloud stand-in keeps for the whole run the devices that other tests share, and
        // their "Shop" in this account's list would be the one tapped
        shop.sharedWith.add("portguest@example.com");
        shop.support.put("support_hiddns_config", 1);
        Map<String, Object> hiddns = new LinkedHashMap<>();
        hiddns.put("domainName", "shop01");
        // Manual mapping with the same port pair in both the manual and the service fields; the
        // save must leave servicePort and httpPort at 8100 and 8080.
        hiddns.put("mappingMode", 1);
        hiddns.put("manualServerPort", 8100);
        hiddns.put("manualHttpPort", 8080);
        hiddns.put("servicePort", 8100);
        hiddns.put("httpPort", 8080);
        shop.itemFields.put("hiddnsDeviceInfo", hiddns);

        Activity info = CloudUser.openDeviceSettings(CloudUser.signIn("portguest@example.com"), "Shop");
        // A guest's settings screen has the port info row under portinfo_layout, and it is tapped
        // directly without scrolling.
        UserSteps.tap(info, R.id.portinfo_layout);
        Activity ports = UserSteps.openNext();
        assertEquals("shop01", ((android.widget.TextView) ports.findViewById(R.id.domain_name_edt)).getText().toString());
        // The title button is tapped once before the fields are typed and once after; the save's
        // toast is checked only after the second tap.
        UserSteps.tap(UserSteps.titleButton(ports));
        UserSteps.type(ports, R.id.domain_name_edt, "shophouse");
        UserSteps.type(ports, R.id.username_edt, "admin");
        UserSteps.type(ports, R.id.password_edt, "Admin123");
        UserSteps.tap(UserSteps.titleButton(ports));
        // The save answers asynchronously, so the test waits for any toast before comparing its
        // text with detail_modify_success.
        CloudUser.waitFor("the save's toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ports.getString(R.string.detail_modify_success), ShadowToast.getTextOfLatestToast());
        Map<?, ?> held = (Map<?, ?>) shop.itemFields.get("hiddnsDeviceInfo");
        assertEquals("shophouse", held.get("domainName"));
        assertEquals(8100, held.get("servicePort"));
        assertEquals(8080, held.get("httpPort"));
    }
}
