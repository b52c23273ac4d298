/*
 * Plays the markets listed on Home and in StarlineGame through the bid dashboard, then follows the
 * points into the histories and the wallet. Market rows are reached by index with row(...). Bids
 * go through bid, which picks a game card, types digits and points and submits. Later assertions
 * rely on server state left by earlier steps, such as the wallet after a bid or a declared result.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

public class PlayMarketTest extends AppTest {

    /**
     * Waits for the list's first row to exist, then reads one TextView in it; only row 0 is ever
     * read.
     */
    private String rowText(Activity a, int id) {
        await(() -> row(a, 0) != null);
        return ((TextView) row(a, 0).findViewById(id)).getText().toString();
    }

    /**
     * edtdigits, edtpoints and btnsubmit are used for every card, so the card click must come
     * first.
     */
    private void bid(Activity d, int card, String digits, String points) {
        click(d, card);
        type(d, R.id.edtdigits, digits);
        type(d, R.id.edtpoints, points);
        click(d, R.id.btnsubmit);
    }

    @Test
    public void mainMarketBidWinsIntoHistoriesAndWallet() {
        Home home = home();
        row(home, 0).findViewById(R.id.rlplay).performClick();
        DashboardStarline d = next(home, DashboardStarline.class);
        assertEquals("Morning Market", text(d, R.id.tvtitle));
        await(() -> text(d, R.id.tvwallet).equals("1000"));
        // Two digits on the single-digit card are refused. Then 100 points on jodi 39 must take
        // the wallet from 1000 to 900.
        bid(d, R.id.single_digit_card, "12", "10");
        assertEquals("Invalid digits for single_digit", snackbar(d));
        bid(d, R.id.jodi_digit_card, "39", "100");
        await(() -> text(d, R.id.tvwallet).equals("900"));
        // declareResult gives market 1 the result 120/135, and the jodi 39 bid must then show +
        // 9500 in winnings. The wallet becomes 900 + 9500 = 10400.
        server.declareResult("1", "120", "135");
        assertEquals("+ 9500", rowText(open(home, R.id.lvwinning, Winhistorystar.class), R.id.tvamount));
        assertEquals("39", rowText(open(home, R.id.lvwallet, BithistoryStar.class), R.id.tv_digits));
        // The wallet after the win is read on a new home() rather than on the first Home.
        Home again = home();
        assertEquals("10400", text(again, R.id.tvwallet));
    }

    @Test
    public void closedMarketShowsItsMessage() {
        Home home = home();
        // Row 2 is the closed market, so the refusal appears as a snackbar on Home itself.
        row(home, 2).findViewById(R.id.rlplay).performClick();
        assertEquals("Betting is closed for today", snackbar(home));
    }

    @Test
    public void chartOpensItsUrl() {
        Home home = home();
        row(home, 0).findViewById(R.id.imgchart).performClick();
        WebView web = next(home, WebViewActivity.class).findViewById(R.id.webView);
        // The chart URL must reach the WebView unchanged as its last loaded URL.
        assertEquals("https://example.com/chart/morning", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void starlineGameBidShowsInBidHistory() {
        StarlineGame s = open(home(), R.id.lvstarline, StarlineGame.class);
        tapRow(s, 0);
        DashboardStarline d = next(s, DashboardStarline.class);
        assertEquals("Star 10:00 AM", text(d, R.id.tvtitle));
        // The starline dashboard hides the jodi card, so a single pana bid of 123 for 10 points is
        // placed instead, and the wallet must reach 990.
        assertEquals(View.GONE, d.findViewById(R.id.jodi_digit_card).getVisibility());
        bid(d, R.id.single_pana_card, "123", "10");
        await(() -> text(d, R.id.tvwallet).equals("990"));
        assertEquals("123", rowText(open(s, R.id.tvbid, BithistoryStar.class), R.id.tv_digits));
    }

    @Test
    public void homeStarlineSectionListsGames() {
        Home home = home();
        View section = home.findViewById(R.id.lvstarline);
        RecyclerView rv = section.findViewById(R.id.rvfundhistory);
        // The starline section inside Home is awaited until its list has an adapter and
        // tvsingledigit contains 100.
        await(() -> rv.getAdapter() != null && text(home, R.id.tvsingledigit).contains("100"));
        assertEquals(View.VISIBLE, section.getVisibility());
        assertEquals(3, rv.getAdapter().getItemCount());
        click(home, R.id.imgmore);
        // performIdentifierAction fires the popup's win-history item as if it were chosen. With no
        // starline wins, the next screen must say so in a snackbar.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.idwinhistory, 0);
        assertEquals("No winnings found", snackbar(next(home, Winhistorystar.class)));
    }

    @Test
    public void homeStarlineSectionListsGamesOnceWhenItsViewIsMadeAgain() {
        Home home = home();
        FragmentManager fm = home.getSupportFragmentManager();
        // The fragment in lvstar is detached and then attached again with commitNow, which
        // destroys its view and builds it again. The rebuilt list must hold the three games once,
        // not repeated.
        Fragment section = fm.findFragmentById(R.id.lvstar);
        await(() -> ((RecyclerView) section.getView().findViewById(R.id.rvfundhistory)).getAdapter() != null);
        fm.beginTransaction().detach(section).commitNow();
        fm.beginTransaction().attach(section).commitNow();
        RecyclerView rv = section.getView().findViewById(R.id.rvfundhistory);
        await(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
    }
}
