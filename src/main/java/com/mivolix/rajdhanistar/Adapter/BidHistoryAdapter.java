/*
 * Binds a caller-owned list of BidModel rows into RecyclerView items. One of two row layouts is
 * chosen by the win flag given at construction. The list is kept by reference and read by
 * position, so the row count always follows its current size.
 */
package com.mivolix.rajdhanistar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivolix.rajdhanistar.Model.BidModel;
import com.mivolix.rajdhanistar.R;

import java.util.ArrayList;

/**
 * Bid rows: game, game type, date, digits and points; winning rows also show the amount won.
 */
public class BidHistoryAdapter extends RecyclerView.Adapter<BidHistoryAdapter.ViewHolder> {
    Context context;
    ArrayList<BidModel> bidModels;
    /**
     * Fixed for the adapter's life: it picks the winning layout in onCreateViewHolder and decides
     * in onBindViewHolder whether tvamount is filled.
     */
    boolean win;

    public BidHistoryAdapter(Context context, ArrayList<BidModel> bidModels, boolean win) {
        this.context = context;
        this.bidModels = bidModels;
        this.win = win;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(win ? R.layout.winningresquesthistorylist : R.layout.bidresquesthistorylist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BidModel bidModel = bidModels.get(position);
        holder.tvgamename.setText(bidModel.getGame_name());
        // Underscores in the type become spaces, so "single_digit" shows as "single digit".
        holder.tvsession.setText(bidModel.getGame_type().replace('_', ' '));
        holder.tvdate.setText(bidModel.getDate());
        holder.tv_digits.setText(bidModel.getDigits());
        holder.tv_points.setText(bidModel.getPoints());
        // Only the winning layout has its amount set. In the bid layout tvamount keeps whatever
        // text the layout inflated with. A win amount of "250" shows as "+ 250".
        if (win) {
            holder.tvamount.setText("+ " + bidModel.getWin_amount());
        }
    }

    @Override
    public int getItemCount() {
        return bidModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvgamename, tvsession, tvdate, tv_digits, tv_points, tvamount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvgamename = itemView.findViewById(R.id.tvgamename);
            tvsession = itemView.findViewById(R.id.tvsession);
            tvdate = itemView.findViewById(R.id.tvdate);
            tv_digits = itemView.findViewById(R.id.tv_digits);
            tv_points = itemView.findViewById(R.id.tv_points);
            tvamount = itemView.findViewById(R.id.tvamount);
        }
    }
}
