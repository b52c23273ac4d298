/*
 * Tests the account screens reached from Home's drawer and toolbar: password change, contact
 * details, game rates, how-to-play, notices, notifications and the statement. Each test opens a
 * screen as a user would, lets the main looper run until the server's reply is shown, and checks
 * the texts on screen. Several tests instead make the server refuse or fail, and check that a tap
 * then opens nothing. The expected values come from the seed data the server loads in AppTest.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountScreensTest extends AppTest {

    /** Opens Home's drawer and taps an entry. */
    private <T extends Activity> T fromDrawer(int entry, Class<T> screen) {
        Home home = home();
        // The menu button is tapped first, as a user would before picking a drawer entry.
        click(home, R.id.menuhome);
        return open(home, entry, screen);
    }

    @Test
    public void changesPasswordWhenOldOneIsRight() {
        ChangePossword change = fromDrawer(R.id.tvchangepssword, ChangePossword.class);
        // The wrong old password comes first, so the test proves the server checks it before the
        // same new password is accepted.
        type(change, R.id.password_old, "111111");
        type(change, R.id.password_new, "654321");
        type(change, R.id.con_password_new, "654321");
        click(change, R.id.change_password);
        awaitShown(change, "Old password is wrong");
        // Only the old field is retyped; the new field and its confirmation keep "654321".
        type(change, R.id.password_old, "123456");
        click(change, R.id.change_password);
        awaitShown(change, "Password changed successfully");
    }

    @Test
    public void contactUsShowsNumbersAndEmails() {
        ContactusActivity contact = fromDrawer(R.id.lvcontactus, ContactusActivity.class);
        // The test waits on one field only, since the rest are then checked directly without
        // waiting.
        await(() -> text(contact, R.id.tvmobile).equals("9000000001"));
        assertEquals("9000000002", text(contact, R.id.tvmobile2));
        assertEquals("9000000001", text(contact, R.id.tvwhatappnuber));
        assertEquals("support@example.com", text(contact, R.id.tvemail));
        assertEquals("help@example.com", text(contact, R.id.tvemail2));
    }

    @Test
    public void socialIconDoesNothingWhenContactDetailsAreRefused() {
        loggedIn();
        // Overwrites the user id that loggedIn stored, so the server answers "Unknown user"
        // instead of contact details.
        RuntimeEnvironment.getApplication().getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE).edit().putString("userid", "99").apply();
        ContactusActivity contact = start(ContactusActivity.class);
        assertEquals("Unknown user", snackbar(contact));
        click(contact, R.id.imgyoutube);
        // With no contact details loaded, the icon starts no activity.
        assertFalse(started(contact));
    }

    @Test
    public void mainGameRatesShowMarketAndStarlineRates() {
        Gamerates rates = fromDrawer(R.id.tvrates, Gamerates.class);
        // The wait covers both a market rate and a starline rate, and endsWith allows for a label
        // before the starline range.
        await(() -> text(rates, R.id.tvfullsangam).equals("10 - 100000") && text(rates, R.id.tvstardig4).endsWith("10 - 7500"));
        assertEquals("10 - 95", text(rates, R.id.tvsinglevalue));
        assertEquals("10 - 950", text(rates, R.id.tvjodivalue));
    }

    @Test
    public void starlineGameRatesHideMarketRates() {
        loggedIn();
        // As the starline section's menu opens it.
        Gamerates rates = start(Gamerates.class, new Intent(RuntimeEnvironment.getApplication(), Gamerates.class).putExtra("screen", "2"));
        await(() -> text(rates, R.id.tvstardig1).endsWith("10 - 100"));
        // With "screen" "2", the market rates block is hidden.
        assertEquals(View.GONE, rates.findViewById(R.id.rl2).getVisibility());
    }

    @Test
    public void howToPlayShowsContentAndVideoLink() {
        Howtoplay how = fromDrawer(R.id.tvplay, Howtoplay.class);
        await(() -> text(how, R.id.tvlink).equals("https://example.com/video/how-to-play"));
        WebView web = how.findViewById(R.id.tvjobcontent1);
        // The page content is loaded into a WebView through loadDataWithBaseURL, and the shadow
        // records the data from the last such call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Pick a market"));
    }

    @Test
    public void videoLinkDoesNothingWhenHowToPlayFailed() {
        // Stopping the server first makes the request fail, so the screen shows the serverError
        // text and has no link to open.
        server.stop();
        Howtoplay how = start(Howtoplay.class);
        assertEquals(how.getString(R.string.serverError), snackbar(how));
        click(how, R.id.tvlink);
        assertFalse(started(how));
    }

    @Test
    public void noticesAreListed() {
        Notice notice = open(home(), R.id.imgnotificat, Notice.class);
        awaitShown(notice, "Welcome to RajStar. Play responsibly.");
        awaitShown(notice, "Withdrawals are processed every day");
    }

    @Test
    public void offlineShowsNoInternet() {
        Notice notice = open(home(), R.id.imgnotificat, Notice.class);
        ConnectivityManager cm = (ConnectivityManager) notice.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reporting no active network and then broadcasting a connectivity change makes the screen
        // show its no-internet text.
        shadowOf(cm).setActiveNetworkInfo(null);
        notice.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(notice.getString(R.string.nointernet), snackbar(notice));
    }

    @Test
    public void notificationsOpenFromBothNoticesEntries() {
        Notification notification = fromDrawer(R.id.imgNotices, Notification.class);
        awaitShown(notification, "Morning Market result declared.");
        // The second entry is on a fresh Home, opened without waiting for its market list.
        notification = open(start(Home.class), R.id.tvnotices, Notification.class);
        awaitShown(notification, "Add points by UPI and play now.");
    }

    @Test
    public void statementListsTodaysTransactions() throws Exception {
        JsonObject paid = new JsonObject();
        paid.addProperty("app_key", AppConstent.appkeyurl);
        paid.addProperty("user_id", "1");
        paid.addProperty("amount", "500");
        paid.addProperty("txn_id", "T1");
        paid.addProperty("txn_ref", "T1");
        // Credits 500 synchronously with execute() before the statement opens, so today's list
        // holds one UPI credit.
        ApiClient.getClient().apiaddmoneyviaupi(paid).execute();
        Statement statement = fromDrawer(R.id.tvHistory, Statement.class);
        awaitShown(statement, "Points added via UPI");
        awaitShown(statement, "+ 500");
    }
}
