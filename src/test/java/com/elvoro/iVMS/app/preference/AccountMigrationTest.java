/*
 * Seeds the system_config preferences as the old scheme left them, a DESede-encrypted Base64
 * password and a plain user name, then runs the migration on the AppPreference singleton and
 * checks that both values now decrypt through StringEncryptBusiness.decryptAes to the original
 * text.
 */
package com.elvoro.iVMS.app.preference;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elvoro.iVMS.database.business.StringEncryptBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/** On a database upgrade from version 4 or 5 the saved account moves from DES to the AES scheme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountMigrationTest {

    @Test
    public void theOldDesPasswordAndThePlainUserNameComeOutAesEncrypted() throws Exception {
        AppPreference preference = AppPreference.getInstance();
        // The singleton's context is set by hand, so the migration works on the same preferences
        // that are seeded below.
        preference.context = RuntimeEnvironment.getApplication();
        Cipher des = Cipher.getInstance("DESede");
        // DESedeKeySpec uses only the first 24 bytes of the key text's UTF-8 bytes.
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(
                new DESedeKeySpec("DEFAULT_ENCRYPTION_KEY DEFAULT_ENCRYPTION_KEY".getBytes("UTF8"))));
        String oldPassword = Base64.encodeToString(des.doFinal("abc12345".getBytes()), Base64.NO_WRAP);
        SharedPreferences sp = preference.context.getSharedPreferences("system_config", 0);
        // commit() writes at once, so both values are stored before the migration runs.
        sp.edit().putString("sp7_account_username", "alice").putString("sp7_account_password", oldPassword).commit();

        preference.migrateAccountEncryption();

        assertEquals("abc12345", StringEncryptBusiness.decryptAes(sp.getString("sp7_account_password", null)));
        // The user name was stored plain, yet must come out AES-encrypted like the password.
        assertEquals("alice", StringEncryptBusiness.decryptAes(sp.getString("sp7_account_username", null)));
    }
}
