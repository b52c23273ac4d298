/*
 * Shows payout rates for the games, fetched from the server. The intent's screen extra selects the
 * mode: with value 1 it shows the main-market rows and requests both the main and the starline
 * rate lists. With any other value it hides those rows and requests only the starline list. Each
 * request posts the app key through the shared Retrofit client and writes the returned values into
 * text views as "first - second" pairs. Failures are reported with a red snackbar on the root
 * layout, and the message is chosen by HTTP status.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Gamerates extends BaseActivity {
    /**
     * rl2, rl6 and rl7 are the rows toggled by the screen extra, and rajdhanistarbacklayout
     * anchors every snackbar here.
     */
    RelativeLayout rl7,rl6,rl2,rajdhanistarbacklayout;
    ImageView backpagebtn;
    /**
     * A single dialog serves both requests: apigamerates shows it, and the callbacks of both
     * requests dismiss it on their error paths.
     */
    ProgressDialog pDialog;
    SharedPreferences prefs;
    String userid;
    APPApi appApi;
    TextView tvsinglevalue, tvjodivalue, tvsinglepana, tvdoublevalue, tvtriplepana, tvhalfsangam, tvfullsangam,
            tvspmotor, tvdpmotor, tvstardig1,tvstardig2,tvstardig3,tvstardig4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamerates);
        backpagebtn=findViewById(R.id.backpagebtn);
        tvdoublevalue = findViewById(R.id.tvdoublevalue);
        tvfullsangam = findViewById(R.id.tvfullsangam);
        tvspmotor = findViewById(R.id.tvspmotor);
        tvjodivalue = findViewById(R.id.tvjodivalue);
        tvtriplepana = findViewById(R.id.tvtriplepana);
        tvhalfsangam = findViewById(R.id.tvhalfsangam);
        tvsinglepana = findViewById(R.id.tvsinglepana);

        tvstardig1 = findViewById(R.id.tvstardig1);
        tvstardig2 = findViewById(R.id.tvstardig2);
        tvstardig3 = findViewById(R.id.tvstardig3);
        tvstardig4 = findViewById(R.id.tvstardig4);

        rl7=findViewById(R.id.rl7);
        rl2=findViewById(R.id.rl2);

        tvdpmotor = findViewById(R.id.tvdpmotor);

        rajdhanistarbacklayout=findViewById(R.id.rajdhanistarbacklayout);
        tvsinglevalue = findViewById(R.id.tvsinglevalue);
        rl6=findViewById(R.id.rl6);

        // The dialog is created and closed at once, so it appears only when apigamerates shows it.
        pDialog= Utility.progressDialog(this);
        pDialog.dismiss();
        appApi = ApiClient.getClient();

        // userid is read from the RajStarPrefs store and is null when no id was saved there.
        prefs = getSharedPreferences(
                "RajStarPrefs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);

        // The screen extra must be present, because equals is called on it directly.
        if (getIntent().getStringExtra("screen").equals("1")) {
            rl2.setVisibility(View.VISIBLE);
            rl6.setVisibility(View.VISIBLE);
            rl7.setVisibility(View.VISIBLE);
            // Both calls are enqueued without waiting, so their replies can arrive in either
            // order; they write to separate views.
            apigamerates();
            apistarlinegamerates();
        } else {
            rl7.setVisibility(View.GONE);
            rl6.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
            apistarlinegamerates();
        }
        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves the same as the system back button.
                onBackPressed();
            }
        });
    }

    /**
     * Fetches the main-market rates. It is the only request here that shows the progress dialog,
     * and every path in its callback dismisses it.
     */
    private void apigamerates() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        Call<JsonObject> call1 = appApi.apigamerates(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        if (jsob.has("status")) {
                            pDialog.dismiss();
                            if (jsob.getString("status").equals("true")) {
                                // Each entry overwrites the same seven views, so with several
                                // entries the last one's values remain, and an empty array leaves
                                // the layout's own text.
                                JSONArray jsonArray = jsob.getJSONArray("game_rates");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jobject = jsonArray.getJSONObject(j);
                                    // Each view shows a pair of values joined by a dash; values 10
                                    // and 95 give "10 - 95".
                                    tvsinglevalue.setText(jobject.getString("single_digit_val_1")+" - "+jobject.getString("single_digit_val_2"));
                                    tvjodivalue.setText(jobject.getString("jodi_digit_val_1")+" - "+jobject.getString("jodi_digit_val_2"));
                                    tvsinglepana.setText(jobject.getString("single_pana_val_1")+" - "+jobject.getString("single_pana_val_2"));
                                    tvdoublevalue.setText(jobject.getString("double_pana_val_1")+" - "+jobject.getString("double_pana_val_2"));
                                    tvtriplepana.setText(jobject.getString("tripple_pana_val_1")+" - "+jobject.getString("tripple_pana_val_2"));
                                    tvhalfsangam.setText(jobject.getString("half_sangam_val_1")+" - "+jobject.getString("half_sangam_val_2"));
                                    tvfullsangam.setText(jobject.getString("full_sangam_val_1")+" - "+jobject.getString("full_sangam_val_2"));
                                }
                            }
                            else {
                                // A status other than "true" shows the server's msg, and a reply
                                // without a status key changes nothing on screen.
                                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                                snackbar.show();
                            }
                        }

                    } catch (JSONException e) {
                        // A missing field or an unreadable body ends here, and the rate views keep
                        // whatever was set before the exception.
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                }
                //500
                else if (response.code() == 500) {
                    // Only code 500 gets the internal-server message; every other unsuccessful
                    // code falls through to the not-found message below.
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
                else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }
            //getResponse Server if fail
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // onFailure covers transport problems, such as no connection or a reply that
                // cannot be converted, rather than an HTTP error code.
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });

    }

    /**
     * Fetches the starline rates and runs in both modes; unlike apigamerates, it does not show the
     * dialog itself.
     */
    private void apistarlinegamerates() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        Call<JsonObject> call1 = appApi.apistarlinegamerates(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // Logs the whole parsed reply at error level under the starlineresponse
                        // tag.
                        Log.e("starlineresponse",""+jsob);
                        if (jsob.has("status")) {
                            if (jsob.getString("status").equals("true")) {
                                // As with the main rates, the last array entry wins, and only four
                                // rate types are shown here.
                                JSONArray jsonArray = jsob.getJSONArray("game_rates");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jobject = jsonArray.getJSONObject(j);
                                    // Unlike the main rates, the label and its spacing are part of
                                    // the text set here, with the value pair appended after it.
                                    tvstardig1.setText("* Single Digit :-      " +jobject.getString("single_digit_val_1")+" - "+jobject.getString("single_digit_val_2"));
                                    tvstardig2.setText("* Single Panna :-   "+jobject.getString("single_pana_val_1")+" - "+jobject.getString("single_pana_val_2"));
                                    tvstardig3.setText("* Double Panna :- "+jobject.getString("double_pana_val_1")+" - "+jobject.getString("double_pana_val_2"));
                                    tvstardig4.setText("* Triple Panna :-     "+jobject.getString("tripple_pana_val_1")+" - "+jobject.getString("tripple_pana_val_2"));
                                }
                            }
                            else {
                                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                                snackbar.show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //500
                else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
                else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }
            //getResponse Server if fail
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


}
