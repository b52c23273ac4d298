/*
 * Signs a user in by mobile number and password. onCreate wires buttons to the OTP and
 * registration screens, focuses the number field and checks the input on the login tap before
 * callLoginApi posts it. On a "true" status the callback writes the returned account fields into
 * the RajStarPrefs preferences, which MainActivity reads to decide whether a user is signed in,
 * and then opens Home. Every error path, from input checks to network failure, ends in a Snackbar
 * through snakbarview.
 */
package com.mivolix.rajdhanistar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class LoginActivity extends AppCompatActivity {
    Button login, textView_reg;
    TextView forgot_password;
    EditText mobile_no, userpassword;
    GoogleProgressDialog progressDialog;
    RelativeLayout relative_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);

        login = findViewById(R.id.btn_login);
        forgot_password = findViewById(R.id.textView_forgot);
        relative_layout = findViewById(R.id.relative_layout);
        textView_reg = findViewById(R.id.textView_reg);
        mobile_no = findViewById(R.id.userephone);
        userpassword = findViewById(R.id.userpassword);

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, GetOtpActivity.class);
                startActivity(intent);
            }
        });
        textView_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignInActivity.class);
                startActivity(intent);
            }
        });

        // Focus and the soft keyboard are requested so the user can type the number straight away;
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        mobile_no.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mobile_no, InputMethodManager.SHOW_IMPLICIT);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                String mobile_no_ = mobile_no.getText().toString();
                String password = userpassword.getText().toString();
                // Checks run in this order and stop at the first failure: an empty number, then a
                // number shorter than 10 characters, then an empty password. For example, "98765"
                // gives the invalid-number message. Only length is checked, so 12 characters or
                // non-digits pass.
                if (mobile_no_.isEmpty()) {
                    snakbarview("Enter your mobile numbe");
                } else if (mobile_no_.length() < 10) {
                    snakbarview("Enter your vaild Mobile Number");
                } else if (password.isEmpty()) {
                    snakbarview("Enter your password");
                } else {
                    // The body carries the app key with the password and number exactly as typed,
                    // without trimming.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("app_key", AppConstent.appkeyurl);
                    jsonObject.addProperty("password", password);
                    jsonObject.addProperty("mobile", mobile_no_);
                    callLoginApi(jsonObject);
                }
            }
        });
    }
    /**
     * Hides the keyboard from the window of whichever view currently has focus; flag 0 asks for no
     * extra hide conditions.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows a long Snackbar with a dark background on the root layout, used for both input-check
     * and server messages.
     */
    public void snakbarview(String message) {
        final Snackbar snackbar = Snackbar.make(relative_layout, message, Snackbar.LENGTH_LONG);

        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
        snackbar.show();
    }

    /**
     * Overridden with no body and no super call, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * A fresh progress dialog is created and shown before the connectivity check, so each branch
     * below has to dismiss it.
     */
    private void callLoginApi(JsonObject jsonObject) {
        setProgressDialog();
        if (NetworkCheck.isConnected(this)) {
            Call<JsonObject> object = ApiClient.getClient().login(jsonObject);
            object.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is dismissed before parsing; a JSONException shows a message.
                    progressDialog.dismiss();
                    try {
                        String json;
                        Log.e("json", "" + response);
                        Gson gson = new Gson();
                        json = gson.toJson(response.body());
                        JSONObject object = new JSONObject(json);
                        // Only the exact strings "true" and "false" are handled; any other status
                        // dismisses the dialog and shows nothing.
                        if (object.getString("status").equals("true")) {
                            Intent intent = new Intent(LoginActivity.this, Home.class);

                            // user_id is stored as "userid", the key MainActivity checks to skip
                            // this screen on the next launch. Any missing field throws before
                            // apply, so nothing is saved in that case.
                            SharedPreferences.Editor editor = getSharedPreferences("RajStarPrefs", MODE_PRIVATE).edit();
                            editor.putString("whatappnumber", object.getString("mobile_no"));
                            editor.putString("mobile", object.getString("mobile"));
                            editor.putString("user_name", object.getString("user_name"));
                            editor.putString("email", object.getString("email"));
                            editor.putString("userid", object.getString("user_id"));
                            // mobileno is the trimmed number the user typed, while mobile comes
                            // from the server reply.
                            editor.putString("mobileno", mobile_no.getText().toString().trim());
                            editor.putString("notification_status", object.getString("notification_status"));
                            editor.putString("security_pin", object.getString("security_pin"));

                            editor.apply();


                            // LoginActivity stays in the back stack beneath Home, since finish is
                            // not called.
                            startActivity(intent);
                        } else if (object.getString("status").equals("false")) {
                            snakbarview(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        snakbarview("Something went wrong...!");
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    snakbarview("Something went wrong...!");
                }
            });

        } else {
            // No request is sent without a connection; the dialog shown by setProgressDialog is
            // dismissed here.
            progressDialog.dismiss();
            snakbarview("Network not connected. Try again...!");
        }

    }

    private void setProgressDialog() {
        progressDialog = new GoogleProgressDialog(LoginActivity.this);
        progressDialog.show();
    }

}
