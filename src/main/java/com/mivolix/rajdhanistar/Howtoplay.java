/*
 * Shows how-to-play content fetched from the server. onCreate wires the views, opens the shared
 * preferences and starts apihowtoplay. Its asynchronous callback renders the returned HTML in the
 * WebView and puts the video link into a tappable text view. The fields video_link and
 * howtoplaycontent are shared between that callback and the link's click handler. A progress
 * dialog covers the request and is dismissed on every outcome, and each failure shows a red
 * Snackbar on the root layout.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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

public class Howtoplay extends BaseActivity {
    WebView tvjobcontent1;
    APPApi appApi;
    String userid, video_link = "";
    String howtoplaycontent = "";
    ImageView backpagebtn;
    SharedPreferences prefs;
    ProgressDialog pDialog;
    RelativeLayout rajdhanistarbacklayout;
    TextView tvlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howtoplay);

        tvjobcontent1 = findViewById(R.id.tvjobcontent1);
        tvlink = findViewById(R.id.tvlink);
        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);

        // The dialog is created here but kept hidden until apihowtoplay shows it, so one instance
        // serves the whole request.
        pDialog = Utility.progressDialog(Howtoplay.this);
        pDialog.dismiss();
        appApi = ApiClient.getClient();

        // userid is read from the same preference file that LoginActivity writes, and is null when
        // no user_id has been saved; the request below does not send it.
        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);


        backpagebtn = findViewById(R.id.backpagebtn);
        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Until a successful response sets video_link, it is the empty string, and a tap before
        // then does nothing.
        tvlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video_link.isEmpty()) return;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(video_link));
                startActivity(browserIntent);
            }
        });

        apihowtoplay();

    }

    /**
     * Posts only the app key and handles the reply in Retrofit's callback. A successful body is
     * re-serialised with Gson and parsed with org.json, so a missing key or a null body ends in
     * the JSONException branch with the error404 message. Gson writes a null body as the text
     * "null", which is not a JSON object.
     */
    private void apihowtoplay() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        Call<JsonObject> call1 = appApi.apihowtoplay(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = null;

                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        jsob = new JSONObject(json);
                        pDialog.dismiss();
                        // status is compared as a string, so only the exact value "true" renders
                        // content; any other value shows the server's msg instead.
                        if (jsob.getString("status").equals("true")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsob.getJSONArray("content");
                            // Each element overwrites both fields and reloads the WebView, so the
                            // last element wins: with two entries the screen ends up showing the
                            // second entry's HTML and link. An empty array leaves the page blank
                            // and video_link empty.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                howtoplaycontent = jobj.getString("how_to_play_content");
                                video_link = jobj.getString("video_link");
                                tvjobcontent1.loadDataWithBaseURL(null, howtoplaycontent, "text/html", "utf-8", null);
                                tvlink.setText(video_link);
                            }

                        } else if (!jsob.getString("status").equals("true")) {
                            pDialog.dismiss();
                            final Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();

                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();

                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                } else {
                    // HTTP 500 gets its own message; every other unsuccessful code, such as 404 or
                    // 401, shows the error404 text.
                    if (response.code() == 500) {
                        pDialog.dismiss();

                        final Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();

                        final Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
}
