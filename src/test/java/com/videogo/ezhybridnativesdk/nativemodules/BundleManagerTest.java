/*
 * Tests BundleManager's loading of an already downloaded bundle under Robolectric. The test writes
 * a bundle.json and its script under the files directory, loads the module through a promise that
 * records the outcome, then marks the load as successful and reads the status back.
 */
package com.videogo.ezhybridnativesdk.nativemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleManagerTest {

    /**
     * Keeps the last resolved value and reject code; each stays null until its method is called.
     */
    private static final class RecordingPromise implements Promise {
        Object value;
        String rejectCode;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            rejectCode = code;
        }
    }

    /**
     * Creates the parent directories before writing the content as UTF-8.
     */
    private static void write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(file);
        os.write(content.getBytes("UTF-8"));
        os.close();
    }

    @Test
    public void loadsADownloadedBundleAndKeepsItsLoadedState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The layout the loader reads: files/bundle_android/<module>/bundle.json, whose fileName
        // points to the script next to it, with status 0.
        File dir = new File(context.getFilesDir(), "bundle_android/demo");
        write(new File(dir, "bundle.json"), "{\"version\":\"1.2.0\",\"fileName\":\"demo.js\",\"entryName\":\"Demo\",\"status\":0}");
        write(new File(dir, "demo.js"), "var a = 1;\nstart(a);\n");

        RecordingPromise promise = new RecordingPromise();
        // The promise is read straight after the call, so a present bundle must resolve
        // synchronously.
        BundleManager.loadBizModule(context, "demo", promise);

        ReadableMap result = (ReadableMap) promise.value;
        assertNull(promise.rejectCode);
        assertEquals("var a = 1;\nstart(a);\n", result.getString("script"));
        assertEquals("Demo", result.getString("entryName"));
        assertEquals("1.2.0", result.getString("version"));

        // Recording the successful load is what turns the stored status from the 0 written above
        // into 1, as updateBundleInfo then reads it back.
        BundleManager.loadBundleSuccess(context, "demo");
        assertEquals(1, BundleManager.updateBundleInfo(context, "demo").status);
    }
}
