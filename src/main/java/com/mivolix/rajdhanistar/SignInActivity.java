/*
 * Collects name, email, mobile, password and PIN; on submit it hides the keyboard, copies the five
 * values into fields and checks them in order. When they pass, getOtp posts only the app key and
 * mobile to the resendOtp endpoint, and a "true" status opens the OTP screen with all five values
 * as extras while this screen stays on the back stack. The login link instead opens LoginActivity
 * and finishes this one. Messages go to a Snackbar over the root layout, and a new progress dialog
 * is made for each OTP request.
 */
package com.mivolix.rajdhanistar;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * Registration form. It asks the server for an OTP for the mobile and hands the form's values to
 * OtpActivity, which sends the OTP with the registration for the server to check.
 */
public class SignInActivity extends AppCompatActivity {
    EditText username, useremail, usermobile, userpassword, userpin;
    Button btn_register;
    TextView textView_login;
    RelativeLayout relative_layout;
    GoogleProgressDialog progressDialog;
    /**
     * Set on each register click and read later by the OTP callback to build the intent extras, so
     * they must be assigned before getOtp runs.
     */
    String name, email, mobile, pass, pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_screen);

        username = findViewById(R.id.edtname);
        useremail = findViewById(R.id.edtemail);
        usermobile = findViewById(R.id.edtmobile);
        userpassword = findViewById(R.id.password);
        userpin = findViewById(R.id.mpin);
        btn_register = findViewById(R.id.btn_register);
        textView_login = findViewById(R.id.textView_login);
        relative_layout = findViewById(R.id.relative_layout);

        textView_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes this form, so going back from the login screen does not return
                // here.
                finish();
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                name = username.getText().toString();
                email = useremail.getText().toString();
                mobile = usermobile.getText().toString();
                pass = userpassword.getText().toString();
                pin = userpin.getText().toString();
                // Checks run in order and only the first failing one is reported.
                if (name.isEmpty()) {
                    snakbarview("Enter your name");
                } else if (email.isEmpty()) {
                    snakbarview("Enter your email");
                } else if (mobile.isEmpty()) {
                    snakbarview("Enter your mobile number");
                } else if (mobile.length() < 10) {
                    snakbarview("Enter a valid mobile number");
                } else if (pass.isEmpty()) {
                    snakbarview("Enter your password");
                } else if (pin.isEmpty()) {
                    snakbarview("Enter your security PIN");
                } else {
                    // Only the app key and mobile go into this request; the other values travel to
                    // the OTP screen as extras.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("app_key", AppConstent.appkeyurl);
                    jsonObject.addProperty("mobile", mobile);
                    getOtp(jsonObject);
                }
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the root layout's window token and no flags, so the keyboard is hidden however it
        // was opened.
        imm.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);
    }

    private void getOtp(JsonObject jsonObject) {
        // The dialog is shown before the network check so that both branches below can dismiss it.
        setProgressDialog();
        // When offline no request is made; the dialog is closed and a network message shown
        // instead.
        if (NetworkCheck.isConnected(SignInActivity.this)) {
            Call<JsonObject> call = ApiClient.getClient().resendOtp(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dismissed first so it closes whatever the outcome of parsing.
                    progressDialog.dismiss();
                    try {
                        // The response code is not checked: the body is turned back into text for
                        // org.json, and a missing body, which Gson writes as "null", fails to
                        // parse and lands in the catch with the generic message.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        // "true" opens the OTP screen, "false" shows the server's msg, and any
                        // other status value shows nothing.
                        if (object.getString("status").equals("true")) {
                            Intent intent = new Intent(SignInActivity.this, OtpActivity.class);
                            intent.putExtra("name", name);
                            intent.putExtra("email", email);
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("pass", pass);
                            intent.putExtra("pin", pin);
                            // This activity is not finished here, so going back from the OTP
                            // screen returns to the filled form.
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
            progressDialog.dismiss();
            snakbarview("Network not connected. Try again...!");
        }
    }

    private void setProgressDialog() {
        // Each request makes a new dialog and replaces the field's previous reference.
        progressDialog = new GoogleProgressDialog(SignInActivity.this);
        progressDialog.show();
    }

    /**
     * Every message, errors included, uses the black_dark background.
     */
    public void snakbarview(String message) {
        Snackbar snackbar = Snackbar.make(relative_layout, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
        snackbar.show();
    }
}
