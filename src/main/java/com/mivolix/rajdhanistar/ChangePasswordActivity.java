/*
 * Collects a new password twice for a mobile number that is fixed on screen, checks the fields
 * locally and posts them with the OTP to the reset endpoint. The click handler builds the JSON
 * body and hands it to changePassword, which shows a progress dialog, checks connectivity and
 * enqueues the call through ApiClient. The callback dismisses the dialog and branches on the
 * reply's "status" string. The back button is ignored, so a successful reply is the screen's own
 * way out.
 */
package com.mivolix.rajdhanistar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.GoogleProgressDialog;
import com.mivolix.rajdhanistar.Utility.NetworkCheck;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Password reset reached with a mobile number in the "mobile" extra and the OTP entered for it in
 * "otp", which the server checks; on success it sends the user to LoginActivity and finishes itself.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    EditText mobile_no, con_password_new, password_new;
    Button change_password;
    RelativeLayout relative_layout;
    /**
     * Copied from the launching intent in onCreate; otp is never shown or edited and goes out
     * unchanged as the "otp" key.
     */
    String mobile, otp;
    GoogleProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_screen);
        mobile_no = findViewById(R.id.mobile_no);
        password_new = findViewById(R.id.password_new);
        change_password = findViewById(R.id.change_password);
        con_password_new = findViewById(R.id.con_password_new);
        relative_layout = findViewById(R.id.relative_layout);

        // A missing extra gives null; setText then shows an empty field, which the first check in
        // the click handler reports as "Enter Mobile no".
        mobile = getIntent().getStringExtra("mobile");
        otp = getIntent().getStringExtra("otp");

        mobile_no.setEnabled(false);
        mobile_no.setText(mobile);

        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shadows the mobile field and reads the disabled view instead, so the value sent
                // is whatever onCreate put there.
                String mobile = mobile_no.getText().toString();
                String pass = password_new.getText().toString();
                String cpass = con_password_new.getText().toString();

                // Checks run in order and stop at the first failure; the number only needs ten or
                // more characters, so "12345" gives "Enter Valid Mobile no." while any eleven
                // characters pass.
                if (mobile.isEmpty()) {
                    snakbarview("Enter Mobile no");
                } else if (mobile.length() < 10) {
                    snakbarview("Enter Valid Mobile no.");
                } else if (pass.isEmpty()) {
                    snakbarview("Enter Password");
                } else if (cpass.isEmpty()) {
                    snakbarview("Enter Confirm Password");
                } else if (!cpass.equals(pass)) {
                    snakbarview("Confirm Password not matched");
                } else {

                    // Hides the soft keyboard using the root layout's window token before the
                    // request starts.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);

                    JsonObject jsonObject = new JsonObject();

                    jsonObject.addProperty("mobile", mobile);
                    jsonObject.addProperty("app_key", AppConstent.appkeyurl);
                    jsonObject.addProperty("new_pass", pass);
                    jsonObject.addProperty("otp", otp);

                    changePassword(jsonObject);
                }
            }
        });
    }

    private void changePassword(JsonObject jsonObject) {

        // Shown before the connectivity check, so the offline branch has to dismiss it just as the
        // callbacks do.
        setProgressDialog();
        if (NetworkCheck.isConnected(this)) {

            Call<JsonObject> call = ApiClient.getClient().changePassword(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    try {
                        // Round-trips the Gson tree through text so org.json can read it; a reply
                        // without "status" or "msg" throws JSONException and ends in the catch.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // A status other than "true" or "false" matches neither branch and leaves
                        // the screen with no message.
                        if (jsob.getString("status").equals("true")) {

                            // finish() after starting LoginActivity removes this screen from the
                            // back stack.
                            Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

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

    /**
     * Empty override: the system back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Creates a new dialog per request and keeps it in progressDialog, the instance the callbacks
     * dismiss.
     */
    private void setProgressDialog() {
        progressDialog = new GoogleProgressDialog(this);
        progressDialog.show();
    }

    public void snakbarview(String message) {
        Snackbar snackbar = Snackbar
                .make(relative_layout, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
        snackbar.show();

    }
}
