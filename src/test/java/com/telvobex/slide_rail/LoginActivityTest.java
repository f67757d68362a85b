package com.telvobex.slide_rail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvobex.stubs.harness.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void appStartsAtLoginWithConnectButton() throws Exception {
        Host host = new Host();
        Activity first = host.start();
        assertEquals(LoginActivity.class, first.getClass());
        assertTrue(host.find("but_connection", 0).isShown());
        host.stop();
    }
}
