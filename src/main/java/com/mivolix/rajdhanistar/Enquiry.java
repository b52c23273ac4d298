/*
 * Lets the user send a free-text enquiry. The submit button rejects blank input; otherwise
 * apisendenquiry posts the app key, the stored user id and the trimmed message. The callback
 * reports the outcome in a Snackbar over the root layout and clears the text box when the status
 * is true.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

/**
 * Sends one enquiry message to the server for the stored user.
 */
public class Enquiry extends BaseActivity {

    LinearLayout rajdhanistarbacklayout;
    EditText edtenquiry;
    Button btnsubmit;
    ImageView backpagebtn;
    APPApi appApi;
    String userid;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);

        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);
        edtenquiry = findViewById(R.id.edtenquiry);
        btnsubmit = findViewById(R.id.btnsubmit);
        backpagebtn = findViewById(R.id.backpagebtn);
        appApi = ApiClient.getClient();
        // Read once here; if the key is absent userid stays null and Gson writes it as a JSON null
        // in each request.
        userid = getSharedPreferences("RajStarPrefs", MODE_PRIVATE).getString("userid", null);

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input of only spaces counts as empty, e.g. "   " gives the
                // error snackbar and no request is made.
                String message = edtenquiry.getText().toString().trim();
                if (message.isEmpty()) {
                    snakbarview("Enter your enquiry", R.color.red_dark);
                } else {
                    apisendenquiry(message);
                }
            }
        });
    }

    public void apisendenquiry(String message) {
        // A new dialog is stored in pDialog for each request, and both callbacks dismiss it before
        // showing any message.
        pDialog = Utility.progressDialog(this);
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("message", message);
        Call<JsonObject> call1 = appApi.apisendenquiry(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                pDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned back into text and parsed with org.json; a
                        // missing "status" or "msg" key throws JSONException, which is only
                        // printed, so the user then sees no message.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // status is compared as the string "true"; any other value, "false"
                        // included, is shown in red with the server's msg and keeps the typed
                        // text.
                        if (jsob.getString("status").equals("true")) {
                            edtenquiry.setText("");
                            snakbarview(jsob.getString("msg"), R.color.black_dark);
                        } else {
                            snakbarview(jsob.getString("msg"), R.color.red_dark);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    snakbarview(getString(R.string.internalserver), R.color.red_dark);
                } else {
                    snakbarview(getString(R.string.error404), R.color.red_dark);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                snakbarview(getString(R.string.serverError), R.color.red_dark);
            }
        });
    }

    /**
     * color is a colour resource id, not a colour value; this screen passes black_dark for success
     * and red_dark for errors.
     */
    public void snakbarview(String message, int color) {
        Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(color));
        snackbar.show();
    }
}
