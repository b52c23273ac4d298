/*
 * Shows the list of starline games fetched from the server and routes taps to other screens.
 * onCreate reads the stored user id, wires up the list and the three header links, then posts
 * app_key and user_id to apistarlinegame. The response fills homeModel, sets Web_chart_url and
 * installs a HomeStarAdapter. A row tap goes through RecyclerTouchListener to the ClickListener,
 * which asks apicheckstarlinegamestatus whether that game is open and starts DashboardStarline
 * only if it is. One ProgressDialog is shown before each request and dismissed in every response
 * and failure branch.
 */
package com.mivolix.rajdhanistar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Adapter.HomeStarAdapter;
import com.mivolix.rajdhanistar.Model.HomeModel;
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

public class StarlineGame extends AppCompatActivity {
    RelativeLayout layout;
    SharedPreferences prefs;
    ImageView backpagebtn;
    TextView tvbid,tvchart,tvwin;

    /**
     * Rows of the game list, filled only by apigetdashboarddata; the adapter and the tap handler
     * both index into this same list, so a tapped position maps straight to its HomeModel.
     */
    ArrayList<HomeModel> homeModel = new ArrayList<>();
    RecyclerView rvfundhistory;
    ProgressDialog pDialog;
    String userid, user_name, mobile, whatappnumber ;
    APPApi appApi;
    /**
     * Chart page address taken from the dashboard response; it stays empty until that response
     * arrives, so a chart tap before then opens WebViewActivity with an empty "id" extra.
     */
    String Web_chart_url ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline_game);
        // Same preferences file that Statement reads; userid is null if no id has been stored, and
        // it is sent to the server as is.
        prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        user_name = prefs.getString("user_name", null);
        mobile = prefs.getString("mobile", null);
        whatappnumber = prefs.getString("whatappnumber", null);
        // The dialog is built once here and hidden at once; each request method shows it again and
        // its callbacks dismiss it.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();

        appApi = ApiClient.getClient();

        layout = findViewById(R.id.layout);
        tvbid = findViewById(R.id.tvbid);
        tvchart = findViewById(R.id.tvchart);
        tvwin = findViewById(R.id.tvwin);
        backpagebtn = findViewById(R.id.backpagebtn);

        rvfundhistory = findViewById(R.id.rvfundhistory);
        rvfundhistory.setHasFixedSize(true);
        rvfundhistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // On a row tap, RecyclerTouchListener reports the adapter position of the row under the
        // finger, and that HomeModel's game id and name go to the status check rather than opening
        // the game directly.
        rvfundhistory.addOnItemTouchListener(new RecyclerTouchListener(StarlineGame.this, rvfundhistory, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                HomeModel homeModel2 = homeModel.get(position);
                apicheckgamesactiveinactive(homeModel2.getGame_id(), homeModel2.getGame_name());

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        tvbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarlineGame.this, BithistoryStar.class);
                // Both history screens receive the extra "screen" set to "2"; the bid and win
                // links differ only in the target activity.
                intent.putExtra("screen", "2");
                startActivity(intent);
            }
        });

        tvchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarlineGame.this, WebViewActivity.class);
                intent.putExtra("id", Web_chart_url);
                startActivity(intent);
            }
        });

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvwin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarlineGame.this, Winhistorystar.class);
                intent.putExtra("screen", "2");
                startActivity(intent);
            }
        });
        // The dashboard request is sent last, after every view and listener exists, so its
        // callback can fill the list and anchor error messages on layout.
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        apigetdashboarddata(internalObject);
   }

    /**
     * Posts the request asynchronously; on Android, Retrofit delivers the callbacks on the main
     * thread, which is why they can touch views directly.
     */
    private void apigetdashboarddata(JsonObject internalObject) {
        pDialog.show();

        Call<JsonObject> call1 = appApi.apistarlinegame(internalObject);

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {

                        // The Gson tree is written back to text and re-read with org.json so that
                        // getString and getJSONArray can be used; any missing key throws
                        // JSONException and lands in the catch below.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        Web_chart_url = jsob.getString("web_starline_chart_url");
                        JSONArray mainjsonArray = jsob.getJSONArray("result");

                        // Each result entry becomes one HomeModel appended to homeModel; the list
                        // is never cleared, so this method relies on being called once per
                        // activity, from onCreate.
                        for (int j = 0; j < mainjsonArray.length(); j++) {

                            JSONObject jobject = mainjsonArray.getJSONObject(j);

                            homeModel.add(new HomeModel(jobject.getString("game_id"),jobject.getString("game_name"),
                                    jobject.getString("game_name_hindi"),jobject.getString("open_time"),jobject.getString("close_time"),jobject.getString("msg"),
                                    jobject.getString("msg_status"),jobject.getString("open_result"),jobject.getString("close_result"),""));

                        }
                        // The adapter is created only after the loop finishes, so if any entry
                        // lacks a key the list is never shown, although the rows parsed before
                        // that entry remain in homeModel.
                        HomeStarAdapter homeAdapter = new HomeStarAdapter(StarlineGame.this, homeModel,"");
                        rvfundhistory.setAdapter(homeAdapter);
                        pDialog.dismiss();

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(layout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(layout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(layout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
    /**
     * Callback pair driven by RecyclerTouchListener; position is the adapter position of the
     * touched row.
     */
    public static interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }
    /**
     * Asks the server whether the game with this id is open now; title and gameid are forwarded
     * unchanged to DashboardStarline when it is.
     */
    private void apicheckgamesactiveinactive(String gameid, String title) {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("game_id", gameid);


        pDialog.show();
        Call<JsonObject> call1 = appApi.apicheckstarlinegamestatus(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {

                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // The dialog is dismissed before the status is read so both outcomes leave
                        // it closed; a JSONException from reading game_status is handled below
                        // with its own dismiss.
                        pDialog.dismiss();
                        // Only the exact string "1" opens the game; any other status shows the
                        // server's msg text and stays on this screen.
                        if (jsob.getString("game_status").equals("1")) {

                            Intent intent = new Intent(StarlineGame.this, DashboardStarline.class);
                            intent.putExtra("title",title);
                            intent.putExtra("id",gameid);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fadein,
                                    R.anim.fadeout);
                        } else {
                            Snackbar snackbar = Snackbar.make(layout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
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
                    Snackbar snackbar = Snackbar.make(layout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(layout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(layout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();

            }
        });

    }

    // Turns taps and long presses on list rows into ClickListener calls.
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private final ClickListener clicklistener;
        /**
         * Decides whether a touch sequence is a tap or a long press; it is fed from
         * onInterceptTouchEvent.
         */
        private final GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses come from the detector itself, so the row is looked up again at
                    // the press point; between rows findChildViewUnder gives null and no long
                    // click is sent.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // The null checks short-circuit first, so the detector only sees events that land on a
            // row; a tap whose finger-up lands on a row fires onClick.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView still scrolls and the
            // row views still get their own touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
