/*
 * Second step of a password reset by one-time code: it masks the phone number received in the
 * "mobile" extra and sends the code to the server as soon as the pin view is filled. On a "true"
 * status it hands the number and code to ChangePasswordActivity and closes itself. A resend link
 * asks the server for a new code and, when the server accepts, locks itself behind a twenty-second
 * countdown. Both requests open a fresh progress dialog, check connectivity, enqueue a Retrofit
 * call, and dismiss the dialog on every outcome before showing a snackbar.
 */
package com.mivolix.rajdhanistar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class EnterOtp extends AppCompatActivity {
    Pinview otp_pin;
    TextView mob_no,resent_otp;
    String mobile;
    RelativeLayout relative_layout;
    /**
     * Replaced by each request through setProgressDialog, so the callbacks dismiss whichever
     * dialog was opened last.
     */
    GoogleProgressDialog progressDialog;
    /**
     * Holds the code last read from the pin view, and the success path of verifyOtp forwards this
     * value, so it is set before the request is sent.
     */
    String OtpVerify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_screen);
        resent_otp=findViewById(R.id.resent_otp);
        otp_pin=findViewById(R.id.otp);
        mob_no=findViewById(R.id.mob_no);
        relative_layout=findViewById(R.id.relative_layout);
        Intent intent=getIntent();
        // Throws if the intent carries no extras; GetOtpActivity puts this extra when it starts
        // this screen.
        mobile=intent.getExtras().getString("mobile");
        // Shows only two digits at each end of the last ten characters, so the number needs at
        // least ten characters; for 9876543210 the text reads 98-XXX-XXX-10.
        mob_no.setText(mobile.substring(mobile.length()-10,mobile.length()-8)+"-XXX-XXX-"+mobile.substring(mobile.length()-2));
        otp_pin.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                // Runs once the pin view is filled, and the value is kept in a field because the
                // success callback later passes it on to the next screen.
                OtpVerify = otp_pin.getValue();
                // The server checks the OTP here, and again when the new password is sent with it.
                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("app_key", AppConstent.appkeyurl);
                jsonObject.addProperty("mobile", mobile);
                jsonObject.addProperty("otp", OtpVerify);
                verifyOtp(jsonObject);
            }
        });

        resent_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("app_key", AppConstent.appkeyurl);
                jsonObject.addProperty("mobile", mobile);
                // The resend body carries only the app key and the number, with no code.
                rsendOtp(jsonObject);

            }
        });
    }
    /**
     * Requests a new code for the stored number; a "true" status starts the countdown, a "false"
     * status shows the server's msg, and any other status value leaves the screen unchanged.
     */
    private void rsendOtp(JsonObject jsonObject) {
        setProgressDialog();
        if (NetworkCheck.isConnected(EnterOtp.this)) {
            Call<JsonObject> call = ApiClient.getClient().resendOtp(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    try {
                        // A reply without a body, such as an HTTP error, is written by Gson as the
                        // text null, which JSONObject rejects, so it ends in the catch below with
                        // the generic message.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            // Twenty seconds in one-second ticks; the label shows whole seconds by
                            // integer division, so 15400 ms left reads 15 Second to Resend.
                            new CountDownTimer(20000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Disabling on every tick keeps the link off for the whole
                                    // countdown, and it is re-enabled only in onFinish.
                                    resent_otp.setEnabled(false);
                                    resent_otp.setText(millisUntilFinished / 1000 + " Second to Resend");
                                }

                                @Override
                                public void onFinish() {
                                    resent_otp.setEnabled(true);
                                    resent_otp.setText("RESEND OTP");
                                }
                            }.start();
                        } else  if(object.getString("status").equals("false")){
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
            // The dialog was already shown by setProgressDialog, so the offline branch has to
            // close it as well.
            progressDialog.dismiss();
            barview("Network not connected. Try again...!");
        }
    }

    /**
     * Checks the entered code with the server; a "true" status moves on to the password screen,
     * and any other status is treated as a wrong code.
     */
    private void verifyOtp(JsonObject jsonObject) {
        setProgressDialog();
        if (NetworkCheck.isConnected(EnterOtp.this)) {
            Call<JsonObject> call = ApiClient.getClient().verifyOtp(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);
                            resent_otp.setVisibility(View.GONE);
                            Intent intent = new Intent(EnterOtp.this,ChangePasswordActivity.class);
                            intent.putExtra("mobile",mobile);
                            intent.putExtra("otp",OtpVerify);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so leaving the
                            // password screen does not return here.
                            finish();
                        } else {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);
                            // A failed attempt brings the resend link back into view, in case an
                            // earlier success had hidden it.
                            resent_otp.setVisibility(View.VISIBLE);
                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            // VibrationEffect exists only from API 26, so older devices use the
                            // plain duration overload; both branches vibrate for 500 ms.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v.vibrate(500);
                            }
                            Animation shake = AnimationUtils.loadAnimation(EnterOtp.this, R.anim.shake);
                            otp_pin.startAnimation(shake);
                            // Clearing the pin lets the user type a fresh code, and filling it
                            // again starts another verification.
                            otp_pin.setValue("");
                            barview("OTP Not Matched");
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

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }
    /**
     * Creates and shows a new dialog on every call rather than reusing one, and callers dismiss it
     * in each branch.
     */
    private void setProgressDialog() {
        progressDialog = new GoogleProgressDialog(this);
        progressDialog.show();
    }

    /**
     * Shows a long snackbar on a dark background, anchored on the root layout, for every error and
     * server message on this screen.
     */
    public void barview(String message) {
        Snackbar snackbar = Snackbar.make(relative_layout, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
        snackbar.show();
    }
}
