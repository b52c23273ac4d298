/*
 * Binds NoticeModel entries into noticelist rows, showing the title, message and date as text. The
 * list is held by reference from the caller and read by position, and the row count is always its
 * current size.
 */
package com.mivolix.rajdhanistar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivolix.rajdhanistar.Model.NoticeModel;
import com.mivolix.rajdhanistar.R;

import java.util.ArrayList;

/**
 * Notice rows: title, message and date.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    Context context;
    ArrayList<NoticeModel> noticeModels;

    public NoticeAdapter(Context context, ArrayList<NoticeModel> noticeModels) {
        this.context = context;
        this.noticeModels = noticeModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.noticelist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NoticeModel noticeModel = noticeModels.get(position);
        holder.tvtitle.setText(noticeModel.getNotice_title());
        holder.tvmsg.setText(noticeModel.getNotice_msg());
        // The date string is shown as the model holds it, with no formatting.
        holder.tvdate.setText(noticeModel.getNotice_date());
    }

    @Override
    public int getItemCount() {
        // The list must not be null: a null list fails here when RecyclerView first asks for the
        // count.
        return noticeModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvtitle, tvmsg, tvdate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvtitle = itemView.findViewById(R.id.tvtitle);
            tvmsg = itemView.findViewById(R.id.tvmsg);
            tvdate = itemView.findViewById(R.id.tvdate);
        }
    }
}
