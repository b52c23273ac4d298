/*
 * Loads the user's bid history from the server once when the screen is created and shows it with
 * BidHistoryAdapter in its non-winning layout. The user id comes from the "RajStarPrefs"
 * preferences and the market kind from the "screen" extra; both are sent with the app key. A
 * "true" status fills the list and any other status shows the empty-data image. HTTP errors and
 * network failures each get a red snackbar.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Adapter.BidHistoryAdapter;
import com.mivolix.rajdhanistar.Model.BidModel;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's bids, on the main markets with "screen" "1" or on starline with "2".
 */
public class BithistoryStar extends AppCompatActivity {
    SharedPreferences prefs;
    RecyclerView rvfundhistory;
    ImageView tvdata;
    ProgressDialog pDialog;
    /**
     * userid is null when no "userid" was saved, and screen is null when the extra was not passed.
     * Both are sent exactly as read.
     */
    String userid, screen;
    APPApi appApi;
    ImageView backpagebtn;
    RelativeLayout rajdhanistarbacklayout;
    /**
     * Filled by apibidhistory and handed to the adapter by reference. This class only appends to
     * it and never clears it.
     */
    ArrayList<BidModel> bidModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidhistory_star);
        rvfundhistory = findViewById(R.id.rvfundhistory);
        tvdata = findViewById(R.id.tvdata);
        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);
        backpagebtn = findViewById(R.id.backpagebtn);
        // A fixed size lets RecyclerView skip re-measuring the list when its contents change.
        rvfundhistory.setHasFixedSize(true);
        rvfundhistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        pDialog = Utility.progressDialog(this);
        // Dismissed at once so that no dialog shows until apibidhistory calls show.
        pDialog.dismiss();
        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        screen = getIntent().getStringExtra("screen");
        appApi = ApiClient.getClient();

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs once per activity instance. A recreated screen, for example after rotation, fetches
        // the history again and starts from a new, empty list.
        apibidhistory();
    }

    /**
     * Fills the list from "bid_data"; with none, shows the server's "msg" and the empty-data
     * image.
     */
    private void apibidhistory() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("screen", screen);
        Call<JsonObject> call1 = appApi.apibidhistory(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is written back to JSON text and parsed with org.json. A
                        // missing key throws JSONException, which is caught below.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        // status is compared as the string "true". Any other value takes the
                        // empty-data path.
                        if (jsob.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            JSONArray jsonArray = jsob.getJSONArray("bid_data");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                // The last argument is empty because the non-winning layout shows
                                // no amount. A missing field in any entry throws and stops the
                                // loop, so the adapter is not set.
                                bidModels.add(new BidModel(jobj.getString("game_name"), jobj.getString("game_type"),
                                        jobj.getString("digits"), jobj.getString("points"), jobj.getString("bid_date"), ""));
                            }
                            // The adapter is attached only after the loop, once every row is in
                            // the list. An empty bid_data array gives an empty list with the
                            // empty-data image hidden.
                            rvfundhistory.setAdapter(new BidHistoryAdapter(BithistoryStar.this, bidModels, false));
                        } else {
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                            // Shown only for a non-"true" status. HTTP errors and failures leave
                            // its visibility as the layout set it.
                            tvdata.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No response arrived, so the list and the empty-data image stay as they were.
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
}
