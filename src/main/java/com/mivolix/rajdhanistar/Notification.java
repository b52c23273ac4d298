/*
 * Fetches the list of notices from the server and shows it in a vertical RecyclerView. onCreate
 * finds the views, reads the stored user id and creates the progress dialog, then calls
 * apigetnotification. That method posts the app key and fills the shared notificationModels list
 * from the reply's notices array. A new adapter is attached when the server reports status true;
 * otherwise the tvdata image is shown with a snackbar. The progress dialog is shown before the
 * request and dismissed on each response path, including parse errors and transport failure.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Adapter.NoticationAdapter;
import com.mivolix.rajdhanistar.Model.NotificationModel;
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

public class Notification extends BaseActivity {

    ImageView backpagebtn, tvdata;

    RelativeLayout rajdhanistarbacklayout;
    RecyclerView rvfundhistory;
    /**
     * Backing list for the adapter; apigetnotification clears it before each request, so repeated
     * fetches replace entries instead of appending to them.
     */
    ArrayList<NotificationModel> notificationModels = new ArrayList<>();
    ProgressDialog pDialog;
    APPApi appApi;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String back = "", userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        backpagebtn = findViewById(R.id.backpagebtn);

        back = getIntent().getStringExtra("back");


        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        appApi = ApiClient.getClient();

        tvdata = findViewById(R.id.tvdata);
        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);

        rvfundhistory = findViewById(R.id.rvfundhistory);
        // Tells the RecyclerView that changes in adapter content will not change its own size, so
        // it can skip a full relayout.
        rvfundhistory.setHasFixedSize(true);
        rvfundhistory.setLayoutManager(new LinearLayoutManager(Notification.this, LinearLayoutManager.VERTICAL, false));
        SharedPreferences pref = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);

        userid = pref.getString("user_id", null);
        // The dialog is created and closed at once so that apigetnotification can call show() on
        // an existing instance; this must happen before the fetch below.
        pDialog = Utility.progressDialog(Notification.this);
        pDialog.dismiss();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setRefreshing(false);

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });

        // Runs last because its callbacks use pDialog, tvdata, rvfundhistory and
        // rajdhanistarbacklayout, which are all assigned above.
        apigetnotification();

    }

    public void apigetnotification() {
        notificationModels.clear();
        pDialog.show();
        JsonObject internalObject = new JsonObject();

        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        Call<JsonObject> call1 = appApi.apigetnotification(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // Gson turns the body back into text so org.json can read it; a null body
                        // becomes the text "null", which JSONObject rejects, so the catch branch
                        // handles it.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        if (jsob.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            JSONArray jsonArray = jsob.getJSONArray("notices");
                            // Each notice needs both msg and insert_date; if either is missing,
                            // getString throws, the loop stops and the adapter below is not set.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                notificationModels.add(new NotificationModel(jobj.getString("msg"), jobj.getString("insert_date")));
                            }

                            // A fresh adapter is set on each successful fetch; an empty notices
                            // array leaves the list blank while tvdata stays hidden.
                            NoticationAdapter noticeAdapter = new NoticationAdapter(Notification.this, notificationModels);
                            rvfundhistory.setAdapter(noticeAdapter);
                        } else {
                            tvdata.setVisibility(View.VISIBLE);
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }

                } else if (response.code() == 500) {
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
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });


    }
}
