package com.rallafen.bluetek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.rallafen.bluetek.registration.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startScreenOpensLogin() {
        com.rallafen.bluetek.Splash.HomeActivity home = Robolectric.setupActivity(com.rallafen.bluetek.Splash.HomeActivity.class);
        Button start = home.findViewById(R.id.btn_get_started);
        assertNotNull(start);
        start.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
