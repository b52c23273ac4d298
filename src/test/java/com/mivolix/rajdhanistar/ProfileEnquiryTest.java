package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

public class ProfileEnquiryTest extends AppTest {

    private <T extends Activity> T fromDrawer(Home home, int entry, Class<T> type) {
        click(home, entry);
        return next(home, type);
    }

    private Home home() {
        loggedIn();
        return start(Home.class);
    }

    @Test
    public void changedNameKeptAndLoggedInAgain() {
        Home home = home();
        Profile p = fromDrawer(home, R.id.lvprofile, Profile.class);
        assertEquals("9876543210", text(p, R.id.edtphone1));
        type(p, R.id.edtname, "New Name");
        click(p, R.id.btnsubmit);
        assertEquals("Profile updated", snackbar(p));
        assertEquals("New Name", text(fromDrawer(home, R.id.lvprofile, Profile.class), R.id.edtname));

        // A fresh install: the name can only come from the server.
        home.getSharedPreferences("RajStarPrefs", 0).edit().clear().commit();
        MainActivity splash = start(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.userephone, "9876543210");
        type(login, R.id.userpassword, "123456");
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.userpassword));
        click(login, R.id.btn_login);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Home again = next(login, Home.class);
        assertEquals("New Name", text(fromDrawer(again, R.id.lvprofile, Profile.class), R.id.edtname));
    }

    @Test
    public void emptyEmailRefused() {
        Profile p = fromDrawer(home(), R.id.lvprofile, Profile.class);
        type(p, R.id.edtemail, "");
        click(p, R.id.btnsubmit);
        assertEquals("Enter your email", snackbar(p));
    }

    @Test
    public void enquirySent() {
        Enquiry e = fromDrawer(home(), R.id.lvequiery, Enquiry.class);
        type(e, R.id.edtenquiry, "When is the result?");
        click(e, R.id.btnsubmit);
        assertEquals("Your enquiry has been sent", snackbar(e));
    }

    @Test
    public void emptyEnquiryRefused() {
        Enquiry e = fromDrawer(home(), R.id.lvequiery, Enquiry.class);
        click(e, R.id.btnsubmit);
        assertEquals("Enter your enquiry", snackbar(e));
    }
}
