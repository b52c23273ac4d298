/*
 * Opens the starline game list from Home, waits until Star 10:00 AM is shown and checks that
 * tapping a closed game is refused.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StarlineGameTest extends AppTest {

    private StarlineGame openStarline() {
        StarlineGame starline = open(home(), R.id.lvstarline, StarlineGame.class);
        awaitShown(starline, "Star 10:00 AM");
        return starline;
    }

    @Test
    public void closedGameIsRefused() {
        StarlineGame starline = openStarline();
        // Row 2 is the closed game, and the refusal must start nothing.
        tapRow(starline, 2);
        assertEquals("Betting is closed for today", snackbar(starline));
        assertFalse(started(starline));
    }
}
