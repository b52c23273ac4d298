/*
 * Checks what Home shows after home(): the wallet text, three rows in rvfundhistory and two banner
 * images. It then checks two actions reachable from Home, opening a banner full screen and logging
 * out.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ss.com.bannerslider.Slider;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsWalletMarketsAndBanners() {
        Home home = home();
        assertEquals("1000", text(home, R.id.tvwallet));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rvfundhistory)).getAdapter().getItemCount());
        Slider slider = home.findViewById(R.id.banner_slider);
        // All the conditions sit in one await, because the slider children and the first image's
        // drawable may only appear after the looper has run.
        await(() -> slider.getChildCount() == 2 && idled(200) && ((ImageView) slider.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void tappedBannerShowsFullScreen() {
        Home home = home();
        Slider slider = home.findViewById(R.id.banner_slider);
        await(() -> slider.getChildCount() == 2);
        slider.getChildAt(0).performClick();
        // The first banner's full-screen Intent must carry the server URL plus banner/1.png as its
        // image extra.
        assertEquals(server.url() + "banner/1.png", next(home, ImageDisplay.class).getIntent().getStringExtra("image"));
    }

    @Test
    public void logoutClearsTheSession() {
        Home home = home();
        click(home, R.id.menuhome);
        click(home, R.id.tvlogout);
        // The positive button of the latest alert dialog confirms the logout. The test then waits
        // for userid to be null in RajStarPrefs before expecting LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> home.getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE).getString("userid", null) == null);
        next(home, LoginActivity.class);
    }
}
