/*
 * Lists notices fetched from the server and offers a WhatsApp contact button. onCreate sets up a
 * vertical RecyclerView, then apigetnotice posts the app key. Its callback appends each returned
 * notice to noticeModel, binds a new NoticeAdapter and saves the mobile_no from the reply, which
 * whatappcall later puts into a WhatsApp link. A progress dialog covers the request and is
 * dismissed on every outcome, and most failures show a red Snackbar on the root layout.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Adapter.NoticeAdapter;
import com.mivolix.rajdhanistar.Model.NoticeModel;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notice extends BaseActivity {
    RecyclerView rvfundhistory;
    /**
     * Shared with the adapter. Entries are only appended, and apigetnotice runs once per onCreate,
     * so the list holds one response's notices.
     */
    ArrayList<NoticeModel> noticeModel = new ArrayList<>();
    APPApi appApi;
    SharedPreferences prefs;
    /**
     * mobile_no is set only by a successful notice response; userid is read from preferences but
     * not sent.
     */
    String userid, mobile_no;
    ProgressDialog pDialog;
    ImageView backpagebtn;
    RelativeLayout rajdhanistarbacklayout;
    FloatingActionButton fabwhatapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        backpagebtn = findViewById(R.id.backpagebtn);
        fabwhatapp = findViewById(R.id.fabwhatapp);
        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);
        rvfundhistory = findViewById(R.id.rvfundhistory);
        // setHasFixedSize tells the RecyclerView that changes to its items do not alter its own
        // size, so it can skip a full relayout.
        rvfundhistory.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvfundhistory.setLayoutManager(linearLayoutManager);
        // Created once and kept hidden until apigetnotice shows it.
        pDialog = Utility.progressDialog(Notice.this);
        pDialog.dismiss();
        appApi = ApiClient.getClient();

        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        apigetnotice();

        fabwhatapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatappcall();
            }
        });

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Builds a click-to-chat link with the number from the notice response. It opens the link only
     * after confirming that the WhatsApp package is installed; otherwise a short toast is shown.
     */
    public void whatappcall() {
        String url = "https://api.whatsapp.com/send?phone=" + mobile_no;
        try {
            // Throws NameNotFoundException when WhatsApp is not installed
            PackageManager pm = getPackageManager();
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            // The package check does not bind the intent to WhatsApp; ACTION_VIEW lets the system
            // pick any app that handles the link.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Re-serialises the Retrofit body with Gson and parses it with org.json, so a missing key
     * throws JSONException. A null body, which Gson writes as "null", throws it too.
     */
    private void apigetnotice() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        Call<JsonObject> call1 = appApi.apigetnotice(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = null;

                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        jsob = new JSONObject(json);
                        pDialog.dismiss();
                        if (jsob.getString("status").equals("true")) {
                            pDialog.dismiss();
                            // Both notices and mobile_no must be present: a missing key jumps to
                            // the catch before any notice is added or the adapter is set.
                            JSONArray jsonArray = jsob.getJSONArray("notices");
                            mobile_no = jsob.getString("mobile_no");
                            // Each notice keeps its title, message, notice date and insert date in
                            // that order. With three array entries the adapter gets three rows;
                            // with an empty array it gets an empty list.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                noticeModel.add(new NoticeModel(jobj.getString("notice_title"), jobj.getString("notice_msg"), jobj.getString("notice_date"), jobj.getString("insert_date")));

                            }

                            // The adapter is created only after the loop, so the whole list
                            // appears at once rather than row by row.
                            NoticeAdapter noticeAdapter = new NoticeAdapter(Notice.this, noticeModel);
                            rvfundhistory.setAdapter(noticeAdapter);
                        } else if (!jsob.getString("status").equals("true")) {
                            pDialog.dismiss();
                            final Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();

                        }

                    } catch (JSONException e) {
                        // A parse failure only dismisses the dialog and prints the trace; unlike
                        // the other paths, it shows no message.
                        pDialog.dismiss();

                        e.printStackTrace();
                    }
                } else {
                    // A 500 shows the internal-server message; every other unsuccessful code shows
                    // the error404 text.
                    switch (response.code()) {
                        case 500:
                            pDialog.dismiss();

                            final Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                            break;
                        default:
                            pDialog.dismiss();

                            final Snackbar snackbar1 = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                            View snackBarView1 = snackbar1.getView();
                            snackBarView1.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar1.show();
                            break;
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
}
