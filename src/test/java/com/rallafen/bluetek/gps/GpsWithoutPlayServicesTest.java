package com.rallafen.bluetek.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.rallafen.bluetek.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.rallafen.bluetek.Harness;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import asmx.Data;

@RunWith(RobolectricTestRunner.class)
public class GpsWithoutPlayServicesTest {
    @Test
    public void trackingIsRefusedWithoutGooglePlayServices() throws Exception {
        Harness.startServer();
        Harness.asUser();
        CommonMethod.setPrefsData(Harness.context(), Constants.PREF_DIsplayname, "Ravi Kumar");
        GpsTrackerActivity tracker = Robolectric.setupActivity(GpsTrackerActivity.class);
        tracker.findViewById(R.id.trackingButton).performClick();
        assertEquals("Google Play services are unavailable", ShadowToast.getTextOfLatestToast());
        assertFalse(tracker.isFinishing());
        assertNull(Data.first("gpsstatus", "empcode", "E001"));
    }
}
