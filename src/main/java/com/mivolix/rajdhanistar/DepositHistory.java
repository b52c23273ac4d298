/*
 * Hosts the wallet history screen: a ViewPager whose adapter builds one fragment per page, with
 * the TabLayout bound to it so tab labels come from the adapter's page titles and tapping a tab
 * switches page. The back button simply delegates to onBackPressed.
 */
package com.mivolix.rajdhanistar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivolix.rajdhanistar.Fragment.AllFragment;
import com.mivolix.rajdhanistar.Fragment.MainInFragment;
import com.mivolix.rajdhanistar.Fragment.MainOutFragment;

/**
 * Wallet history in three tabs: All, In and Out, each a fragment that loads its own list.
 */
public class DepositHistory extends BaseActivity {
    TabLayout tabs;
    ViewPager viewPager;
    ImageView backpagebtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_history);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        backpagebtn = findViewById(R.id.backpagebtn);
        // The tabs are filled from this adapter's getCount and getPageTitle when the next line
        // binds them to the pager.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(viewPager);
        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"All", "In", "Out"};

        ViewPagerAdapter(FragmentManager manager) {
            // With this behaviour only the page on screen is resumed; neighbouring pages the pager
            // keeps alive stay only started.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Position 1 gives In, 2 gives Out, and 0 or any other value falls through to All; this
         * order must stay in step with titles.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                return new MainInFragment();
            } else if (position == 2) {
                return new MainOutFragment();
            }
            return new AllFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
