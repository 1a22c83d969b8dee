/*
 * Page 1 of the main pager, which lists other laws and opens each one's web link on a tap.
 * onCreateView only inflates fragment_luatkhac. onViewCreated, which the framework calls after
 * that view is returned, looks up the ListView, fills it with the names and attaches the tap
 * handler, so any view lookup belongs there or later. The link array is read once each time the
 * view is created and is captured by the listener.
 */
package com.zalledex.luat_to_tung_hinh_su;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Other laws: names from R.array.luatkhac_ten, and a tap opens the link at the same position in
 * R.array.luatkhac_link.
 */
public class Fragment_luatkhac extends Fragment {

    ListView ListView_luatkhac;

    public Fragment_luatkhac() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_luatkhac, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ListView_luatkhac = view.findViewById(R.id.ListView_luatkhac);

        // Final so the anonymous listener can capture it. The listener indexes it by list
        // position, so a name with no link at the same index would throw
        // ArrayIndexOutOfBoundsException when tapped.
        final String[] DS_link = getResources().getStringArray(R.array.luatkhac_link);
        ListView_luatkhac.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.luatkhac_ten)));

        ListView_luatkhac.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An ACTION_VIEW intent carrying the parsed Uri lets Android choose an app that
                // handles the link's scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(DS_link[i]));
                getActivity().startActivity(intent);
            }
        });
    }
}
