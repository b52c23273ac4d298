/*
 * Shows the user's transaction statement between two dates picked on screen. onCreate sets both
 * date fields to today as yyyy-MM-dd and fetches at once. Tapping either field opens a date-picker
 * dialog that writes its choice back to that field, and btnnext fetches again using the current
 * texts. apigetstatement sends the user id, both dates and app_key, then either fills
 * transactionModels and installs a new TransactAdapter or shows the server message and the tvdata
 * image. The year, month and day fields are scratch values shared by both pickers.
 */
package com.mivolix.rajdhanistar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Adapter.TransactAdapter;
import com.mivolix.rajdhanistar.Model.TransactionModel;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Statement extends AppCompatActivity {
    TextView edtdob,edtdob1;
    DatePicker datePicker,datePicker1;
    Button btndatepicker,btndatepicker1;
    SharedPreferences prefs;
    AppCompatButton btnnext;
    RecyclerView rvfundhistory;
    ImageView tvdata;
    ProgressDialog pDialog ;
    String userid;
    APPApi appApi ;
    ImageView backpagebtn;
    RelativeLayout rajdhanistarbacklayout;
    /**
     * Scratch date parts that whichever picker opens last overwrites; they hold the last parsed
     * field text, not the chosen date.
     */
    int year = 0, month = 0, day = 0;
    /**
     * One request body reused for every fetch; Gson's addProperty replaces an existing key, so
     * each call overwrites the same four entries instead of adding duplicates.
     */
    JsonObject internalObject = new JsonObject();
    /**
     * Backing list for the adapter; it is cleared at the start of every fetch so results from an
     * earlier date range do not pile up.
     */
    ArrayList<TransactionModel> transactionModels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        edtdob = findViewById(R.id.edtdob);
        edtdob1 = findViewById(R.id.edtdob1);
        btnnext = findViewById(R.id.btnnext);
        rvfundhistory = findViewById(R.id.rvfundhistory);
        tvdata = findViewById(R.id.tvdata);
        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);
        backpagebtn = findViewById(R.id.backpagebtn);
        rvfundhistory.setHasFixedSize(true);
        rvfundhistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        appApi = ApiClient.getClient();

        // Today's date as yyyy-MM-dd seeds both fields, so the first fetch covers a single day.
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);


        edtdob.setText(formattedDate);
        edtdob1.setText(formattedDate);

        edtdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });
        edtdob1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker1();
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionModels.clear();
                apigetstatement();
            }
        });

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The initial fetch runs with both dates equal to today.
        apigetstatement();

    }
    /**
     * Opens the "from" date dialog: it inflates datepickerdailog, preloads the picker from
     * edtdob's text and writes the chosen date back when the button is pressed.
     */
    private void datepicker() {
        final Dialog listDialog = new Dialog(Statement.this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.datepickerdailog, null, false);

        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        v.setBackground(getResources().getDrawable(R.drawable.roundalert));
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = v.findViewById(R.id.datePicker1);
        btndatepicker = v.findViewById(R.id.btndatepicker);

        // The field text is split on '-' into year, month and day; Integer.parseInt takes both the
        // zero-padded seed value and the unpadded text written by the confirm button.
        if (!edtdob.getText().toString().isEmpty() && !edtdob.getText().toString().equals("")) {
            String dob = edtdob.getText().toString().intern();
            StringTokenizer tokens = new StringTokenizer(dob, "-");
            year = Integer.parseInt(tokens.nextToken());
            month = Integer.parseInt(tokens.nextToken());
            day = Integer.parseInt(tokens.nextToken());

            // DatePicker months are 0-based, so a month of 3 read from the text is passed as 2.
            datePicker.updateDate(year, month - 1, day);

        }
        else {
            // An empty field falls back to a fixed preset date instead.
            datePicker.updateDate(2004, 5, 22);
        }

        // Dates after the current moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        btndatepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMonth is 0-based, hence the +1; neither month nor day is zero-padded, so
                // month index 2 and day 5 are written as year-3-5, and the server receives that
                // text as is.
                edtdob.setText(datePicker.getYear() + "-"
                        + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
                listDialog.dismiss();
            }
        });

        listDialog.setContentView(v);
        listDialog.setCancelable(true);
        listDialog.show();
    }
    /**
     * Same flow as datepicker, but bound to edtdob1, datePicker1 and btndatepicker1; it overwrites
     * the same shared year, month and day fields.
     */
    private void datepicker1() {
        final Dialog listDialog = new Dialog(Statement.this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.datepickerdailog, null, false);

        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        v.setBackground(getResources().getDrawable(R.drawable.roundalert));
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker1 = v.findViewById(R.id.datePicker1);
        btndatepicker1 = v.findViewById(R.id.btndatepicker);

        if (!edtdob1.getText().toString().isEmpty() && !edtdob1.getText().toString().equals("")) {
            String dob = edtdob1.getText().toString().intern();
            StringTokenizer tokens = new StringTokenizer(dob, "-");
            year = Integer.parseInt(tokens.nextToken());
            month = Integer.parseInt(tokens.nextToken());
            day = Integer.parseInt(tokens.nextToken());

            datePicker1.updateDate(year, month - 1, day);

        }
        else {
            datePicker1.updateDate(2004, 5, 22);
        }

        datePicker1.setMaxDate(System.currentTimeMillis());
        btndatepicker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtdob1.setText(datePicker1.getYear() + "-"
                        + (datePicker1.getMonth() + 1) + "-" + datePicker1.getDayOfMonth());
                listDialog.dismiss();
            }
        });

        listDialog.setContentView(v);
        listDialog.setCancelable(true);
        listDialog.show();
    }



    /**
     * Sends the current field texts as date_from and date_to without checking their order; each
     * callback branch dismisses the progress dialog.
     */
    private void apigetstatement() {
        pDialog.show();
        transactionModels.clear();
        // userid is null when no id is stored; it is added as is.
        internalObject.addProperty("user_id",userid);
        internalObject.addProperty("date_from",edtdob.getText().toString());
        internalObject.addProperty("date_to",edtdob1.getText().toString());
        internalObject.addProperty("app_key",AppConstent.appkeyurl);
        Call<JsonObject> call1 = appApi.apigetstatement(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {

                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));

                        // status is compared as the string "true"; any other value shows the
                        // server's msg, and a missing status or transaction_history key throws
                        // into the catch below.
                        if (jsob.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            pDialog.dismiss();
                            // Each entry becomes one TransactionModel; a missing key in any entry
                            // throws and skips the adapter step below.
                            JSONArray jsonArray = jsob.getJSONArray("transaction_history");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                transactionModels.add(new TransactionModel(jobj.getString("transaction_id"),jobj.getString("amount"),
                                        jobj.getString("transaction_type"),jobj.getString("transaction_note"),jobj.getString("transfer_note"),jobj.getString("amount_status"),
                                        jobj.getString("insert_date"),jobj.getString("tx_request_number")));
                            }
                            // A fresh adapter is set on each success, always bound to the same
                            // transactionModels list.
                            TransactAdapter transactionAdapter = new TransactAdapter(Statement.this, transactionModels);
                            rvfundhistory.setAdapter(transactionAdapter);
                        } else {
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                            // tvdata is the empty-state image, shown only when the server reports
                            // a status other than "true".
                            tvdata.setVisibility(View.VISIBLE);
                            pDialog.dismiss();

                        }

                    } catch (JSONException e) {
                        // Malformed or incomplete JSON is reported with the generic error404 text.
                        pDialog.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                } else if (response.code() == 500) {
                    // HTTP 500 gets the internal-server text; other non-success codes use
                    // error404.
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failure; transactionModels stays empty after the clear at
                // the start of this call.
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();

            }
        });

    }
}
