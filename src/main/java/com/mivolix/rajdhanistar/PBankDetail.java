/*
 * On opening it fetches the user's saved bank account with apigetbankdetails and, when the server
 * reports one, fills the six fields, copying the account number into both number boxes. The submit
 * button validates the fields in a fixed order and only then calls apiaddbankdetails, which posts
 * the trimmed values and shows the server's msg. One ProgressDialog, created in onCreate, is shown
 * at the start of each request and dismissed on every callback path. userid comes from the shared
 * preferences and goes with both requests.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
 * Shows the user's saved bank details in the fields and saves what the fields hold.
 */
public class PBankDetail extends BaseActivity {
    LinearLayout rajdhanistarbacklayout;
    ImageView backpagebtn;
    EditText edtacholdername, edtnumber, edtnumberconfirm, edtcode, edtbankname, edtaddress1;
    AppCompatButton btnsubmit;
    ProgressDialog pDialog;
    APPApi appApi;
    SharedPreferences prefs;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);
        backpagebtn = findViewById(R.id.backpagebtn);
        edtacholdername = findViewById(R.id.edtacholdername);
        edtnumber = findViewById(R.id.edtnumber);
        edtnumberconfirm = findViewById(R.id.edtnumberconfirm);
        edtcode = findViewById(R.id.edtcode);
        edtbankname = findViewById(R.id.edtbankname);
        edtaddress1 = findViewById(R.id.edtaddress1);
        btnsubmit = findViewById(R.id.btnsubmit);
        pDialog = Utility.progressDialog(this);
        // The shared dialog is dismissed right after creation so it stays hidden until a request
        // calls show on it.
        pDialog.dismiss();
        appApi = ApiClient.getClient();
        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        // Read once; a missing key leaves null, which Gson sends as a JSON null in both requests.
        userid = prefs.getString("userid", null);

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure and report only that one; all use trimmed text,
                // so spaces alone count as empty.
                if (edtacholdername.getText().toString().trim().isEmpty()) {
                    snakbarview("Please enter account holder name");
                } else if (edtnumber.getText().toString().trim().isEmpty()) {
                    snakbarview("Please enter account number");
                } else if (edtnumberconfirm.getText().toString().trim().isEmpty()) {
                    snakbarview("Please confirm account number");
                } else if (!edtnumber.getText().toString().trim().equals(edtnumberconfirm.getText().toString().trim())) {
                    snakbarview("Account numbers do not match");
                } else if (edtcode.getText().toString().trim().isEmpty()) {
                    snakbarview("Please enter IFSC code");
                } else if (edtbankname.getText().toString().trim().isEmpty()) {
                    snakbarview("Please enter bank name");
                } else if (edtaddress1.getText().toString().trim().isEmpty()) {
                    snakbarview("Please enter branch address");
                } else {
                    // Reached only when all six fields are filled and the two numbers match; the
                    // confirm box itself is not sent.
                    apiaddbankdetails();
                }
            }
        });
        // The fetch starts after the listeners are attached, and its result writes straight into
        // the fields.
        apigetbankdetails();
    }

    /**
     * Every validation message uses the dark background, the same colour used for success replies.
     */
    public void snakbarview(String text) {
        Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, text, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
        snackbar.show();
    }

    private void apigetbankdetails() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apigetbankdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned back into text for org.json; dismissing here and
                        // again in the catch closes the dialog whether parsing fails or a later
                        // key is missing.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        // "false" means nothing is saved yet: the fields stay empty.
                        if (jsob.getString("status").equals("true")) {
                            // A missing key among these throws JSONException, leaving the fields
                            // set so far filled and the rest as they were.
                            edtacholdername.setText(jsob.getString("ac_holder_name"));
                            edtnumber.setText(jsob.getString("account_number"));
                            // The same saved number fills the confirm box, so an unchanged form
                            // passes the match check on submit.
                            edtnumberconfirm.setText(jsob.getString("account_number"));
                            edtcode.setText(jsob.getString("ifsc_code"));
                            edtbankname.setText(jsob.getString("bank_name"));
                            edtaddress1.setText(jsob.getString("branch_address"));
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
     * Values are trimmed again here rather than reused from validation, so what is sent is the
     * same text that was checked.
     */
    private void apiaddbankdetails() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("ac_holder_name", edtacholdername.getText().toString().trim());
        internalObject.addProperty("account_number", edtnumber.getText().toString().trim());
        internalObject.addProperty("ifsc_code", edtcode.getText().toString().trim());
        internalObject.addProperty("bank_name", edtbankname.getText().toString().trim());
        internalObject.addProperty("branch_address", edtaddress1.getText().toString().trim());
        Call<JsonObject> call1 = appApi.apiaddbankdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        // The server's msg is shown for both outcomes; only the background changes
                        // with status, black_dark for "true" and red_dark otherwise, and the
                        // fields are left as entered either way.
                        Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(getResources().getColor(
                                jsob.getString("status").equals("true") ? R.color.black_dark : R.color.red_dark));
                        snackbar.show();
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
