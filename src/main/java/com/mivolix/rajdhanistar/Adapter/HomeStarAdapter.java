/*
 * Binds starline game rows from a HomeModel list that the caller owns and that is read by
 * position. Each row shows a single time and result, and the row views get no click listeners.
 */
package com.mivolix.rajdhanistar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivolix.rajdhanistar.Model.HomeModel;
import com.mivolix.rajdhanistar.R;

import java.util.ArrayList;

/**
 * Starline game rows: name, time, result and message. Taps are handled by the list's touch
 * listener in the hosting screen.
 */
public class HomeStarAdapter extends RecyclerView.Adapter<HomeStarAdapter.ViewHolder> {
    Context context;
    ArrayList<HomeModel> homeModels;

    public HomeStarAdapter(Context context, ArrayList<HomeModel> homeModels, String status) {
        this.context = context;
        this.homeModels = homeModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homestarlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeModel homeModel = homeModels.get(position);
        holder.tvgamename.setText(homeModel.getGame_name());
        holder.opentime.setText(homeModel.getOpen_time());
        // Only the open time and open result are used. The model's close values are not read here.
        holder.tvdigit.setText(homeModel.getOpen_result());
        holder.txtmktstts.setText(homeModel.getMsg());
        // A msg_status of "1" gives green text and anything else gives red. The value must not be
        // null.
        holder.txtmktstts.setTextColor(context.getResources().getColor(homeModel.getMsg_status().equals("1") ? R.color.green : R.color.red_dark));
    }

    @Override
    public int getItemCount() {
        return homeModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvgamename, opentime, tvdigit, txtmktstts;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvgamename = itemView.findViewById(R.id.tvgamename);
            opentime = itemView.findViewById(R.id.opentime);
            tvdigit = itemView.findViewById(R.id.tvdigit);
            txtmktstts = itemView.findViewById(R.id.txtmktstts);
        }
    }
}
