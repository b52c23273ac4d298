package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    private String splashTarget() {
        MainActivity splash = start(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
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
