/*
 * Shows the user's wallet balance and sends withdrawal requests for the typed amount. onCreate
 * reads the user id and withdraw_status from "RajStarPrefs" and fetches the balance at once. The
 * submit button shows a closed message when withdraw_status is "0"; otherwise it calls
 * apiwithdrawfund. A successful withdrawal writes the returned balance into tvwallet and also into
 * Home's static wallet_amt, so both screens hold the same figure. Both requests share one progress
 * dialog and the same handling of HTTP codes and network failures.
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
 * Shows the wallet balance and sends a withdraw request for the points typed, unless the
 * withdraw_status that Home stored is "0" (withdrawals closed).
 */
public class Withdrawpoint extends BaseActivity {
    LinearLayout rajdhanistarbacklayout;
    ImageView backpagebtn;
    TextView tvwallet;
    EditText edtpoints;
    AppCompatButton btnsubmit;
    ProgressDialog pDialog;
    APPApi appApi;
    SharedPreferences prefs;
    /**
     * withdraw_status is read once in onCreate, so a value stored later only takes effect when
     * this screen is opened again.
     */
    String userid, withdraw_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawfund);
        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);
        backpagebtn = findViewById(R.id.backpagebtn);
        tvwallet = findViewById(R.id.tvwallet);
        edtpoints = findViewById(R.id.edtpoints);
        btnsubmit = findViewById(R.id.btnsubmit);
        // The helper shows the dialog when it creates it; it is dismissed here and shown again by
        // each request.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        appApi = ApiClient.getClient();
        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        withdraw_status = prefs.getString("withdraw_status", null);

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant is on the left, so a null status (nothing stored) doesn't throw.
                // Only exactly "0" blocks; null, "1" or any other value sends the request.
                if ("0".equals(withdraw_status)) {
                    // Decided on the device alone, with no request sent.
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, "Withdrawals are closed now", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    apiwithdrawfund();
                }
            }
        });
        // Until this reply arrives, tvwallet keeps the text from the layout.
        apiuserwalletbalance();
    }

    /**
     * Sends the app key and user id. When status is "true", it puts wallet_amt into tvwallet;
     * otherwise it shows the server's msg in red.
     */
    private void apiuserwalletbalance() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apiuserwalletbalance(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // Reparsed with org.json so that a missing key throws JSONException into
                        // the catch, which only dismisses the dialog and logs.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        if (jsob.getString("status").equals("true")) {
                            // The balance is shown as sent, with no formatting; a numeric 1500
                            // becomes the text "1500" through getString.
                            tvwallet.setText(jsob.getString("wallet_amt"));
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

            // Reached when no HTTP response arrives; the balance text stays as it was.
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
     * Sends the trimmed text of edtpoints as request_amount. Nothing is checked on the device, so
     * empty text goes as "", and any minimum or maximum is left to the server's reply.
     */
    private void apiwithdrawfund() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        // Trimming means " 500 " is sent as "500".
        internalObject.addProperty("request_amount", edtpoints.getText().toString().trim());
        Call<JsonObject> call1 = appApi.apiwithdrawfund(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        if (jsob.getString("status").equals("true")) {
                            // The reply's wallet_amt is taken as the balance after the request, so
                            // the screen updates without asking for the balance again.
                            tvwallet.setText(jsob.getString("wallet_amt"));
                            // Home's static field is shared state; updating it here keeps Home's
                            // figure in step with this screen.
                            Home.wallet_amt = jsob.getString("wallet_amt");
                            // Cleared only on success; after a refusal the typed amount stays so
                            // it can be edited.
                            edtpoints.getText().clear();
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            // Black marks a success, while every failure path here uses red.
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        // A reply without status, msg or wallet_amt ends here with no message, and
                        // the balance shown is unchanged.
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
