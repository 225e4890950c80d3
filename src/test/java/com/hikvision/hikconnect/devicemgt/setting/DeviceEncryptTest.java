package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DeviceEncryptCloseActivity;
import com.hikvision.hikconnect.devicemgt.DeviceEncryptPasswordActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Image encryption from a device's settings: off with the SMS code the cloud sent, on again with a password typed. */
@RunWith(AppProcessTestRunner.class)
public class DeviceEncryptTest {

    @Test
    public void encryptionGoesOffWithTheSmsCodeAndOnWithAPassword() throws Exception {
        Devices.Device porch = DeviceEndpoints.devices.create("L40000001", "ABCDEF", "DS-2CD2", 1);
        porch.owner = "encrypt@example.com";
        porch.name = "Porch";
        // Support, encryption on and its password are set before sign-in so the settings screen
        // offers turning it off.
        porch.support.put("support_encrypt", 1);
        porch.isEncrypt = 1;
        porch.encryptPwd = "ABCDEF";

        Activity main = CloudUser.signIn("encrypt@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Porch");
        UserSteps.tap(row(settings, R.id.encrypt_button));
        confirm(DialogInterface.BUTTON_POSITIVE);
        Activity close = UserSteps.openNext();
        assertTrue(close instanceof DeviceEncryptCloseActivity);
        String code = DeviceEndpoints.devices.smsCodes.get("encrypt@example.com");
        // The wrong code is the other of two fixed values, so it never matches the code the cloud
        // sent.
        UserSteps.type(close, R.id.phone_no_et, code.equals("123456") ? "654321" : "123456");
        UserSteps.tap(close, R.id.finish_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(close.getString(R.string.register_verify_code_is_incorrect)));
        assertEquals(1, porch.isEncrypt);
        UserSteps.type(close, R.id.phone_no_et, code);
        UserSteps.tap(close, R.id.finish_btn);
        CloudUser.waitFor("the decryption", close::isFinishing);
        assertEquals(0, porch.isEncrypt);

        UserSteps.tap(row(settings, R.id.encrypt_button));
        confirm(DialogInterface.BUTTON_NEGATIVE); // this dialog's "OK" stands on the left
        Activity password = UserSteps.openNext();
        assertTrue(password instanceof DeviceEncryptPasswordActivity);
        // A password with a space is refused; the toast shown is the empty-password message, and
        // the device stays unencrypted.
        UserSteps.type(password, com.elvoro.Laview.R.id.password_et, "Abc 12345");
        UserSteps.tap(password, R.id.password_save_btn);
        assertEquals(password.getString(R.string.pwd_is_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, porch.isEncrypt);
        UserSteps.type(password, com.elvoro.Laview.R.id.password_et, "Abc12345");
        UserSteps.tap(password, R.id.password_save_btn);
        CloudUser.waitFor("the encryption", password::isFinishing);
        assertEquals(1, porch.isEncrypt);
        assertEquals("Abc12345", porch.encryptPwd);
    }

    /** The view of a settings row, scrolled to as a user scrolls. */
    static View row(Activity settings, int id) throws Exception {
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            UserSteps.settle();
            View view = settings.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no such row: " + CloudUser.texts(settings));
    }

    /**
     * Taps the given button, such as DialogInterface.BUTTON_POSITIVE, of the most recently shown
     * alert dialog; a dialog must be showing.
     */
    static void confirm(int button) throws Exception {
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button));
    }
}
