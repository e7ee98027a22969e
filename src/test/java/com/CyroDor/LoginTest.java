/*
 * Drives the Login screen under Robolectric against the test backend. A bad password must leave
 * the user on the screen with the server's message as a toast and no next screen. A member who is
 * already signed in and flagged as logged in is forwarded to Dashboard as soon as the screen
 * starts.
 */
package com.CyroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void server() throws Exception {
        Backend.restart();
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        TestSupport.type(login, R.id.userid, "RT1001");
        TestSupport.type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        // The reply comes back asynchronously, so the toast is awaited before its text is read.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Invalid user id or password", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signedInMemberGoesStraightToDashboard() {
        TestSupport.signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        // Writing "logged" into LoginPrefs on top of signIn is what lets Login skip the form and
        // go straight to Dashboard.
        org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("LoginPrefs", 0).edit().putString("logged", "logged").commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(Dashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
