/*
 * Edits the profile and sends enquiries from Home, checking the snackbar text for each submit. The
 * name test also checks the name again after a second login from a cleared RajStarPrefs.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;

public class ProfileEnquiryTest extends AppTest {

    @Test
    public void changedNameKeptAndLoggedInAgain() {
        Home home = home();
        Profile p = open(home, R.id.lvprofile, Profile.class);
        // The profile opens with the logged-in mobile number already filled in.
        assertEquals("9876543210", text(p, R.id.edtphone1));
        type(p, R.id.edtname, "New Name");
        click(p, R.id.btnsubmit);
        assertEquals("Profile updated", snackbar(p));
        // Reopening Profile from Home must show the saved name straight away.
        assertEquals("New Name", text(open(home, R.id.lvprofile, Profile.class), R.id.edtname));

        // A fresh install: the name can only come from the server.
        home.getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        // A fresh LoginActivity with the usual number and password must land on Home, and the
        // profile opened from there must show New Name.
        LoginActivity login = openLogin();
        type(login, R.id.userephone, "9876543210");
        type(login, R.id.userpassword, "123456");
        Home again = open(login, R.id.btn_login, Home.class);
        assertEquals("New Name", text(open(again, R.id.lvprofile, Profile.class), R.id.edtname));
    }

    @Test
    public void emptyEmailRefused() {
        Profile p = open(home(), R.id.lvprofile, Profile.class);
        // Only the email is blanked and the other fields keep what the profile loaded, so the
        // email rule is the one expected to fire.
        type(p, R.id.edtemail, "");
        click(p, R.id.btnsubmit);
        assertEquals("Enter your email", snackbar(p));
    }

    @Test
    public void enquirySent() {
        Enquiry e = open(home(), R.id.lvequiery, Enquiry.class);
        type(e, R.id.edtenquiry, "When is the result?");
        click(e, R.id.btnsubmit);
        assertEquals("Your enquiry has been sent", snackbar(e));
    }

    @Test
    public void emptyEnquiryRefused() {
        Enquiry e = open(home(), R.id.lvequiery, Enquiry.class);
        // Submits without typing anything, which tests the empty-enquiry rule.
        click(e, R.id.btnsubmit);
        assertEquals("Enter your enquiry", snackbar(e));
    }
}
