/*
 * Binds NotificationModel entries into notificationlist rows, each showing the message and its
 * insert date as plain text. The list belongs to the caller and is read by position, so
 * getItemCount always reports its current size.
 */
package com.mivolix.rajdhanistar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivolix.rajdhanistar.Model.NotificationModel;
import com.mivolix.rajdhanistar.R;

import java.util.ArrayList;

/**
 * Notification rows: message and date.
 */
public class NoticationAdapter extends RecyclerView.Adapter<NoticationAdapter.ViewHolder> {
    Context context;
    ArrayList<NotificationModel> notificationModels;

    public NoticationAdapter(Context context, ArrayList<NotificationModel> notificationModels) {
        this.context = context;
        this.notificationModels = notificationModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notificationlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationModel notificationModel = notificationModels.get(position);
        holder.tvmsg.setText(notificationModel.getMsg());
        // The date is shown exactly as the model holds it, with no parsing or reformatting.
        holder.tvdate.setText(notificationModel.getInsert_date());
    }

    @Override
    public int getItemCount() {
        // The list must not be null: a null list fails here as soon as RecyclerView asks for the
        // count.
        return notificationModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvmsg, tvdate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvmsg = itemView.findViewById(R.id.tvmsg);
            tvdate = itemView.findViewById(R.id.tvdate);
        }
    }
}
