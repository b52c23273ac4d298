/*
 * Builds a screen that lists games fetched from a server, shows four rate lines, and opens a game
 * screen when a row is tapped and the server reports that game as active. onCreateView reads the
 * user id from the "RajStarPrefs" preferences, wires the views, and starts two Retrofit requests:
 * one rebuilds homeModel and puts a new HomeStarAdapter on the RecyclerView, the other writes the
 * rate text views. A tap goes from RecyclerTouchListener through ClickListener.onClick, which
 * looks up the row in homeModel and asks the server for that game's status before opening
 * DashboardStarline. The single pDialog is shared by the list and status requests, which show it
 * before calling and dismiss it in their outcome branches.
 */
package com.mivolix.rajdhanistar.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Adapter.HomeStarAdapter;
import com.mivolix.rajdhanistar.BithistoryStar;
import com.mivolix.rajdhanistar.DashboardStarline;
import com.mivolix.rajdhanistar.Gamerates;
import com.mivolix.rajdhanistar.Model.HomeModel;
import com.mivolix.rajdhanistar.R;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.Utility;
import com.mivolix.rajdhanistar.Winhistorystar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RajStarFragment extends Fragment {
    /**
     * Loaded from preferences in onCreateView; userid is sent as user_id in the list request.
     */
    String user_name,mobile,userid,whatappnumber;
    Context context;
    SharedPreferences prefs;
    ProgressDialog pDialog;
    RecyclerView rvfundhistory;
    TextView tvsingledigit,tvsinglepaana,tvdoublepaana,tvtriplepaana,tvbid,tvwin;
    /**
     * Rows behind the current adapter; tap positions index straight into this list, so it must
     * hold the same items, in the same order, that the adapter was built from.
     */
    ArrayList<HomeModel> homeModel=new ArrayList<>();
    /**
     * Retrofit interface from ApiClient.getClient(), shared by all three requests.
     */
    APPApi appApi;
    ImageView imgmore;
    /**
     * Anchor view for every Snackbar on this screen.
     */
    RelativeLayout layout;
    /**
     * Inflates the layout, loads stored user fields, binds views and listeners, then starts the
     * list and rates requests; both answer asynchronously, so the view is returned before any data
     * arrives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank3, container, false);
        context=getActivity();
        pDialog = Utility.progressDialog(context);
        // Dismissed right after creation so the screen starts without a dialog until
        // apigetdashboarddata shows it.
        pDialog.dismiss();
        prefs= context.getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE);
        // With the key absent the default is null, and Gson's addProperty then stores JSON null
        // for user_id in the list request.
        userid=prefs.getString("userid",null);
        user_name=prefs.getString("user_name",null);
        mobile=prefs.getString("mobile",null);
        whatappnumber=prefs.getString("whatappnumber",null);
        appApi= ApiClient.getClient();

        tvwin=view.findViewById(R.id.tvwin);
        imgmore=view.findViewById(R.id.imgmore);
        tvsinglepaana=view.findViewById(R.id.tvsinglepaana);
        tvdoublepaana=view.findViewById(R.id.tvdoublepaana);
        tvtriplepaana=view.findViewById(R.id.tvtriplepaana);
        rvfundhistory=view.findViewById(R.id.rvfundhistory);
        tvsingledigit=view.findViewById(R.id.tvsingledigit);
        layout=view.findViewById(R.id.layout);
        tvbid=view.findViewById(R.id.tvbid);
        rvfundhistory.setHasFixedSize(true);
        // Vertical, non-reversed list.
        rvfundhistory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Each tap resolves to a row and passes that row's game id and name to the status check;
        // long presses reach onLongClick, which does nothing.
        rvfundhistory.addOnItemTouchListener(new RecyclerTouchListener(context, rvfundhistory, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position comes from getChildAdapterPosition, which matches a homeModel index
                // because the adapter was built from this same list.
                HomeModel item= homeModel.get(position);
                apicheckgamesactiveinactive(item.getGame_id(),item.getGame_name());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        imgmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored to imgmore, so the menu opens next to that icon.
                PopupMenu popup = new PopupMenu(getActivity(), imgmore);

                //inflate menu
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Each matched item opens its screen with extra "screen" set to "2": hindi
                        // opens Gamerates, english opens BithistoryStar, idwinhistory opens
                        // Winhistorystar.
                        if (menuItem.getItemId() == R.id.hindi) {
                            Intent intent=new Intent(getActivity(), Gamerates.class);
                            intent.putExtra("screen","2");
                            startActivity(intent);                        } else if (menuItem.getItemId() == R.id.english) {
                            Intent intent=new Intent(context, BithistoryStar.class);
                            intent.putExtra("screen","2");
                            startActivity(intent);                        }else if (menuItem.getItemId() == R.id.idwinhistory) {
                            Intent intent=new Intent(context, Winhistorystar.class);
                            intent.putExtra("screen","2");
                            startActivity(intent);                        }
                        // Reports the click as handled even when no id matched.
                        return true;
                    }

                });

                popup.show(); //showing popup menu
            }
        });
        // The list request carries app_key and user_id; the rates request builds its own body with
        // app_key only.
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        apigetdashboarddata(internalObject);
        apistarlinegamerates();

        return view;
    }

    /**
     * Posts the app key and, when "status" is "true", fills the four rate text views from
     * "game_rates"; with another status it shows the server's "msg" in a red Snackbar, and with no
     * "status" key it does nothing.
     */
    private void apistarlinegamerates() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        Call<JsonObject> call1 = appApi.apistarlinegamerates(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Nothing to show once Home's view is gone: this call shows no dialog, so Home
                // can be closed before it answers.
                if (getView() == null) return;
                if (response.isSuccessful()) {
                    JSONObject jsob = null;
                    try {
                        // Gson turns the body back into a string so org.json can read it; a
                        // missing key or wrong type throws JSONException, caught below, which
                        // leaves any views set earlier in the loop as they are.
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        if (jsob.has("status")) {
                            if (jsob.getString("status").equals("true")) {
                                JSONArray jsonArray = jsob.getJSONArray("game_rates");
                                // Each element overwrites the same four views, so only the last
                                // one stays on screen; with two entries the second one's values
                                // are shown, and an empty array leaves the views unchanged.
                                for (int j=0;j<jsonArray.length();j++){
                                    JSONObject jobject=jsonArray.getJSONObject(j);
                                    // Each line joins two server values with " - ", e.g. "10" and
                                    // "100" gives "* Double Panna :- 10 - 100".
                                    tvdoublepaana.setText("* Double Panna :- "+jobject.getString("double_pana_val_1")+" - "+jobject.getString("double_pana_val_2"));
                                    tvtriplepaana.setText("* Triple Panna :-     "+jobject.getString("tripple_pana_val_1")+" - "+jobject.getString("tripple_pana_val_2"));
                                    tvsingledigit.setText("* Single Digit :-      "+jobject.getString("single_digit_val_1")+" - "+jobject.getString("single_digit_val_2"));
                                    tvsinglepaana.setText("* Single Panna :-   "+jobject.getString("single_pana_val_1")+" - "+jobject.getString("single_pana_val_2"));

                                }
                            } else {
                                Snackbar snackbar = Snackbar
                                        .make(layout, jsob.getString("msg"), BaseTransientBottomBar.LENGTH_LONG);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                                snackbar.show();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(layout, R.string.internalserver, BaseTransientBottomBar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(layout, R.string.error404, BaseTransientBottomBar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Same guard as in onResponse: no view means nothing to show.
                if (getView() == null) return;
                Snackbar snackbar = Snackbar
                        .make(layout, R.string.serverError, BaseTransientBottomBar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Shows the dialog, posts the given body, and on success rebuilds homeModel from the "result"
     * array and installs a new adapter; this response is not checked for a status field.
     */
    private void apigetdashboarddata(JsonObject internalObject) {
        Log.e("12345", "apicartupdate: " + internalObject.get("user_id"));
        pDialog.show();
        Call<JsonObject> call1 = appApi.apistarlinegame(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JSONObject jsob = null;
                    try {
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        // Read before the list is cleared, so a response without "result" throws
                        // here and the previous rows stay in homeModel.
                        JSONArray mainjsonArray = jsob.getJSONArray("result");
                        // Emptied first: a view made again runs this again on the same fragment.
                        homeModel.clear();
                            for (int j=0;j<mainjsonArray.length();j++){
                                JSONObject jobject=mainjsonArray.getJSONObject(j);
                                    // Nine string fields come from the row, plus an empty tenth
                                    // argument; any missing key throws and stops the loop with
                                    // only the rows read so far in homeModel, and no new adapter
                                    // is set.
                                    HomeModel model = new HomeModel(jobject.getString("game_id"), jobject.getString("game_name"), jobject.getString("game_name_hindi"), jobject.getString("open_time"), jobject.getString("close_time"), jobject.getString("msg"), jobject.getString("msg_status"), jobject.getString("open_result"), jobject.getString("close_result"),"");
                                homeModel.add(model);

                            }
                        // A fresh adapter each time, instead of a change notification on the old
                        // one.
                        HomeStarAdapter homeAdapter = new HomeStarAdapter(context, homeModel,"");
                        rvfundhistory.setAdapter(homeAdapter);
                        // Dismissed only after the adapter is set, so the dialog covers the whole
                        // parse.
                        pDialog.dismiss();


                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }

                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(layout, R.string.internalserver, BaseTransientBottomBar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(layout, R.string.error404, BaseTransientBottomBar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(layout, R.string.serverError, BaseTransientBottomBar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
    /**
     * Shows the dialog and asks the server for one game's status; "game_status" equal to "1" opens
     * DashboardStarline with that game's name as "title" and its id as "id", and any other value
     * shows the server's "msg" instead.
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
                    JSONObject jsob = null;
                    try {
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        // Dismissed before branching so both outcomes close the dialog; a missing
                        // "game_status" then throws, and the catch dismisses it again.
                        pDialog.dismiss();
                        if (jsob.getString("game_status").equals("1")) {
                            Intent intent=new Intent(context, DashboardStarline.class);
                            intent.putExtra("title",title);
                            intent.putExtra("id",gameid);
                            startActivity(intent);
                            // Called right after startActivity so the fade animations apply to
                            // this transition.
                            getActivity().overridePendingTransition(R.anim.fadein,
                                    R.anim.fadeout);

                        }else {
                            Snackbar snackbar = Snackbar
                                    .make(layout, jsob.getString("msg"), BaseTransientBottomBar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }

                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(layout, R.string.internalserver, BaseTransientBottomBar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(layout, R.string.error404, BaseTransientBottomBar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(layout, R.string.serverError, BaseTransientBottomBar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Row callbacks fed by RecyclerTouchListener with the touched child view and its adapter
     * position.
     */
    public interface ClickListener{
        void onClick(View view,int position);
        void onLongClick(View view,int position);
    }

    /**
     * Static, so it keeps no reference to the fragment, only the callback and the GestureDetector
     * built in its constructor.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private final ClickListener clicklistener;
        private final GestureDetector gestureDetector;

        public RecyclerTouchListener(final Context context, final RecyclerView recycleView, final ClickListener clicklistener){
            this.clicklistener=clicklistener;
            // The detector decides which touches count as taps; its long-press callback calls
            // onLongClick directly.
            gestureDetector=new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes onTouchEvent return true on the up event of a
                    // single tap, which is the signal onInterceptTouchEvent uses to report a
                    // click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e){
                    // Finds the row under the press point; a press between rows gives null and no
                    // callback.
                    View child=recycleView.findChildViewUnder(e.getX(),e.getY());
                    if(child!=null && clicklistener!=null){
                        clicklistener.onLongClick(child,recycleView.getChildAdapterPosition(child));
                    }
                }


            });


        }
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            // The && stops before the detector when no row lies under the touch, so the detector
            // only sees events that land on a row.
            View child=recyclerView.findChildViewUnder(e.getX(),e.getY());
            if(child!=null && clicklistener!=null && gestureDetector.onTouchEvent(e)){
                clicklistener.onClick(child,recyclerView.getChildAdapterPosition(child));
            }
            // Never intercepts, so scrolling and the rows' own touch handling carry on; taps are
            // observed, not consumed.
            return false;
        }

        /**
         * Empty because RecyclerView only sends events here after onInterceptTouchEvent returns
         * true, which it never does.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        /**
         * Nothing to undo: this listener never holds the gesture.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
