package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsWalletMarketsAndBanners() {
        loggedIn();
        Home home = start(Home.class);
        await(() -> ((RecyclerView) home.findViewById(R.id.rvfundhistory)).getAdapter() != null);
        assertEquals("1000", text(home, R.id.tvwallet));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rvfundhistory)).getAdapter().getItemCount());
    }
}
