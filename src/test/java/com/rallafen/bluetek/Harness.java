package com.rallafen.bluetek;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

/** Test helpers: the server replacement on a free port, the prefs a login leaves, and waiting for async work. */
public final class Harness {
    public static HttpServer server;

    /** Starts the server replacement with fresh data and points the app's address at it. */
    public static void startServer() throws Exception {
        if (server != null) server.stop(0);
        server = asmx.AndroidService.start(0);
        CommonMethod.setPrefsData(context(), Constants.PREF_USER_IP, "127.0.0.1:" + server.getAddress().getPort());
    }

    /** From now on the server answers the web method with this text as its result (e.g. a reply that is not XML); other methods as before. */
    public static void answer(String method, String text) {
        override(method, ex -> {
            byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                    + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + text.replace("&", "&amp;").replace("<", "&lt;")
                    + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (java.io.OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    /** From now on the handler answers the web method; other methods as before. */
    public static void override(String method, HttpHandler handler) {
        server.removeContext("/android.asmx");
        server.createContext("/android.asmx", ex -> {
            if (("http://tempuri.org/" + method).equals(ex.getRequestHeaders().getFirst("SOAPAction"))) {
                handler.handle(ex);
            } else {
                asmx.AndroidService.handle(ex);
            }
        });
    }

    /** The server stops: every later call fails on the network. */
    public static void serverDown() {
        server.stop(0);
        server = null;
    }

    /** The prefs a login of this seeded account leaves, with the account status empty (behind the subscription check). */
    public static void signedIn(String username, String password, String type, String manual) {
        Context c = context();
        CommonMethod.setPrefsData(c, Constants.PREF_LOGIN_NAME, "demo");
        CommonMethod.setPrefsData(c, Constants.PREF_USER_NAME, username);
        CommonMethod.setPrefsData(c, Constants.PREF_PASSWORD, password);
        CommonMethod.setPrefsData(c, Constants.PREF_USER_TYPE, type);
        CommonMethod.setPrefsData(c, Constants.PREF_USER_MANUAL, manual);
        CommonMethod.setPrefsData(c, Constants.PREF_ACCOUNT_STATUS, "");
    }

    public static void asAdmin() {
        signedIn("admin", "admin123", "Admin", "1");
    }

    public static void asUser() {
        signedIn("ravi", "ravi123", "Emp", "1");
    }

    /** Runs the main looper until the condition holds (AsyncTasks finish on real threads). */
    public static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
