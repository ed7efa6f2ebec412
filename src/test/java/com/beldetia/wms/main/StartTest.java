package com.beldetia.wms.main;

import android.content.Intent;

import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class StartTest {

    @Test
    public void withoutSavedSignInTheSplashOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.idleFor(2500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("Login", login.tvLogin.getText().toString());
    }
}
