package com.rallafen.bluetek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallafen.bluetek.dashboard.user.UserBoardActivity;
import com.rallafen.bluetek.registration.LoginActivity;
import com.rallafen.bluetek.support.SupportActivity;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private String address;

    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        address = CommonMethod.getPrefsData(Harness.context(), Constants.PREF_USER_IP, "");
    }

    private Intent click(Activity activity, int id) {
        ((Button) activity.findViewById(id)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startScreenOpensLoginAndSupport() {
        Activity home = Robolectric.setupActivity(com.rallafen.bluetek.Splash.HomeActivity.class);
        assertEquals("Get Started", ((Button) home.findViewById(R.id.btn_get_started)).getText().toString());
        assertEquals(LoginActivity.class.getName(), click(home, R.id.btn_get_started).getComponent().getClassName());
        Intent support = click(home, R.id.btn_support);
        assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SupportActivity.class, support).setup().get();
        assertEquals("Server in use: " + address,
                ((TextView) screen.findViewById(R.id.tv_support_server)).getText().toString());
    }

    private Intent login(String loginName, String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_server_address)).setText(address);
        ((EditText) login.findViewById(R.id.et_login_name)).setText(loginName);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        Harness.settle(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void adminLoginOpensAdminHomeWithTheAnswerInPrefs() {
        Intent next = login("demo", "admin", "admin123");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Admin", CommonMethod.getPrefsData(Harness.context(), Constants.PREF_USER_TYPE, ""));
        assertEquals("1", CommonMethod.getPrefsData(Harness.context(), Constants.PREF_ACCOUNT_STATUS, ""));
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        assertEquals("Realtime Account Expired !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void userLoginOpensUserBoard() {
        Intent next = login("demo", "ravi", "ravi123");
        assertEquals(UserBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ravi Kumar", CommonMethod.getPrefsData(Harness.context(), Constants.PREF_DIsplayname, ""));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        assertNull(login("demo", "admin", "nope"));
        assertEquals("Invalid login name, user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(login("demo", "", "admin123"));
        assertEquals("Please Enter User Name !", ShadowToast.getTextOfLatestToast());
    }
}
