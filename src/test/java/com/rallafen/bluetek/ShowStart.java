package com.rallafen.bluetek;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallafen.bluetek.Splash.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): starts the server replacement, opens the launcher screen under Robolectric,
 * prints its texts and controls and writes a PNG of it. Not a test of a job; run with -Dtest=ShowStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowStart {
    @Test
    public void show() throws Exception {
        Harness.server = asmx.AndroidService.start(Integer.getInteger("asmx.port", 0));
        System.out.println("server replacement: http://127.0.0.1:" + Harness.server.getAddress().getPort() + "/android.asmx");
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Screen " + home.getClass().getName() + ":");
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG of the screen: " + png.getPath());
        Harness.server.stop(0);
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            System.out.println(indent + v.getClass().getSimpleName() + ": \"" + ((TextView) v).getText() + "\""
                    + (v.isClickable() ? " (control)" : ""));
        } else if (!(v instanceof ViewGroup)) {
            System.out.println(indent + v.getClass().getSimpleName());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
