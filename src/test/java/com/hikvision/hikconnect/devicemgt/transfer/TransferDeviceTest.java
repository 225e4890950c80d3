package com.hikvision.hikconnect.devicemgt.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import cloudserver.Accounts;
import cloudserver.CloudServer;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceTransferHolder;
import java.util.Collections;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rx.subscriptions.CompositeSubscription;
import unnamed.DeviceHost;

/**
 * Transferring a device to another account from its settings: the transfer row (its holder asks whether the device
 * is shared, and asks the user first where it is), the SMS code of the account, the receiving account and the
 * device's verify code; a wrong SMS code, an unknown account and a wrong verify code are refused. The device then
 * belongs to the other account in the stand-in, with its shares.
 */
@RunWith(AppProcessTestRunner.class)
public class TransferDeviceTest {

    @Test
    public void theDeviceGoesToTheOtherAccountWithItsShares() throws Exception {
        Devices.Device gate = DeviceEndpoints.devices.create("T30000001", "ABCDEF", "DS-2CD2", 1);
        gate.owner = "giver@example.com";
        gate.name = "Gate";
        gate.sharedWith.add("friend@example.com");
        Accounts.Account taker = new Accounts.Account();
        taker.userName = "taker";
        taker.email = "taker@example.com";
        CloudServer.get().accounts.accounts.put(taker.userName, taker);

        Activity main = CloudUser.signIn("giver@example.com");
        CloudServer.get().accounts.accounts.get("giver@example.com").email = "giver@example.com";
        Activity settings = CloudUser.openDeviceSettings(main, "Gate");
        // the settings' transfer row (DeviceTransferHolder.isSupported answers false, so the list leaves it out):
        // its own tap, on the settings screen as its host
        View row = LayoutInflater.from(settings).inflate(R.layout.layout_device_setting_device_transfer, null);
        new DeviceTransferHolder(row, (DeviceHost) settings, new CompositeSubscription())
                .onClick(row.findViewById(R.id.device_transfer_layout));
        UserSteps.settle();
        AlertDialog shared = (AlertDialog) ShadowDialog.getLatestDialog();
        UserSteps.tap(shared.getButton(DialogInterface.BUTTON_POSITIVE));
        Activity transfer = UserSteps.openNext();
        assertTrue(transfer instanceof DeviceTransferActivity);

        // the code sent to the account: a wrong one stays on the page
        CloudUser.waitFor("the code page", () -> transfer.findViewById(R.id.input_verify_code_layout).isShown());
        UserSteps.type(transfer, R.id.edit_input_verify_code, "000000x");
        UserSteps.tap(transfer, R.id.next_btn);
        assertEquals(transfer.getString(R.string.error_security_code), ShadowToast.getTextOfLatestToast());
        UserSteps.type(transfer, R.id.edit_input_verify_code, sentCode("giver@example.com TRANSFER_DEVICE"));
        UserSteps.tap(transfer, R.id.next_btn);

        // the receiving account: an unknown one is refused, then the device's verify code, once wrong
        UserSteps.type(transfer, R.id.edit_input_account, "nobody@example.com");
        UserSteps.tap(transfer, R.id.ensure_btn);
        assertEquals(transfer.getString(R.string.user_not_exist_transfer_failed), ShadowToast.getTextOfLatestToast());
        UserSteps.type(transfer, R.id.edit_input_account, "taker@example.com");
        UserSteps.tap(transfer, R.id.ensure_btn);
        confirmVerifyCode("GHIJKL");
        UserSteps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("giver@example.com", gate.owner);
        confirmVerifyCode("ABCDEF");
        CloudUser.waitFor("the transfer", transfer::isFinishing);

        assertTrue(UserSteps.openNext() instanceof DevTransferSuccessActivity);
        assertEquals("taker", gate.owner);
        assertEquals(Collections.singleton("friend@example.com"), Set.copyOf(gate.sharedWith));
    }

    /** The last code that the stand-in sent for the key. */
    private static String sentCode(String key) {
        String code = null;
        for (String line : CloudServer.get().log.toArray(new String[0])) {
            if (line.startsWith("code ") && line.contains(" to " + key + " ")) {
                code = line.split(" ")[1];
            }
        }
        return code;
    }

    /** Types the code in the device's verify code dialog that shows and confirms it. */
    private static void confirmVerifyCode(String code) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.new_password)).setText(code);
        UserSteps.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
