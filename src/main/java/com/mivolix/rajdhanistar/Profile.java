/*
 * Loads the stored name, email and mobile from the shared preferences into the form in onCreate,
 * with the mobile box disabled. Submit checks that name and email are not empty and calls
 * apiupdateprofile, which posts them with the stored user id. On a true status the preferences are
 * rewritten with the user_name and email the server returns, not the typed text. The activity's
 * own username and email fields are not refreshed after a save.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
 * Shows the stored name, email and mobile; a changed name and email are saved on the server and
 * then in the preferences.
 */
public class Profile extends BaseActivity {

    LinearLayout rajdhanistarbacklayout;
    EditText edtname, edtemail, edtphone1;
    Button btnsubmit;
    ImageView backpagebtn;
    APPApi appApi;
    String userid, username, mobile, email;
    SharedPreferences prefs;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);
        edtname = findViewById(R.id.edtname);
        edtemail = findViewById(R.id.edtemail);
        edtphone1 = findViewById(R.id.edtphone1);
        btnsubmit = findViewById(R.id.btnsubmit);
        backpagebtn = findViewById(R.id.backpagebtn);
        appApi = ApiClient.getClient();

        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        // Each key defaults to null when absent, and setText(null) then leaves that box empty.
        userid = prefs.getString("userid", null);
        username = prefs.getString("user_name", null);
        mobile = prefs.getString("mobile", null);
        email = prefs.getString("email", null);

        edtname.setText(username);
        edtemail.setText(email);
        edtphone1.setText(mobile);
        // The mobile is the login and cannot be changed here.
        edtphone1.setEnabled(false);

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is not trimmed here, so a name of only spaces passes the empty check and is
                // sent as typed.
                String name = edtname.getText().toString();
                String mail = edtemail.getText().toString();
                if (name.isEmpty()) {
                    snakbarview("Enter your name", R.color.red_dark);
                } else if (mail.isEmpty()) {
                    snakbarview("Enter your email", R.color.red_dark);
                } else {
                    apiupdateprofile(name, mail);
                }
            }
        });
    }

    public void apiupdateprofile(String name, String mail) {
        // A new dialog is created per request, and both callbacks dismiss it before showing any
        // message.
        pDialog = Utility.progressDialog(this);
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("name", name);
        internalObject.addProperty("email", mail);
        Call<JsonObject> call1 = appApi.apiupdateprofile(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                pDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned back into text so org.json can read the status,
                        // msg and echoed profile keys.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        if (jsob.getString("status").equals("true")) {
                            // The values saved are those the server echoes under user_name and
                            // email; apply updates the in-memory preferences at once and writes to
                            // disk in the background.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("user_name", jsob.getString("user_name"));
                            editor.putString("email", jsob.getString("email"));
                            editor.apply();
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
     * color is a colour resource id, black_dark for success and red_dark for errors here.
     */
    public void snakbarview(String message, int color) {
        Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(color));
        snackbar.show();
    }
}
