package com.CyroDor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The README's start command: the backend stand-in, then the launcher activity, and what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend.restart();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        System.out.println("=== " + login.getTitle() + " (" + login.getLocalClassName() + ") ===");
        System.out.print(TestSupport.screenText(login.getWindow().getDecorView()));
    }
}
