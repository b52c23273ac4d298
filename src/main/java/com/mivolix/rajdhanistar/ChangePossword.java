/*
 * Lets a signed-in user replace the password by giving the old one and the new one twice. onCreate
 * reads the user id from the "RajStarPrefs" preferences and the mobile number from the launching
 * intent, which is only displayed. The click handler checks the fields, builds the JSON body and
 * passes it to changePassword, which wraps the APPApi call in a progress dialog. Each server reply
 * only shows its "msg"; the screen stays open.
 */
package com.mivolix.rajdhanistar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.GoogleProgressDialog;
import com.mivolix.rajdhanistar.Utility.NetworkCheck;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePossword extends AppCompatActivity {

    EditText mobile_no;
    /**
     * Password fields from the showhidepasswordedittext library with a visibility toggle; their
     * text is read like any EditText.
     */
    ShowHidePasswordEditText password_old, password_new, con_password_new;
    RelativeLayout change_password, relative_layout;
    ImageView backpagebtn;
    String mobile, userid;
    SharedPreferences prefs;
    APPApi appApi;
    GoogleProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        mobile_no = findViewById(R.id.mobile_no);
        password_old = findViewById(R.id.password_old);
        relative_layout = findViewById(R.id.relative_layout);
        backpagebtn = findViewById(R.id.backpagebtn);
        change_password = findViewById(R.id.change_password);
        password_new = findViewById(R.id.password_new);
        con_password_new = findViewById(R.id.con_password_new);
        // One client is fetched here and reused for each request made by changePassword.
        appApi = ApiClient.getClient();
        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        // Read once per onCreate; with no stored value the request carries user_id as a JSON null.
        userid = prefs.getString("userid", null);
        // Only displayed; the request identifies the user by user_id, not by this number.
        mobile = getIntent().getStringExtra("mobile");
        mobile_no.setText(mobile);

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mobile_no.setEnabled(false);

        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String oldpass = password_old.getText().toString();
                String pass = password_new.getText().toString();
                String cpass = con_password_new.getText().toString();

                // Checks stop at the first failure; there is no length rule, and a new password
                // equal to the old one is not rejected here.
                if (oldpass.isEmpty()) {
                    snakbarview("Enter Old password");
                } else if (pass.isEmpty()) {
                    snakbarview("Enter Password");
                } else if (cpass.isEmpty()) {
                    snakbarview("Enter Confirm Password");
                } else if (!cpass.equals(pass)) {
                    snakbarview("Confirm Password not matched");
                } else {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);

                    // Only the old and new passwords go out; the confirmation stays local.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("app_key", AppConstent.appkeyurl);
                    jsonObject.addProperty("user_id", userid);
                    jsonObject.addProperty("old_pass", oldpass);
                    jsonObject.addProperty("new_pass", pass);

                    changePassword(jsonObject);
                }
            }
        });
    }

    private void changePassword(JsonObject jsonObject) {
        setProgressDialog();

        // The dialog is already showing, so the offline branch dismisses it before the message.
        if (NetworkCheck.isConnected(ChangePossword.this)) {

            Call<JsonObject> call = appApi.apichangepassword(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    try {
                        // A null body (non-2xx reply) becomes "null" and fails parsing, ending in
                        // the catch.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // A "true" status only shows the reply's msg; the fields keep their text
                        // and the activity is not finished.
                        if (jsob.getString("status").equals("true")) {

                            snakbarview(jsob.getString("msg"));

                        } else if (jsob.getString("status").equals("false")) {
                            snakbarview(jsob.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        snakbarview("Something went wrong...!");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    progressDialog.dismiss();
                    snakbarview("Something went wrong...!");
                }
            });

        } else {
            progressDialog.dismiss();
            snakbarview("Network not connected. Try again...!");

        }
    }


    @Override
    public void onBackPressed() {
        // The back arrow routes here, so it closes the screen just as the system back button does.
        super.onBackPressed();

    }

    /**
     * Each call makes a new dialog and stores it, replacing the reference the callbacks dismiss.
     */
    private void setProgressDialog() {
        progressDialog = new GoogleProgressDialog(this);
        progressDialog.show();
    }

    /**
     * Snackbars anchor to relative_layout and use the black_dark colour for every message, errors
     * included.
     */
    public void snakbarview(String message) {
        Snackbar snackbar = Snackbar
                .make(relative_layout, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
        snackbar.show();

    }
}
