/*
 * Binds TransactionModel entries into transactionlist rows. The sign and colour of the amount come
 * from the transaction type, and the two notes, the date and the request number are copied
 * straight into text views. The list is the caller's and is read by position.
 */
package com.mivolix.rajdhanistar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivolix.rajdhanistar.Model.TransactionModel;
import com.mivolix.rajdhanistar.R;

import java.util.ArrayList;

/**
 * Wallet transaction rows: points in green with "+" or out in red with "-", the notes, the date
 * and the request number.
 */
public class TransactAdapter extends RecyclerView.Adapter<TransactAdapter.ViewHolder> {
    Context context;
    ArrayList<TransactionModel> transactionModels;

    public TransactAdapter(Context context, ArrayList<TransactionModel> transactionModels) {
        this.context = context;
        this.transactionModels = transactionModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.transactionlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransactionModel transactionModel = transactionModels.get(position);
        // Only type "1" counts as incoming. Any other value, including an unknown one, shows as
        // outgoing. Type "1" with amount "500" shows "+ 500" in green; type "2" shows "- 500" in
        // red.
        boolean in = transactionModel.getTransaction_type().equals("1");
        holder.tvamount.setText((in ? "+ " : "- ") + transactionModel.getAmount());
        // The colour is set on every bind because a recycled holder would otherwise keep the
        // previous row's colour.
        holder.tvamount.setTextColor(context.getResources().getColor(in ? R.color.green : R.color.red_dark));
        // There are two separate notes: the transaction note goes to tvtext and the transfer note
        // goes to tvmsg.
        holder.tvtext.setText(transactionModel.getTransaction_note());
        holder.tvmsg.setText(transactionModel.getTransfer_note());
        holder.tvdate.setText(transactionModel.getInsert_date());
        holder.tvtxid.setText(transactionModel.getTx_request_number());
    }

    @Override
    public int getItemCount() {
        return transactionModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvamount, tvtext, tvmsg, tvdate, tvtxid;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvamount = itemView.findViewById(R.id.tvamount);
            tvtext = itemView.findViewById(R.id.tvtext);
            tvmsg = itemView.findViewById(R.id.tvmsg);
            tvdate = itemView.findViewById(R.id.tvdate);
            tvtxid = itemView.findViewById(R.id.tvtxid);
        }
    }
}
