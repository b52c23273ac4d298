/*
 * Binds market rows for the home screen and handles two taps per row. The chart icon opens
 * WebViewActivity with the row's chart URL. The play button first asks the server, through
 * apicheckgamestatus, whether the game is open, and only a positive answer opens
 * DashboardStarline. One ProgressDialog, owned by the hosting screen, is shared by every row: it
 * is shown when a status request starts and dismissed in each response branch. The context is also
 * cast to Activity for the screen transition, so it must be an Activity.
 */
package com.mivolix.rajdhanistar.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.DashboardStarline;
import com.mivolix.rajdhanistar.Model.HomeModel;
import com.mivolix.rajdhanistar.R;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.WebViewActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home's market rows: name, times, results, message and chart link. The play button shows only
 * while the betting flag is not "0"; a tap checks with the server that the game is open before
 * opening its game screen.
 */
public class HomeMainAdapter extends RecyclerView.Adapter<HomeMainAdapter.ViewHolder> {
    Context context;
    ArrayList<HomeModel> homeModels;
    /**
     * Betting flag from the host. "0" hides the play button on every row, and any other value
     * shows it. It is compared with equals, so it must not be null.
     */
    String rvstatus;
    /**
     * Supplied by the host and shared by all rows. This adapter only shows and dismisses it around
     * each status request.
     */
    ProgressDialog pDialog;

    public HomeMainAdapter(Context context, ArrayList<HomeModel> homeModels, String rvstatus, ProgressDialog pDialog) {
        this.context = context;
        this.homeModels = homeModels;
        this.rvstatus = rvstatus;
        this.pDialog = pDialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homelist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeModel homeModel = homeModels.get(position);
        holder.tvgamename.setText(homeModel.getGame_name());
        holder.opentime.setText(homeModel.getOpen_time());
        holder.closetime.setText(homeModel.getClose_time());
        // The open and close results are joined with no separator, so "123" and "45" show as
        // "12345".
        holder.tvdigit.setText(homeModel.getOpen_result() + homeModel.getClose_result());
        holder.txtmktstts.setText(homeModel.getMsg());
        // A msg_status of "1" colours the message green; any other value colours it red. The value
        // must not be null.
        holder.txtmktstts.setTextColor(context.getResources().getColor(homeModel.getMsg_status().equals("1") ? R.color.green : R.color.red_dark));
        // Visibility is set on every bind, not only when hiding, because a recycled holder keeps
        // the visibility left by its previous row.
        holder.rlplay.setVisibility(rvstatus.equals("0") ? View.GONE : View.VISIBLE);
        // Each bind sets a new listener, replacing the one from the holder's previous row, so a
        // tap always uses this row's game id and name.
        holder.rlplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apicheckgamestatus(homeModel.getGame_id(), homeModel.getGame_name(), v);
            }
        });
        holder.imgchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The chart URL travels under the extra key "id".
                intent.putExtra("id", homeModel.getWeb_chart_url());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return homeModels.size();
    }

    /**
     * Opens DashboardStarline with screen "1" when "game_status" is "1"; otherwise shows the
     * server's "msg".
     */
    private void apicheckgamestatus(String game_id, String title, View view) {
        // The request carries the app key and the tapped row's game id.
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("game_id", game_id);
        // The dialog is shown before the call is queued. Every onResponse branch and onFailure
        // dismiss it.
        pDialog.show();
        Call<JsonObject> call1 = ApiClient.getClient().apicheckgamestatus(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is written back to text and parsed as an org.json object
                        // so getString can be used. A missing key throws JSONException.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        pDialog.dismiss();
                        // Only the exact string "1" opens the game. Any other status falls through
                        // to a snackbar with the server's msg.
                        if (jsob.getString("game_status").equals("1")) {
                            Intent intent = new Intent(context, DashboardStarline.class);
                            intent.putExtra("title", title);
                            intent.putExtra("id", game_id);
                            // A "screen" of "1" makes DashboardStarline keep its jodi and sangam
                            // cards visible.
                            intent.putExtra("screen", "1");
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        } else {
                            Snackbar snackbar = Snackbar.make(view, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        // On a parse error the dialog closes and the exception only goes to the
                        // log; the user sees no message.
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(view, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(view, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No HTTP response exists here, for example when the network fails, so only a
                // generic server-error message is shown and nothing is opened.
                Snackbar snackbar = Snackbar.make(view, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvgamename, opentime, closetime, tvdigit, txtmktstts;
        ImageView imgchart;
        LinearLayout rlplay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvgamename = itemView.findViewById(R.id.tvgamename);
            opentime = itemView.findViewById(R.id.opentime);
            closetime = itemView.findViewById(R.id.closetime);
            tvdigit = itemView.findViewById(R.id.tvdigit);
            txtmktstts = itemView.findViewById(R.id.txtmktstts);
            imgchart = itemView.findViewById(R.id.imgchart);
            rlplay = itemView.findViewById(R.id.rlplay);
        }
    }
}
