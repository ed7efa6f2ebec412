package com.beldetia.wms;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import wmsserver.WmsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend's stand-in once for the whole run and waits for the app's requests. */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized WmsServer get() {
        String key = "wms.test.server";
        WmsServer server = (WmsServer) System.getProperties().get(key);
        if (server == null) {
            try {
                server = new WmsServer(new File("stubs/server/seed.json"))
                        .start(443, 80, new File(System.getProperty("wms.build.dir", "target"), "wms-server.jks"), "changeit".toCharArray());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(key, server);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (requests run on background threads), for at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Signs in through the login screen, as a user does with "remember me" ticked, and opens the main screen. */
    public static com.beldetia.wms.main.DrawerActivity signIn(String user, String password) {
        get();
        // logged out first, as the menu's logout does, so no remembered login runs on opening
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("task_prefrence", 0)
                .edit().putBoolean("isLogin", false).commit();
        com.beldetia.wms.main.LoginActivity login = org.robolectric.Robolectric
                .buildActivity(com.beldetia.wms.main.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.etUser)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.cbRemember)).setChecked(true);
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
        org.robolectric.shadows.ShadowDialog.reset();
        return org.robolectric.Robolectric.buildActivity(com.beldetia.wms.main.DrawerActivity.class).setup().get();
    }

    /** Opens a screen in the main screen's container, as a menu entry does. */
    public static <T extends android.support.v4.app.Fragment> T show(com.beldetia.wms.main.DrawerActivity drawer, T fragment) {
        drawer.transactionFragmentsWithoutToogle(fragment, R.id.container);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
