package com.videogo.pre.model.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.IdentityCollection;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VtmInfoParcelTest {

    @Test
    public void vtmInfoCrossesAParcel() {
        VtmInfo info = new VtmInfo();
        info.setCameraId("C123");
        info.setExternalIp("vtm.local");
        info.setPort(8554);
        info.setIsBackup(1);
        Parcel parcel = Parcel.obtain();
        new VtmInfo$$Parcelable(info).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VtmInfo back = VtmInfo$$Parcelable.CREATOR.createFromParcel(parcel).getParcel();
        assertEquals("C123", back.getCameraId());
        assertEquals("vtm.local", back.getExternalIp());
        assertEquals(8554, back.getPort());
        assertEquals(1, back.getIsBackup());
        parcel.recycle();
    }

    @Test
    public void oneObjectWrittenTwiceComesBackOnce() {
        VtmInfo info = new VtmInfo();
        info.setDomain("d");
        Parcel parcel = Parcel.obtain();
        IdentityCollection written = new IdentityCollection();
        VtmInfo$$Parcelable.write(info, parcel, 0, written);
        VtmInfo$$Parcelable.write(info, parcel, 0, written);
        parcel.setDataPosition(0);
        IdentityCollection read = new IdentityCollection();
        VtmInfo first = VtmInfo$$Parcelable.read(parcel, read);
        assertSame(first, VtmInfo$$Parcelable.read(parcel, read));
        assertEquals("d", first.getDomain());
        parcel.recycle();
    }
}
