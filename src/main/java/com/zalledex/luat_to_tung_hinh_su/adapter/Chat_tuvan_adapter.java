/*
 * Binds a list of chat messages to RecyclerView rows inflated from hinh_chat, showing each
 * message's sender and text. A row whose sender equals one fixed admin string is right-aligned,
 * relabelled "Trợ lý" and tinted. Any other non-null sender is left-aligned in black, with the
 * sender value shown as is. The adapter keeps a reference to the caller's list rather than a copy,
 * so edits to that list show once the adapter is notified.
 */
package com.zalledex.luat_to_tung_hinh_su.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalledex.luat_to_tung_hinh_su.Model_chat_tuvan;
import com.zalledex.luat_to_tung_hinh_su.R;

import java.util.ArrayList;

public class Chat_tuvan_adapter extends RecyclerView.Adapter<Chat_tuvan_adapter.ViewHolder> {
    Context context;
    /**
     * Row positions index straight into this list, which the caller also holds.
     */
    ArrayList<Model_chat_tuvan> noidungchat;

    public Chat_tuvan_adapter(Context context, ArrayList<Model_chat_tuvan> noidungchat) {
        this.context = context;
        this.noidungchat = noidungchat;
    }

    @Override
    public Chat_tuvan_adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.hinh_chat, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Chat_tuvan_adapter.ViewHolder viewHolder, int i) {
        // The raw sender is written first as a default. The branches below relabel it for the
        // admin row. When the sender is null, only these two texts are set and the alignment and
        // color steps are skipped.
        viewHolder.Txt_nguoichat_tuvan.setText(noidungchat.get(i).getSodienthoai());
        viewHolder.Txt_noidungchat_tuvan.setText(noidungchat.get(i).getNoidungchat());

        // The null check keeps equals from being called on a null sender.
        if (noidungchat.get(i).getSodienthoai() != null) {
            // Tin nhắn của trợ lý nằm bên phải, của người dùng nằm bên trái
            if (noidungchat.get(i).getSodienthoai().equals("Admin_Example_ssevxnloew324sdfnosn")) {
                // Gravity is set on the container and on both texts so the whole bubble, not just
                // one line, moves to the right.
                viewHolder.Linear_khungchat_tuvan.setGravity(Gravity.RIGHT);
                viewHolder.Txt_nguoichat_tuvan.setGravity(Gravity.RIGHT);
                viewHolder.Txt_noidungchat_tuvan.setGravity(Gravity.RIGHT);
                viewHolder.Txt_nguoichat_tuvan.setText("Trợ lý");
                viewHolder.Txt_nguoichat_tuvan.setTextColor(Color.parseColor("#FF028EFD"));
            } else {
                viewHolder.Linear_khungchat_tuvan.setGravity(Gravity.LEFT);
                viewHolder.Txt_nguoichat_tuvan.setGravity(Gravity.LEFT);
                viewHolder.Txt_noidungchat_tuvan.setGravity(Gravity.LEFT);
                viewHolder.Txt_nguoichat_tuvan.setText(noidungchat.get(i).getSodienthoai());
                viewHolder.Txt_nguoichat_tuvan.setTextColor(Color.parseColor("#FF000000"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return noidungchat.size();
    }

    /**
     * Looks up the three views once per inflated row so each bind can reuse them without calling
     * findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Txt_nguoichat_tuvan, Txt_noidungchat_tuvan;
        LinearLayout Linear_khungchat_tuvan;
        public ViewHolder(View itemView) {
            super(itemView);
            Txt_nguoichat_tuvan = itemView.findViewById(R.id.Txt_nguoichat_tuvan);
            Txt_noidungchat_tuvan = itemView.findViewById(R.id.Txt_noidungchat_tuvan);
            Linear_khungchat_tuvan = itemView.findViewById(R.id.Linear_khungchat_tuvan);
        }
    }

}
