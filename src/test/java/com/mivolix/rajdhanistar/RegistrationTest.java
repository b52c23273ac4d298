/*
 * Registers a user through SignInActivity and OtpActivity, then checks the outcomes of the OTP
 * step. form fills fixed values for every field except name and mobile, then submits. otp follows
 * that to OtpActivity, and sent reads the code the test server issued for the mobile carried in
 * that screen's Intent.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

public class RegistrationTest extends AppTest {

    private SignInActivity form(String name, String mobile) {
        SignInActivity s = open(openLogin(), R.id.textView_reg, SignInActivity.class);
        type(s, R.id.edtname, name);
        type(s, R.id.edtemail, "new@example.com");
        type(s, R.id.edtmobile, mobile);
        type(s, R.id.password, "secret");
        type(s, R.id.mpin, "4321");
        click(s, R.id.btn_register);
        return s;
    }

    private OtpActivity otp(String mobile) {
        return next(form("New User", mobile), OtpActivity.class);
    }

    private String sent(OtpActivity o) {
        return server.sentOtp(o.getIntent().getStringExtra("mobile"));
    }

    @Test
    public void registerThenLogin() {
        OtpActivity o = otp("9123456780");
        // No otp extra may reach the screen; the code typed comes from the server.
        assertNull(o.getIntent().getStringExtra("otp"));
        type(o, R.id.otp, sent(o));
        next(o, Home.class);
        SharedPreferences prefs = o.getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE);
        assertEquals("2", prefs.getString("userid", null));
        // Only userid is removed, and a login with the password secret must give id 2 again, the
        // same id registration stored.
        prefs.edit().remove("userid").commit();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.userephone, "9123456780");
        type(login, R.id.userpassword, "secret");
        open(login, R.id.btn_login, Home.class);
        assertEquals("2", prefs.getString("userid", null));
    }

    @Test
    public void emptyFieldRefused() {
        assertEquals("Enter your name", snackbar(form("", "9123456780")));
    }

    @Test
    public void wrongOtpRefused() {
        OtpActivity o = otp("9123456780");
        // Picks a code that differs from the sent one: 1111 if 0000 was sent, otherwise 0000.
        type(o, R.id.otp, sent(o).equals("0000") ? "1111" : "0000");
        assertEquals("OTP Not Matched", snackbar(o));
    }

    @Test
    public void serverErrorShowsMessage() {
        OtpActivity o = otp("9123456780");
        // The property is changed after OtpActivity is open, so only the request made after typing
        // the OTP goes to the missing/ path.
        System.setProperty("rajstar.server", server.url() + "missing/");
        type(o, R.id.otp, sent(o));
        assertEquals("Something went wrong...!", snackbar(o));
    }

    @Test
    public void registeredMobileRefused() {
        // 9876543210 is the number the other tests log in with, so registering it is refused once
        // the OTP is entered.
        OtpActivity o = otp("9876543210");
        type(o, R.id.otp, sent(o));
        assertEquals("Mobile number already registered", snackbar(o));
    }
}
