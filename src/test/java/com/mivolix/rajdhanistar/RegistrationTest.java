package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

public class RegistrationTest extends AppTest {

    private SignInActivity form(String name, String mobile) {
        MainActivity splash = start(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginActivity login = next(splash, LoginActivity.class);
        click(login, R.id.textView_reg);
        SignInActivity s = next(login, SignInActivity.class);
        type(s, R.id.edtname, name);
        type(s, R.id.edtemail, "new@example.com");
        type(s, R.id.edtmobile, mobile);
        type(s, R.id.password, "secret");
        type(s, R.id.mpin, "4321");
        click(s, R.id.btn_register);
        return s;
    }

    private OtpActivity otp(String mobile) {
        SignInActivity s = form("New User", mobile);
        await(() -> shadowOf(s).peekNextStartedActivity() != null);
        return next(s, OtpActivity.class);
    }

    private String sent(OtpActivity o) {
        return o.getIntent().getStringExtra("otp");
    }

    private void home(Activity a) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        next(a, Home.class);
    }

    @Test
    public void registerThenLogin() {
        OtpActivity o = otp("9123456780");
        type(o, R.id.otp, sent(o));
        home(o);
        SharedPreferences prefs = o.getSharedPreferences("RajStarPrefs", 0);
        assertEquals("2", prefs.getString("userid", null));
        prefs.edit().remove("userid").commit();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.userephone, "9123456780");
        type(login, R.id.userpassword, "secret");
        // Robolectric reports no focused view unless told; the button hides the focused one's keyboard.
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.userpassword));
        click(login, R.id.btn_login);
        home(login);
        assertEquals("2", prefs.getString("userid", null));
    }

    @Test
    public void emptyFieldRefused() {
        assertEquals("Enter your name", snackbar(form("", "9123456780")));
    }

    @Test
    public void wrongOtpRefused() {
        OtpActivity o = otp("9123456780");
        type(o, R.id.otp, sent(o).equals("0000") ? "1111" : "0000");
        assertEquals("OTP Not Matched", snackbar(o));
    }

    @Test
    public void registeredMobileRefused() {
        OtpActivity o = otp("9876543210");
        type(o, R.id.otp, sent(o));
        assertEquals("Mobile number already registered", snackbar(o));
    }
}
