/*
 * Shows the wallet balance on open and places bids on one game from the chosen type card, the
 * digits and the points. The game id, title and market kind arrive as intent extras, and the user
 * id is read from "RajStarPrefs". The chosen type lives in game_type: card taps update it and
 * apisubmitbid reads it. Both server calls share one ProgressDialog and report through snackbars.
 * A successful bid also stores the new balance in Home.wallet_amt.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Places bids on the game given by "id" (named by "title"). The game type cards carry their
 * game_type as tag; jodi digit and the sangams are main-market types, shown only with "screen"
 * "1".
 */
public class DashboardStarline extends AppCompatActivity {
    TextView tvtitle, tvwallet;
    TextView single_digit_card, jodi_digit_card, single_pana_card, double_pana, triple_pana, half_sangam_card, full_sangam_card;
    /**
     * Holds all seven cards so a tap can reset the others' backgrounds. Hidden cards stay in the
     * array.
     */
    TextView[] cards;
    EditText edtdigits, edtpoints;
    AppCompatButton btnsubmit;
    ImageView backpagebtn;
    LinearLayout rajdhanistarbacklayout;
    SharedPreferences prefs;
    ProgressDialog pDialog;
    /**
     * id is the game id sent with each bid. screen "1" keeps the main-market cards visible.
     */
    String userid, title, id, screen;
    /**
     * This value is sent if the user submits before tapping any card.
     */
    String game_type = "single_digit";
    APPApi appApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardstar);
        tvtitle = findViewById(R.id.tvtitle);
        tvwallet = findViewById(R.id.tvwallet);
        single_digit_card = findViewById(R.id.single_digit_card);
        jodi_digit_card = findViewById(R.id.jodi_digit_card);
        single_pana_card = findViewById(R.id.single_pana_card);
        double_pana = findViewById(R.id.double_pana);
        triple_pana = findViewById(R.id.triple_pana);
        half_sangam_card = findViewById(R.id.half_sangam_card);
        full_sangam_card = findViewById(R.id.full_sangam_card);
        edtdigits = findViewById(R.id.edtdigits);
        edtpoints = findViewById(R.id.edtpoints);
        btnsubmit = findViewById(R.id.btnsubmit);
        backpagebtn = findViewById(R.id.backpagebtn);
        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);

        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        screen = getIntent().getStringExtra("screen");
        pDialog = Utility.progressDialog(this);
        // Dismissed at once so that no dialog shows until a request calls show.
        pDialog.dismiss();
        appApi = ApiClient.getClient();

        tvtitle.setText(title);
        // Written as "1".equals(screen) so a null screen is handled. A missing extra counts as not
        // "1", and the three main-market cards are hidden.
        if (!"1".equals(screen)) {
            jodi_digit_card.setVisibility(View.GONE);
            half_sangam_card.setVisibility(View.GONE);
            full_sangam_card.setVisibility(View.GONE);
        }
        cards = new TextView[]{single_digit_card, jodi_digit_card, single_pana_card, double_pana, triple_pana, half_sangam_card, full_sangam_card};
        for (TextView card : cards) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set outside this class. A card without a tag sets game_type to
                    // null, which is then sent with the bid.
                    game_type = (String) v.getTag();
                    for (TextView card : cards) {
                        // Every card is reset on each tap, so after any tap only the tapped card
                        // has the colorPrimary background.
                        card.setBackgroundResource(card == v ? R.color.colorPrimary : R.drawable.btnbackground);
                    }
                }
            });
        }
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apisubmitbid();
            }
        });
        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The balance is fetched once on open. After that it changes only from a successful bid
        // response.
        apiuserwalletbalance();
    }

    /**
     * Reads "wallet_amt" into tvwallet. A missing key only logs the exception and leaves the
     * previous text.
     */
    private void apiuserwalletbalance() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        pDialog.show();
        Call<JsonObject> call1 = appApi.apiuserwalletbalance(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        tvwallet.setText(jsob.getString("wallet_amt"));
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
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Sends the chosen type, digits and points; the server checks them. A placed bid clears the
     * fields and shows the new wallet; a refused one shows the server's "msg".
     */
    private void apisubmitbid() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("game_id", id);
        internalObject.addProperty("game_type", game_type);
        // Both values are trimmed and sent as strings with no local check. Empty fields go as
        // empty strings and the server decides whether to accept them.
        internalObject.addProperty("digits", edtdigits.getText().toString().trim());
        internalObject.addProperty("points", edtpoints.getText().toString().trim());
        // The dialog is shown after the request body is built. Each response branch and onFailure
        // dismiss it.
        pDialog.show();
        Call<JsonObject> call1 = appApi.apisubmitbid(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        if (jsob.getString("status").equals("true")) {
                            // Both the on-screen balance and the static Home.wallet_amt take the
                            // server's new value, so the balance held outside this screen matches.
                            tvwallet.setText(jsob.getString("wallet_amt"));
                            Home.wallet_amt = jsob.getString("wallet_amt");
                            // The fields clear only on success. A refused bid keeps the input so
                            // it can be corrected.
                            edtdigits.setText("");
                            edtpoints.setText("");
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            // Success uses a black snackbar background; every failure path uses
                            // red.
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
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
                // No response arrived, so the wallet text and the input fields are left unchanged.
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
}
