/*
 * Tests CaptureImageCache under Robolectric: a bitmap stored under a channel key is found again,
 * and it exists as a file under the cache directory's cover folder. Each step calls createCache
 * afresh, and the file check shows that the put wrote to disk.
 */
package com.videogo.piccache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import unnamed.ImageSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureImageCacheTest {

    /**
     * Builds an ImageSource whose key is the given text. The key names the cached file, for
     * example cover/ABC123_1.
     */
    private static ImageSource channel(final String key) {
        return new ImageSource() {
            @Override
            public String getKey() {
                return key;
            }
        };
    }

    @Test
    public void aStoredCoverIsFoundAgainByItsChannelAndKeptOnDisk() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap cover = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);

        // Before the put, nothing is cached for the key.
        assertFalse(CaptureImageCache.createCache(context).load(channel("ABC123_1")).hasCached());
        CaptureImageCache.createCache(context).put(channel("ABC123_1"), cover);

        Bitmap found = CaptureImageCache.createCache(context).load(channel("ABC123_1")).getBitmap();
        assertNotNull(found);
        // The width matches the 4 by 3 bitmap that was stored.
        assertEquals(4, found.getWidth());
        assertTrue(CaptureImageCache.createCache(context).load(channel("ABC123_1")).hasCached());
        assertTrue(new File(new File(context.getCacheDir(), "cover"), "ABC123_1").exists());
        // A different channel key finds nothing, so the lookup returns a null bitmap.
        assertNull(CaptureImageCache.createCache(context).load(channel("ABC123_2")).getBitmap());
    }
}
