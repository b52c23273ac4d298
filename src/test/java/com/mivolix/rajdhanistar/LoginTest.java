/*
 * Logs in with the fixed test number 9876543210 through logIn and checks three outcomes: Home with
 * the stored user id, a refused password, and an endpoint that does not exist.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;

public class LoginTest extends AppTest {

    /**
     * Fills both fields and clicks without waiting, so each test decides what to await afterwards.
     */
    private LoginActivity logIn(String password) {
        LoginActivity login = openLogin();
        type(login, R.id.userephone, "9876543210");
        type(login, R.id.userpassword, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void logsInToHome() {
        LoginActivity login = logIn("123456");
        await(() -> started(login));
        // User id 1 must be in RajStarPrefs before Home is taken.
        assertEquals("1", login.getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE).getString("userid", null));
        Home home = next(login, Home.class);
        await(() -> "1000".equals(text(home, R.id.tvwallet)));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = logIn("654321");
        assertEquals("Wrong password", snackbar(login));
        assertFalse(started(login));
    }

    @Test
    public void serverErrorShowsMessage() {
        // The rajstar.server property points at a missing/ path under the test server, and it is
        // set before logIn opens the screen, so the login request gets the generic message.
        System.setProperty("rajstar.server", server.url() + "missing/");
        assertEquals("Something went wrong...!", snackbar(logIn("123456")));
    }
}
