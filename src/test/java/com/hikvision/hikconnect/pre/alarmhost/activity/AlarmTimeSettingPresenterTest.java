/*
 * Tests AlarmTimeSettingPresenter.indexOf on its own, under Robolectric with a plain Application.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmTimeSettingPresenterTest {

    @Test
    public void presetRowOfADelayCustomRowForOthersNoneForZero() {
        int[] presets = {5, 10, 30};
        // 10 sits at index 1 of {5, 10, 30}.
        assertEquals(1, AlarmTimeSettingPresenter.indexOf(presets, 10));
        // 20 is not a preset, so the result is presets.length, 3, the custom row after them.
        assertEquals(3, AlarmTimeSettingPresenter.indexOf(presets, 20));
        // A delay of zero, or a null preset array below, gives -1: no row.
        assertEquals(-1, AlarmTimeSettingPresenter.indexOf(presets, 0));
        assertEquals(-1, AlarmTimeSettingPresenter.indexOf(null, 10));
    }
}
