package com.oblatix.ezdatasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.elvoro.iVMS.business.wifiConfig.WiFiConfigBusiness;
import com.elvoro.iVMS.entity.WiFi;
import com.oblatix.ezdatasource.transform.Transform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalPartTest {

    @Test
    public void localReadPassesThroughTheTransformsInOrder() {
        DataRequest<String, Exception> request = new BaseDataRequest<String, Exception>() {
            @Override
            protected String rawLocal(String input) {
                return "a";
            }

            public void asyncRemote(AsyncListener<String, Exception> listener) {
            }

            public void asyncGet(AsyncListener<String, Exception> listener) {
            }

            public void asyncGet(AsyncFlowListener<String, Exception> listener) {
            }

            public String remoteLocal() {
                return null;
            }

            public String localRemote() {
                return null;
            }

            public String get() {
                return local();
            }
        };
        request.transform(new Transform<String>() {
            public String transform(String s) {
                return s + "b";
            }
        }).transform(new Transform<String>() {
            public String transform(String s) {
                return s + "c";
            }
        });
        assertEquals("abc", request.local());
    }

    @Test
    public void wifiQrCodeHasTheAskedSize() {
        WiFi wifi = new WiFi();
        wifi.setName("home");
        wifi.setPassword("secret12");
        wifi.setType(1);
        Bitmap bitmap = WiFiConfigBusiness.createQrCode(wifi, 200, 200);
        assertNotNull(bitmap);
        assertEquals(200, bitmap.getWidth());
        assertNull(WiFiConfigBusiness.createQrCode(wifi, 0, 200));
    }
}
