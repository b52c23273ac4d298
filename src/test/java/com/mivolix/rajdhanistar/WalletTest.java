/*
 * Moves points in and out of the wallet through the withdraw, transfer, bank and UPI screens, and
 * checks the DepositHistory tabs. Some setup calls the test server directly through ApiClient,
 * with AppConstent.appkeyurl as app_key. firstRow, tabs and refresh reach into DepositHistory's
 * fragments: tabs sorts the All, In and Out fragments by class, and refresh takes a tab's swipe
 * listener by reflection. Both refresh tests stop the server first, so every tab's reload fails.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Fragment.AllFragment;
import com.mivolix.rajdhanistar.Fragment.MainInFragment;
import com.mivolix.rajdhanistar.Fragment.MainOutFragment;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class WalletTest extends AppTest {

    @Test
    public void withdrawDeductsPointsButNotMoreThanTheBalance() {
        Home home = home();
        Withdrawpoint w = open(home, R.id.withdrawl, Withdrawpoint.class);
        await(() -> text(w, R.id.tvwallet).equals("1000"));
        // 1500 is more than the 1000 balance and is refused; 300 then leaves 700.
        type(w, R.id.edtpoints, "1500");
        click(w, R.id.btnsubmit);
        assertEquals("Insufficient balance", snackbar(w));
        type(w, R.id.edtpoints, "300");
        click(w, R.id.btnsubmit);
        await(() -> text(w, R.id.tvwallet).equals("700"));
        // callActivityOnResume runs Home's onResume without restarting it, and Home's wallet must
        // then read 700 as well.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals("700", text(home, R.id.tvwallet));
    }

    @Test
    public void withdrawSendsNothingWhileClosed() {
        Home home = home();
        // withdraw_status 0 is written to RajStarPrefs before the screen is opened, and the submit
        // must then give the closed message.
        home.getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE).edit().putString("withdraw_status", "0").apply();
        Withdrawpoint w = open(home, R.id.lvwithdrawfunds, Withdrawpoint.class);
        type(w, R.id.edtpoints, "100");
        click(w, R.id.btnsubmit);
        assertEquals("Withdrawals are closed now", snackbar(w));
    }

    @Test
    public void transferMovesPointsIntoBothHistories() throws Exception {
        // The receiver is registered through the API: resendOtp makes the server issue a code,
        // sentOtp reads it back for signIn, and the returned user_id is kept for later.
        JsonObject user = new JsonObject();
        user.addProperty("app_key", AppConstent.appkeyurl);
        user.addProperty("name", "Receiver");
        user.addProperty("email", "r@example.com");
        user.addProperty("mobile", "9123456780");
        user.addProperty("password", "654321");
        user.addProperty("security_pin", "4321");
        ApiClient.getClient().resendOtp(user).execute();
        user.addProperty("otp", server.sentOtp("9123456780"));
        String receiver = ApiClient.getClient().signIn(user).execute().body().get("user_id").getAsString();
        Home home = home();
        TransferPoints t = open(home, R.id.lvtransferpoints, TransferPoints.class);
        // 9000000009 is not registered and is refused with a message. The real receiver is typed
        // next, and the points field still holds 200.
        type(t, R.id.edtmobile, "9000000009");
        type(t, R.id.edtpoints, "200");
        click(t, R.id.btnsubmit);
        assertEquals("Receiver is not registered", message(t));
        type(t, R.id.edtmobile, "9123456780");
        click(t, R.id.btnsubmit);
        assertEquals("Points transferred", snackbar(t));

        // Tab 0 (All) and tab 2 (Out) must both show the sent note for the sender.
        DepositHistory sender = open(home, R.id.lvwalletsattement, DepositHistory.class);
        assertEquals("Sent to 9123456780", firstRow(sender, 0));
        assertEquals("Sent to 9123456780", firstRow(sender, 2));
        // Switching userid to the receiver and starting a new Home shows the same transfer from
        // the receiver's side, on the In tab.
        home.getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE).edit().putString("userid", receiver).apply();
        assertEquals("Received from 9876543210", firstRow(open(start(Home.class), R.id.lvwalletsattement, DepositHistory.class), 1));
    }

    /** Selects the tab and returns the transfer note of its first row. */
    private String firstRow(DepositHistory history, int tab) {
        ((TabLayout) history.findViewById(R.id.tabs)).getTabAt(tab).select();
        // The tab index picks the fragment class: 0 All, 1 In, 2 Out.
        Class<?> type = new Class<?>[]{AllFragment.class, MainInFragment.class, MainOutFragment.class}[tab];
        // A one-element array lets the lambda store the list it finds, because locals captured by
        // a lambda must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        // The fragment is looked up inside the await, so the list used is the one present when its
        // rows have appeared.
        await(() -> {
            for (Fragment f : history.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(R.id.rvtransaction);
            }
            return list[0] != null && list[0].getChildCount() > 0;
        });
        // Only the first child of the list is read.
        return ((TextView) list[0].getChildAt(0).findViewById(R.id.tvmsg)).getText().toString();
    }

    @Test
    public void historyTabsKeepTheirRowsWhenARefreshFails() throws Exception {
        loggedIn();
        // Three rounds of one deposit and one withdrawal of 10 for user 1 give 6 rows under All, 3
        // under In and 3 under Out, the counts asserted at the end.
        JsonObject q = new JsonObject();
        q.addProperty("app_key", AppConstent.appkeyurl);
        q.addProperty("user_id", "1");
        q.addProperty("amount", "10");
        q.addProperty("request_amount", "10");
        for (int i = 0; i < 3; i++) {
            ApiClient.getClient().apiaddmoneyviaupi(q).execute();
            ApiClient.getClient().apiwithdrawfund(q).execute();
        }
        Fragment[] tabs = tabs(start(DepositHistory.class));
        RecyclerView[] lists = new RecyclerView[3];
        for (int i = 0; i < 3; i++) lists[i] = tabs[i].getView().findViewById(R.id.rvtransaction);
        // All three lists must show rows before the server stops.
        await(() -> lists[0].getChildCount() > 0 && lists[1].getChildCount() > 0 && lists[2].getChildCount() > 0);
        server.stop();
        // Every tab refreshes with the server down, and the test then waits for each swipe spinner
        // to stop.
        for (Fragment tab : tabs) refresh(tab);
        for (Fragment tab : tabs) {
            SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swipeToRefresh);
            await(() -> !swipe.isRefreshing());
        }
        // Each list is scrolled 2000 px before counting. The counts must still be 6, 3 and 3, so a
        // failed refresh leaves the rows in place.
        for (RecyclerView list : lists) list.scrollBy(0, 2000);
        assertEquals(6, lists[0].getAdapter().getItemCount());
        assertEquals(3, lists[1].getAdapter().getItemCount());
        assertEquals(3, lists[2].getAdapter().getItemCount());
    }

    @Test
    public void historyTabsLeftBeforeARefreshFails() throws Exception {
        loggedIn();
        // The controller is kept so the screen can be taken through pause, stop and destroy.
        ActivityController<DepositHistory> screen = Robolectric.buildActivity(DepositHistory.class).setup();
        Fragment[] tabs = tabs(screen.get());
        server.stop();
        for (Fragment tab : tabs) refresh(tab);
        // The All tab leaves the pager's reach, then the screen closes with the other two.
        ((ViewPager) screen.get().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // After destroy, awaitServerAnswers and idled(0) let the failed refreshes finish on
        // fragments whose views are gone. With no assertion here, the test passes as long as
        // nothing throws.
        screen.pause().stop().destroy();
        awaitServerAnswers();
        idled(0);
    }

    /** The All, In and Out tabs once loaded; with In in front all three are kept. */
    private Fragment[] tabs(DepositHistory history) throws Exception {
        ((TabLayout) history.findViewById(R.id.tabs)).getTabAt(1).select();
        await(() -> history.getSupportFragmentManager().getFragments().size() == 3);
        awaitServerAnswers();
        Fragment[] tabs = new Fragment[3];
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            // Each fragment goes to slot 0, 1 or 2 by class, and anything that is neither All nor
            // In lands in slot 2.
            tabs[f instanceof AllFragment ? 0 : f instanceof MainInFragment ? 1 : 2] = f;
        }
        return tabs;
    }

    /** Pulls the tab's list down: calls the listener the pull calls. */
    private void refresh(Fragment tab) throws Exception {
        // mListener is a private field of SwipeRefreshLayout, so reflection is needed to call
        // onRefresh without a touch gesture. If the library renames the field, getDeclaredField
        // throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.getView().findViewById(R.id.swipeToRefresh))).onRefresh();
    }

    @Test
    public void bankDetailsAreSavedAndShownAgain() {
        Home home = home();
        PBankDetail b = open(home, R.id.lvbankdetails, PBankDetail.class);
        type(b, R.id.edtacholdername, "Demo User");
        type(b, R.id.edtnumber, "12345678");
        // The confirm field differs in its last digit, so the first submit is refused before
        // 12345678 is typed again.
        type(b, R.id.edtnumberconfirm, "12345679");
        type(b, R.id.edtcode, "ABCD0123456");
        type(b, R.id.edtbankname, "Demo Bank");
        type(b, R.id.edtaddress1, "Main Road");
        click(b, R.id.btnsubmit);
        assertEquals("Account numbers do not match", message(b));
        type(b, R.id.edtnumberconfirm, "12345678");
        click(b, R.id.btnsubmit);
        assertEquals("Bank details saved", snackbar(b));

        // Reopening the screen must fill the fields back in; the test waits on the account number
        // first.
        PBankDetail again = open(home, R.id.lvbankdetails, PBankDetail.class);
        await(() -> text(again, R.id.edtnumber).equals("12345678"));
        assertEquals("Demo Bank", text(again, R.id.edtbankname));
    }

    @Test
    public void upiNumberIsSavedAndShownAgain() {
        Home home = home();
        UpiPayment u = open(home, R.id.lvgooglepay, UpiPayment.class);
        // The lvgooglepay entry opens the screen titled Google Pay.
        assertEquals("Google Pay", text(u, R.id.tvpayment));
        // A five-digit number fails the 10-digit rule. 9876501234 is then saved and must show
        // again when the screen is reopened.
        type(u, R.id.edtnumber, "98765");
        click(u, R.id.btnsubmit);
        assertEquals("Please enter a valid 10 digit number", message(u));
        type(u, R.id.edtnumber, "9876501234");
        click(u, R.id.btnsubmit);
        assertEquals("UPI number saved", snackbar(u));

        UpiPayment again = open(home, R.id.lvgooglepay, UpiPayment.class);
        await(() -> text(again, R.id.tvgooglepaynumber).equals("9876501234"));
    }
}
