/*
 * Checks that SigntureUtil.getSignatureHash returns the hashCode of an installed package's
 * signature and returns 0 for a package the PackageManager does not know. Robolectric's shadow
 * package manager is given one package with a single signature, built from the hex string "0102",
 * before any lookup.
 */
package com.videogo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigntureUtilTest {

    @Test
    public void hashOfAnInstalledPackageAndZeroForAnUnknownOne() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.signed";
        info.signatures = new Signature[] {new Signature("0102")};
        // The package must be installed before the lookups; otherwise the first name would also
        // give 0.
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);

        assertEquals(new Signature("0102").hashCode(), SigntureUtil.getSignatureHash(context, "com.example.signed"));
        // Guards against the expected hash itself being 0, in which case the first assertion could
        // not tell a found package from a missing one.
        assertNotEquals(0, SigntureUtil.getSignatureHash(context, "com.example.signed"));
        assertEquals(0, SigntureUtil.getSignatureHash(context, "com.example.missing"));
    }
}
