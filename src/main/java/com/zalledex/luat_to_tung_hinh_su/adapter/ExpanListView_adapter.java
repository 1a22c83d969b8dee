/*
 * Feeds a two-level expandable list. Each group is a chapter string, and its children are the
 * article strings stored under that chapter in a map keyed by the chapter text. Group and child
 * views inflate hinh_chuong and hinh_dieu anew on every call and render their text as HTML.
 * Headers that are only an index number, and articles equal to "xxx", are collapsed to zero height
 * so they take no space.
 */
package com.zalledex.luat_to_tung_hinh_su.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalledex.luat_to_tung_hinh_su.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpanListView_adapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<String> ds_chuong_trong_adapter;
    /**
     * Keys must match the chapter strings exactly, and every chapter needs an entry; otherwise the
     * child lookups get a null list.
     */
    private HashMap<String, ArrayList<String>> ds_dieu_trong_adapter;

    public ExpanListView_adapter(Context context, ArrayList<String> ds_chuong_trong_adapter, HashMap<String, ArrayList<String>> ds_dieu_trong_adapter) {
        this.context = context;
        this.ds_chuong_trong_adapter = ds_chuong_trong_adapter;
        this.ds_dieu_trong_adapter = ds_dieu_trong_adapter;
    }

    @Override
    public int getGroupCount() {
        return ds_chuong_trong_adapter.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the chapter title at this position, then its article list. For example, group 1
        // titled "B" returns the size of the list mapped to "B".
        return ds_dieu_trong_adapter.get(ds_chuong_trong_adapter.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ds_chuong_trong_adapter.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ds_dieu_trong_adapter.get(ds_chuong_trong_adapter.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are just positions, so they shift if the lists reorder; hasStableIds returning false
        // matches this.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String stringHeader = (String) getGroup(groupPosition);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is not reused, so a zero height set
        // here never carries over to another header.
        convertView = inflater.inflate(R.layout.hinh_chuong, null);
        TextView Txt_chuong_luat = convertView.findViewById(R.id.Txt_chuong_luat);
        // The flagged form of Html.fromHtml exists only from API 24 on, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Txt_chuong_luat.setText(Html.fromHtml(stringHeader, Html.FROM_HTML_MODE_COMPACT));
        } else {
            Txt_chuong_luat.setText(Html.fromHtml(stringHeader));
        }
        // Ẩn các chương có tiêu đề chỉ là một số thứ tự
        for (int i = 0; i < ds_chuong_trong_adapter.size(); i++) {
            if (stringHeader.equals(String.valueOf(i))) {
                // A height of zero removes the space; INVISIBLE alone would still reserve it.
                Txt_chuong_luat.getLayoutParams().height = 0;
                Txt_chuong_luat.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String message = (String) getChild(groupPosition, childPosition);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.hinh_dieu, null);
        TextView Txt_dieu_luat = convertView.findViewById(R.id.Txt_dieu_luat);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Txt_dieu_luat.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            Txt_dieu_luat.setText(Html.fromHtml(message));
        }
        // Ẩn các điều có nội dung "xxx"
        if (message.equals("xxx")) {
            // The same two steps as for headers collapse the article row fully instead of leaving
            // a blank gap.
            Txt_dieu_luat.getLayoutParams().height = 0;
            Txt_dieu_luat.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child click listeners receive taps on articles.
        return true;
    }
}
