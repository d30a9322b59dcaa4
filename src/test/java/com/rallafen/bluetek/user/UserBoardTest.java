package com.rallafen.bluetek.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallafen.bluetek.Harness;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.CaptureSignature;
import com.rallafen.bluetek.dashboard.CrmActivity;
import com.rallafen.bluetek.dashboard.user.MarkAttendance;
import com.rallafen.bluetek.dashboard.user.UserBoardActivity;
import com.rallafen.bluetek.dashboard.user.UserLeaveActivity;
import com.rallafen.bluetek.utils.ImagePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import asmx.Data;
import asmx.Reports;

/** The user board and the screens it opens, signed in as the user ravi (E001). */
@RunWith(RobolectricTestRunner.class)
public class UserBoardTest {
    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        Harness.asUser();
        shadowOf((Application) Harness.context()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        System.clearProperty("store.version");
    }

    /** Starts the board and waits for its server calls. */
    private UserBoardActivity board() {
        UserBoardActivity board = Robolectric.buildActivity(UserBoardActivity.class).setup().get();
        waitForTasks();
        return board;
    }

    /** Waits for the server calls started so far (they run one after another). */
    private static void waitForTasks() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        Harness.settle(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String statusRow(UserBoardActivity board) {
        ListView list = board.findViewById(R.id.lv_report);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_intime)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_status)).getText();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Answers the camera opened by a click on view with a thumbnail. */
    private static void takePicture(Activity activity, int view) {
        activity.findViewById(view).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void statusListAndGpsStatusComeFromTheServer() {
        Data.insert("punch", "empcode", "E001", "date", Data.today(), "time", "09:05:00", "source", "device");
        Data.insert("gpsstatus", "empcode", "E001", "active", "1", "interval", "5");
        UserBoardActivity board = board();
        assertTrue(statusRow(board), statusRow(board).startsWith("IN : 09:05"));
        assertNotNull(board.findViewById(R.id.Btn_bblink).getAnimation());
    }

    @Test
    public void markedAttendanceShowsInStatusAndPresentReport() {
        UserBoardActivity board = board();
        assertTrue(statusRow(board).endsWith("STATUS : A"));
        board.findViewById(R.id.fl_punch).performClick();
        MarkAttendance mark = follow(board, MarkAttendance.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.57);
        here.setLongitude(88.36);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) mark.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        takePicture(mark, R.id.iv_photo);
        mark.findViewById(R.id.btn_mark).performClick();
        Harness.settle(mark::isFinishing);

        Map<String, String> punch = Data.first("punch", "empcode", "E001");
        assertEquals("22.57", punch.get("lat"));
        assertEquals("gps", punch.get("source"));
        Map<String, String> p = new HashMap<String, String>();
        p.put("loginname", "demo");
        p.put("username", "admin");
        p.put("Date1", Data.today());
        assertTrue(Reports.DailyPresent(p).toString().contains("E001"));
        assertTrue(statusRow(board()).startsWith("IN : " + punch.get("time").substring(0, 5)));
    }

    @Test
    public void profilePhotoPickedFromGalleryIsKeptByTheServer() throws Exception {
        UserBoardActivity board = board();
        File picture = new File(board.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        board.findViewById(R.id.emp_pic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pickerIntent = shadowOf(board).peekNextStartedActivity();
        ImagePickerActivity picker = follow(board, ImagePickerActivity.class);
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(board).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Photo updated successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(Data.first("empphoto", "empcode", "E001").get("photo").isEmpty());
        ImageView photo = board().findViewById(R.id.emp_pic);
        assertEquals(100, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // an upload that fails is not reported with the earlier upload's answer
        Harness.serverDown();
        shadowOf(board).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(board.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        waitForTasks();
    }

    @Test
    public void dailyStatusThatIsNotXmlShowsNoRow() {
        Harness.answer("DailyPresent", "not a data set");
        assertNull(board().<ListView>findViewById(R.id.lv_report).getAdapter());
    }

    @Test
    public void leaveRequestIsPendingOnTheServer() {
        UserBoardActivity board = board();
        board.findViewById(R.id.fl_leave).performClick();
        UserLeaveActivity leave = follow(board, UserLeaveActivity.class);
        ((EditText) leave.findViewById(R.id.et_shift_code)).setText("Family function");
        leave.findViewById(R.id.btn_leaveReport).performClick();
        Harness.settle(() -> "Leave applied successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> rows = Data.where("leave", "empcode", "E001");
        assertEquals(1, rows.size());
        assertEquals("Pending", rows.get(0).get("status"));
        assertEquals("Family function", rows.get(0).get("reason"));
    }

    @Test
    public void leaveWithoutLeaveTypeIsRefusedAndAFailedRequestKeepsTheForm() {
        UserLeaveActivity leave = Robolectric.buildActivity(UserLeaveActivity.class).setup().get();
        ((EditText) leave.findViewById(R.id.et_shift_code)).setText("Travel");
        Harness.serverDown();
        UserLeaveActivity noTypes = Robolectric.buildActivity(UserLeaveActivity.class).setup().get();
        ((EditText) noTypes.findViewById(R.id.et_shift_code)).setText("Travel");
        noTypes.findViewById(R.id.btn_leaveReport).performClick();
        assertEquals(leave.getString(R.string.please_enter_leave), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        leave.findViewById(R.id.btn_leaveReport).performClick();
        Harness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(leave.getString(R.string.some_error_occurred_please_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals("Travel", ((EditText) leave.findViewById(R.id.et_shift_code)).getText().toString());
    }

    @Test
    public void emptyLeaveDatesOrReasonAreRefused() {
        UserLeaveActivity leave = Robolectric.buildActivity(UserLeaveActivity.class).setup().get();
        EditText from = leave.findViewById(R.id.leavefrom);
        String today = from.getText().toString();
        from.setText("");
        leave.findViewById(R.id.btn_leaveReport).performClick();
        assertEquals(leave.getString(R.string.please_enter_from_date), ShadowToast.getTextOfLatestToast());
        from.setText(today);
        leave.findViewById(R.id.btn_leaveReport).performClick();
        assertEquals(leave.getString(R.string.please_enter_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(Data.table("leave").isEmpty());
    }

    @Test
    public void crmVisitIsRefusedWithoutPicturesOrSignatureAndSentWithThem() {
        UserBoardActivity board = board();
        board.findViewById(R.id.btnnn).performClick();
        CrmActivity crm = follow(board, CrmActivity.class);
        crm.findViewById(R.id.btn_submit).performClick();
        assertEquals(crm.getString(R.string.please_click_first_picture), ShadowToast.getTextOfLatestToast());
        for (int view : new int[] {R.id.iv_crm1, R.id.iv_crm2, R.id.iv_crm3, R.id.iv_crm4}) {
            takePicture(crm, view);
        }
        crm.findViewById(R.id.btn_submit).performClick();
        assertEquals(crm.getString(R.string.please_input_singature), ShadowToast.getTextOfLatestToast());
        assertTrue(Data.table("punch").isEmpty());

        crm.findViewById(R.id.getSign).performClick();
        Intent signIntent = shadowOf(crm).peekNextStartedActivity();
        CaptureSignature sign = follow(crm, CaptureSignature.class);
        View pad = ((ViewGroup) sign.findViewById(R.id.ll_signature)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        sign.findViewById(R.id.btn_save).performClick();
        assertEquals(1, shadowOf(sign).getResultCode());
        shadowOf(crm).receiveResult(signIntent, 1, shadowOf(sign).getResultIntent());
        crm.findViewById(R.id.btn_submit).performClick();
        Harness.settle(() -> !Data.where("punch", "empcode", "E001").isEmpty());
        Map<String, String> visit = Data.first("punch", "empcode", "E001");
        assertEquals("56.66868", visit.get("lat"));
        assertFalse(visit.get("photo").isEmpty());
        for (int i = 1; i <= 4; i++) {
            assertFalse(visit.get("photo" + i).isEmpty());
        }

        // a second visit that fails is reported, not taken for the first one's answer
        Harness.serverDown();
        ShadowToast.reset();
        crm.findViewById(R.id.btn_submit).performClick();
        Harness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. Please try Again.", ShadowToast.getTextOfLatestToast());
    }

    /** The update offer among the dialogs shown, or null. */
    private static AlertDialog updateOffer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && "Update available".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void updateIsOfferedOnlyWhenTheStoreListsAnotherVersion() {
        System.setProperty("store.version", "1.0");
        board();
        assertNull(updateOffer());
        System.setProperty("store.version", "1.1");
        UserBoardActivity board = board();
        assertTrue(updateOffer().isShowing());
        updateOffer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(board).getNextStartedActivity().getAction());
    }
}
