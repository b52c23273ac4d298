/*
 * Shows and updates the user's saved UPI number for one of three UPI apps. onCreate reads
 * "upi_type" from the launching intent and uses it to choose the title, the number view and the
 * response key, with a missing or unknown value treated like "1". It then fetches the saved
 * details through apigetupidetails. The submit button checks the typed number's length before
 * calling apiaddupidetails. Both requests share one progress dialog and read a "status" string,
 * showing the server's "msg" in a Snackbar.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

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
import retrofit2.Response;

/**
 * The UPI number of one payment app, chosen by the "upi_type" extra: "1" PayTM, "2" Google Pay,
 * "3" PhonePe. Shows the saved number and saves a new one.
 */
public class UpiPayment extends BaseActivity {
    LinearLayout rajdhanistarbacklayout;
    ImageView backpagebtn;
    /**
     * tvnumber is an alias for one of the three number views, and it is the only one this code
     * makes visible or updates.
     */
    TextView tvpayment, tvpaytmnumber, tvgooglepaynumber, tvphonepenumber, tvnumber;
    EditText edtnumber;
    AppCompatButton btnsubmit;
    ProgressDialog pDialog;
    APPApi appApi;
    SharedPreferences prefs;
    /**
     * upi_type is sent to the server exactly as received from the intent. number_key names the
     * field read from the details response.
     */
    String userid, upi_type, number_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_payment);
        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);
        backpagebtn = findViewById(R.id.backpagebtn);
        tvpayment = findViewById(R.id.tvpayment);
        tvpaytmnumber = findViewById(R.id.tvpaytmnumber);
        tvgooglepaynumber = findViewById(R.id.tvgooglepaynumber);
        tvphonepenumber = findViewById(R.id.tvphonepenumber);
        edtnumber = findViewById(R.id.edtnumber);
        btnsubmit = findViewById(R.id.btnsubmit);
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        appApi = ApiClient.getClient();
        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        // This is null when the extra is absent; the constant-first equals calls below accept that
        // without throwing.
        upi_type = getIntent().getStringExtra("upi_type");

        // Example: "3" selects the third title, number view and key, while null or "7" falls to
        // the else branch and behaves like "1".
        if ("2".equals(upi_type)) {
            tvpayment.setText(R.string.GooglePay);
            tvnumber = tvgooglepaynumber;
            number_key = "google_pay_no";
        } else if ("3".equals(upi_type)) {
            tvpayment.setText(R.string.PhonePe);
            tvnumber = tvphonepenumber;
            number_key = "phonepe_no";
        } else {
            tvpayment.setText(R.string.PayTM);
            tvnumber = tvpaytmnumber;
            number_key = "paytm_no";
        }
        // This must follow the branch, since tvnumber is unset until then; both response handlers
        // write through the same alias.
        tvnumber.setVisibility(View.VISIBLE);

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length decides: empty text gets one message, 1 to 9 characters
                // get another, and 10 or more go on to apiaddupidetails.
                if (edtnumber.getText().toString().trim().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, "Please enter your number", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else if (edtnumber.getText().toString().trim().length() < 10) {
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, "Please enter a valid 10 digit number", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else {
                    apiaddupidetails();
                }
            }
        });
        // Started after number_key and tvnumber are set, since its callback reads both.
        apigetupidetails();
    }

    /**
     * Posts only app_key and user_id; the reply is read with number_key, so one request serves
     * whichever type this screen shows.
     */
    private void apigetupidetails() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apigetupidetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        // The status is compared as text, so only the string "true" counts as
                        // success.
                        if (jsob.getString("status").equals("true")) {
                            // getString throws when the chosen key is absent, which sends control
                            // to the catch and leaves the view's text unchanged.
                            tvnumber.setText(jsob.getString(number_key));
                        } else {
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            // On a network or conversion failure the dialog is still dismissed, after the Snackbar
            // is shown.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Sends upi_type and the trimmed number with the user id. On success the view is updated from
     * the field, not from the response, so it shows exactly what was sent.
     */
    private void apiaddupidetails() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("upi_type", upi_type);
        internalObject.addProperty("upi_number", edtnumber.getText().toString().trim());
        Call<JsonObject> call1 = appApi.apiaddupidetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        if (jsob.getString("status").equals("true")) {
                            // The field must be read here, before the clear on the next line, or
                            // the view would be set to an empty string.
                            tvnumber.setText(edtnumber.getText().toString().trim());
                            // Cleared only on success, so a rejected number stays in the field for
                            // editing.
                            edtnumber.getText().clear();
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            // The dialog is dismissed here too, so a failed save never leaves the spinner up.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
}
