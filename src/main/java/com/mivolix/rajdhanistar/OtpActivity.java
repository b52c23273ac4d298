/*
 * Final step of sign-up: takes the name, email, mobile, password and pin from the intent extras,
 * shows a masked phone number and waits for the OTP. When the PIN view is filled, all these fields
 * plus the OTP are posted through registeration. On status true the returned profile is saved to
 * RajStarPrefs and Home is opened. The resend link calls rsendOtp, which on success disables the
 * link during a 20-second countdown. Each request creates a progress dialog through
 * setProgressDialog and dismisses it on every outcome, and the back button is ignored.
 */
package com.mivolix.rajdhanistar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.goodiebag.pinview.Pinview;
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

public class OtpActivity extends AppCompatActivity {
    /**
     * Sign-up values from the extras, sent again unchanged with every OTP attempt; OtpVerify holds
     * the most recently entered code.
     */
    String name, email, mobile, password, pin, OtpVerify;
    TextView mob_no;
    TextView resent_otp;
    Pinview otp_pin;
    GoogleProgressDialog progressDialog;
    RelativeLayout relative_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_screen);

        resent_otp = findViewById(R.id.resent_otp);
        otp_pin = findViewById(R.id.otp);
        mob_no = findViewById(R.id.mob_no);
        relative_layout = findViewById(R.id.relative_layout);

        Intent intent = getIntent();
        // Requires non-null extras that carry these keys; mobile in particular is used straight
        // away by the masking below.
        name = intent.getExtras().getString("name");
        email = intent.getExtras().getString("email");
        mobile = intent.getExtras().getString("mobile");
        password = intent.getExtras().getString("pass");
        pin = intent.getExtras().getString("pin");

        // Keeps two digits from the start of the last ten and the final two, e.g. "919876543210"
        // (length 12) gives substring(2,4) = "98" and "10", shown as "98-XXX-XXX-10"; mobile must
        // have at least 10 characters or substring throws.
        mob_no.setText(mobile.substring(mobile.length() - 10, mobile.length() - 8) + "-XXX-XXX-" + mobile.substring(mobile.length() - 2));

        otp_pin.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                // Called by the PIN view when its boxes are filled; the code is read from the view
                // itself.
                OtpVerify = otp_pin.getValue();
                // Sent with the registration; the server checks it there.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Closes the soft keyboard through the layout's window token so it does not cover
                // the snackbar or the progress dialog.
                imm.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);
                // The resend link is hidden during a registration attempt and shown again only
                // when the server returns a non-true status.
                resent_otp.setVisibility(View.GONE);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("app_key", AppConstent.appkeyurl);
                jsonObject.addProperty("name", name);
                jsonObject.addProperty("email", email);
                jsonObject.addProperty("mobile", mobile);
                jsonObject.addProperty("password", password);
                jsonObject.addProperty("security_pin", pin);
                jsonObject.addProperty("otp", OtpVerify);
                registeration(jsonObject);
            }
        });

        resent_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("app_key", AppConstent.appkeyurl);
                jsonObject.addProperty("mobile", mobile);
                rsendOtp(jsonObject);
            }
        });

    }

    private void rsendOtp(JsonObject jsonObject) {
        setProgressDialog();
        if (NetworkCheck.isConnected(OtpActivity.this)) {
            // Sends only the app key and the mobile number to request a new code.
            Call<JsonObject> call = ApiClient.getClient().resendOtp(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    try {
                        // There is no isSuccessful check here, so an HTTP error body parses as
                        // "null", throws, and shows the generic message.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            // Runs for 20000 ms with 1000 ms ticks; onTick gets the remaining
                            // time, e.g. 19000 ms shows "19 Second to Resend". The link stays
                            // disabled until onFinish turns it back on.
                            new CountDownTimer(20000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    resent_otp.setEnabled(false);
                                    resent_otp.setText((millisUntilFinished / 1000) + " Second to Resend");
                                }

                                public void onFinish() {
                                    resent_otp.setEnabled(true);
                                    resent_otp.setText("RESEND OTP");
                                }
                            }.start();
                        } else if (object.getString("status").equals("false")) {
                            resent_otp.setVisibility(View.VISIBLE);
                            barview(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        barview("Something went wrong...!");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    barview(t.getMessage());
                }
            });
        } else {
            // setProgressDialog has already run before the connectivity check, so the dialog is
            // dismissed here when there is no network.
            progressDialog.dismiss();
            barview("Network not connected. Try again...!");
        }
    }

    private void registeration(JsonObject jsonObject) {
        setProgressDialog();
        if (NetworkCheck.isConnected(OtpActivity.this)) {
            // Posts the full registration payload built in onDataEntered, including the otp, to
            // the signIn endpoint.
            Call<JsonObject> call = ApiClient.getClient().signIn(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            Intent intent = new Intent(OtpActivity.this, Home.class);
                            // Stores the profile returned by the server; notification_status
                            // starts at "0", and apply() writes in the background, so the next
                            // screen starts without waiting for the disk.
                            SharedPreferences.Editor pref = getSharedPreferences("RajStarPrefs", MODE_PRIVATE).edit();
                            pref.putString("mobile", object.getString("mobile"));
                            pref.putString("email", object.getString("email"));
                            pref.putString("userid", object.getString("user_id"));
                            pref.putString("user_name", object.getString("user_name"));
                            pref.putString("security_pin", object.getString("security_pin"));
                            pref.putString("notification_status", "0");
                            pref.apply();
                            startActivity(intent);
                        } else {
                            resent_otp.setVisibility(View.VISIBLE);
                            barview(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        barview("Something went wrong...!");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    barview(t.getMessage());
                }
            });
        } else {
            progressDialog.dismiss();
            barview("Network not connected. Try again...!");
        }
    }

    @Override
    public void onBackPressed() {

    }


    private void setProgressDialog() {
        // Each request replaces the field with a new dialog, and each callback dismisses whichever
        // dialog the field holds at that moment.
        progressDialog = new GoogleProgressDialog(OtpActivity.this);
        progressDialog.show();
    }

    /**
     * Shared feedback for both requests: server messages, network errors and parse failures appear
     * in a long snackbar with a dark background over relative_layout.
     */
    public void barview(String message) {
        Snackbar snackbar = Snackbar.make(relative_layout, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
        snackbar.show();
    }
}
