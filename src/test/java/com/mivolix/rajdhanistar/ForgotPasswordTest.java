/*
 * Walks the forgot-password path from the login screen: request an OTP for a mobile number, enter
 * it on the pin screen, set a new password and log in with it. The code is read from the test
 * server with sentOtp, and the first test asserts that the Intent started from GetOtpActivity
 * carries no otp extra.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.goodiebag.pinview.Pinview;

import org.junit.Test;

public class ForgotPasswordTest extends AppTest {

    @Test
    public void resetsPasswordThroughOtpAndLogsInWithIt() {
        LoginActivity login = openLogin();
        GetOtpActivity getOtp = open(login, R.id.textView_forgot, GetOtpActivity.class);
        type(getOtp, R.id.usermobile, "9876543210");
        click(getOtp, R.id.btn_requestpassword);
        await(() -> started(getOtp));
        // peekNextStartedActivity reads the pending Intent without removing it from the shadow's
        // queue, so next(getOtp, ...) below still works on it.
        assertNull(shadowOf(getOtp).peekNextStartedActivity().getStringExtra("otp"));
        String otp = server.sentOtp("9876543210");
        EnterOtp enterOtp = next(getOtp, EnterOtp.class);
        ((Pinview) enterOtp.findViewById(R.id.otp)).setText(otp);
        ChangePasswordActivity change = next(enterOtp, ChangePasswordActivity.class);
        type(change, R.id.password_new, "999999");
        type(change, R.id.con_password_new, "999999");
        // Matching passwords must lead back to LoginActivity. Logging in with 999999 and reaching
        // Home then shows that the new password was accepted.
        login = open(change, R.id.change_password, LoginActivity.class);
        type(login, R.id.userephone, "9876543210");
        type(login, R.id.userpassword, "999999");
        open(login, R.id.btn_login, Home.class);
    }

    @Test
    public void wrongOtpRefusedOnOtpScreen() {
        GetOtpActivity getOtp = open(openLogin(), R.id.textView_forgot, GetOtpActivity.class);
        type(getOtp, R.id.usermobile, "9876543210");
        click(getOtp, R.id.btn_requestpassword);
        // The wrong code is built from the sent one, 1111 if the server sent 0000 and 0000
        // otherwise, so it can never match.
        EnterOtp enterOtp = next(getOtp, EnterOtp.class);
        ((Pinview) enterOtp.findViewById(R.id.otp)).setText(server.sentOtp("9876543210").equals("0000") ? "1111" : "0000");
        assertEquals("OTP Not Matched", snackbar(enterOtp));
        assertFalse(started(enterOtp));
    }
}
