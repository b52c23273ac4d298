/*
 * Splash screen that prepares preferences and then routes. It makes sure a player_id exists and
 * resets countdown to "0" on every launch. After three seconds it opens Home when a userid is
 * stored, or LoginActivity otherwise.
 */
package com.mivolix.rajdhanistar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mivolix.rajdhanistar.Utility.AppConstent;

public class MainActivity extends AppCompatActivity {
    SharedPreferences prefs;
    String pinenter = "", userid, player_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("Printprint", AppConstent.appkeyurl);

        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        pinenter = prefs.getString("pinenter", null);

        userid = prefs.getString("userid", null);
        player_id = prefs.getString("player_id", null);
        // When no player_id is stored, a fixed default is written together with the countdown in
        // one apply; otherwise only countdown is reset.
        if (prefs.getString("player_id", null) == null) {
            player_id = "payerid123123";

            SharedPreferences.Editor editor = getSharedPreferences("RajStarPrefs", MODE_PRIVATE).edit();
            editor.putString("player_id", player_id);
            editor.putString("countdown", "0");
            editor.apply();
        } else {
            SharedPreferences.Editor editor = getSharedPreferences("RajStarPrefs", MODE_PRIVATE).edit();
            editor.putString("countdown", "0");
            editor.apply();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Home path finishes the splash so that back leaves the app; the login path
                // leaves the splash running beneath LoginActivity.
                if (userid != null) {
                    Intent i = new Intent(MainActivity.this, Home.class);

                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(MainActivity.this, LoginActivity.class);
                    i.putExtra("val", "spalsh");

                    startActivity(i);
                }

            }
        }, 3000);
    }

}
