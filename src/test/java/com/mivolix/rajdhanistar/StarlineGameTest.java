package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class StarlineGameTest extends ScreenTest {

    private StarlineGame openStarline() {
        loggedIn();
        Home home = start(Home.class);
        click(home, R.id.lvstarline);
        StarlineGame starline = next(home, StarlineGame.class);
        awaitShown(starline, "Star 10:00 AM");
        return starline;
    }

    /** Scrolls the game list to a row and taps it as a finger does: down, then up at the same place. */
    private void tapRow(StarlineGame starline, int row) {
        RecyclerView list = starline.findViewById(R.id.rvfundhistory);
        list.scrollToPosition(row);
        await(() -> list.findViewHolderForAdapterPosition(row) != null);
        View child = list.findViewHolderForAdapterPosition(row).itemView;
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void openGameOpensItsBidScreen() {
        StarlineGame starline = openStarline();
        tapRow(starline, 0);
        await(() -> started(starline));
        Intent bid = shadowOf(starline).getNextStartedActivity();
        assertEquals(DashboardStarline.class.getName(), bid.getComponent().getClassName());
        assertEquals("Star 10:00 AM", bid.getStringExtra("title"));
        assertEquals("11", bid.getStringExtra("id"));
    }

    @Test
    public void closedGameIsRefused() {
        StarlineGame starline = openStarline();
        tapRow(starline, 2);
        assertEquals("Betting is closed for today", snackbar(starline));
        assertFalse(started(starline));
    }
}
