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

    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
