package com.mivolix.rajdhanistar;

import static org.robolectric.Shadows.shadowOf;

import com.goodiebag.pinview.Pinview;

import org.junit.Test;

public class ForgotPasswordTest extends ScreenTest {

    @Test
    public void resetsPasswordThroughOtpAndLogsInWithIt() {
        LoginActivity login = openLogin();
        click(login, R.id.textView_forgot);
        GetOtpActivity getOtp = next(login, GetOtpActivity.class);
        type(getOtp, R.id.usermobile, "9876543210");
        click(getOtp, R.id.btn_requestpassword);
        await(() -> started(getOtp));
        String otp = shadowOf(getOtp).peekNextStartedActivity().getStringExtra("otp");
        EnterOtp enterOtp = next(getOtp, EnterOtp.class);
        ((Pinview) enterOtp.findViewById(R.id.otp)).setText(otp);
        ChangePasswordActivity change = next(enterOtp, ChangePasswordActivity.class);
        type(change, R.id.password_new, "999999");
        type(change, R.id.con_password_new, "999999");
        click(change, R.id.change_password);
        await(() -> started(change));
        login = next(change, LoginActivity.class);
        type(login, R.id.userephone, "9876543210");
        type(login, R.id.userpassword, "999999");
        click(login, R.id.btn_login);
        LoginActivity relogin = login;
        await(() -> started(relogin));
        next(login, Home.class);
    }
}
