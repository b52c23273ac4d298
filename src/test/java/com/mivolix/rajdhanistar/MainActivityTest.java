/*
 * Starts the splash screen and checks which activity it has started after three seconds:
 * LoginActivity with no stored user, and Home after loggedIn.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    private String splashTarget() {
        MainActivity splash = start(MainActivity.class);
        // The looper is run for 3000 ms so the splash's delayed start has happened before the next
        // Intent is read.
        idled(3000);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWithoutStoredUser() {
        assertEquals(LoginActivity.class.getName(), splashTarget());
    }

    @Test
    public void splashOpensHomeForStoredUser() {
        loggedIn();
        assertEquals(Home.class.getName(), splashTarget());
    }
}
