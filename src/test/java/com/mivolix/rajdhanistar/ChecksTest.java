/*
 * Drives screens into refusals and asserts the exact text each one reports, using helpers
 * inherited from AppTest. The validation cases type into fields, click the submit control and
 * compare message(...) with fixed strings, so any change to those strings in the app breaks these
 * tests. The network and server cases change the environment first: the shadow ConnectivityManager
 * is given no active network, or the test server is stopped before Home starts.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The checks and error paths the screens rest on: form rules, no network, no server, no data. */
public class ChecksTest extends AppTest {

    @Test
    public void loginFormIsCheckedInOrder() {
        LoginActivity login = openLogin();
        // The three submits test one rule each, in turn: an empty number, then a five-digit
        // number, then a ten-digit number with no password typed.
        type(login, R.id.userephone, "");
        click(login, R.id.btn_login);
        assertEquals("Enter your mobile numbe", message(login));
        type(login, R.id.userephone, "98765");
        click(login, R.id.btn_login);
        assertEquals("Enter your vaild Mobile Number", message(login));
        type(login, R.id.userephone, "9876543210");
        click(login, R.id.btn_login);
        assertEquals("Enter your password", message(login));
        // started(login) must still be false after all three refusals.
        assertFalse(started(login));
    }

    @Test
    public void resetPasswordNeedsMatchingConfirmation() {
        // The Intent carries the mobile extra the reset screen expects, and the two passwords
        // differ only in the last digit (654321 against 654320).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class).putExtra("mobile", "9876543210");
        ChangePasswordActivity reset = start(ChangePasswordActivity.class, intent);
        type(reset, R.id.password_new, "654321");
        type(reset, R.id.con_password_new, "654320");
        click(reset, R.id.change_password);
        assertEquals("Confirm Password not matched", message(reset));
        assertFalse(started(reset));
    }

    @Test
    public void addPointsNeedsPointsAndAPaymentMethod() throws Exception {
        AddPointActivity add = open(home(), R.id.addFund, AddPointActivity.class);
        // The wait comes before any typing. The points rule is checked before the payment-method
        // rule, so 500 points with no method chosen gives the second message.
        awaitServerAnswers();
        type(add, R.id.edtpoint, "");
        click(add, R.id.btnnext);
        assertEquals("Please enter your point", message(add));
        type(add, R.id.edtpoint, "500");
        click(add, R.id.btnnext);
        assertEquals("Please choose payment method", message(add));
    }

    @Test
    public void loginWithoutNetworkSaysSo() {
        LoginActivity login = openLogin();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network info set to null, the ConnectivityManager reports no connection;
        // this is done after the screen opens but before the click.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, R.id.userephone, "9876543210");
        type(login, R.id.userpassword, "123456");
        click(login, R.id.btn_login);
        assertEquals("Network not connected. Try again...!", message(login));
    }

    @Test
    public void homeWithoutServerShowsServerError() {
        // The server is stopped before loggedIn and start, so the message Home shows must equal
        // its serverError string resource.
        server.stop();
        loggedIn();
        Home home = start(Home.class);
        assertEquals(home.getString(R.string.serverError), message(home));
    }

    @Test
    public void emptyStatementShowsTheServersMessage() {
        Home home = home();
        // menuhome is clicked before tvHistory is used. With no transactions, the test expects the
        // server's text as the message and the tvdata view to be made visible.
        click(home, R.id.menuhome);
        Statement statement = open(home, R.id.tvHistory, Statement.class);
        assertEquals("No transactions found", message(statement));
        assertEquals(View.VISIBLE, statement.findViewById(R.id.tvdata).getVisibility());
    }
}
