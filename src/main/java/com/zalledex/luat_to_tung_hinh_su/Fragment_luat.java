/*
 * Shows the chapters and articles of a legal text from bundled asset files in an expandable list,
 * with a one-second debounced search that highlights matches, and a banner whose image and link
 * come from Firebase. In onViewCreated, the chapter titles are read from 1a_CHUONG.txt, each
 * chapter's articles from a numbered asset, and the full adapter is built; the handlers are then
 * wired. The banner is fetched at most once per clock hour, using a timestamp kept in the default
 * SharedPreferences. Tapping an article opens Hang_hang_khong with the article text trimmed at
 * both ends.
 */
package com.zalledex.luat_to_tung_hinh_su;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalledex.luat_to_tung_hinh_su.adapter.ExpanListView_adapter;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Fragment_luat extends Fragment {
    /**
     * Root reference of the Firebase database; the banner code reads its "quangcao" and
     * "quangcaolink" children once each per request.
     */
    DatabaseReference mData;

    /**
     * Pending search task: each edit cancels it and the next one schedules a fresh Timer, so only
     * a pause of one second runs Timkiem.
     */
    Timer timer;
    ExpandableListView ListView_luat;

    EditText Edt_timkiem_luat;
    Button Btn_thongtin_luat, Btn_dongquangcao_luat;

    ConstraintLayout Constran_quangcao_luat;
    ImageView Img_quangcaoluat;

    /**
     * DS_chuong holds the chapter titles in asset order; DS_chuong_timkiem holds one entry per
     * chapter during a search, either the title or the chapter index as a string.
     */
    ArrayList<String> DS_chuong, DS_chuong_timkiem;

    /**
     * Maps each group key to its article lines; the search map keeps every chapter's list the same
     * length and order as the original.
     */
    HashMap<String, ArrayList<String>> DS_dieu, DS_dieu_timkiem;

    ExpanListView_adapter Adapter, Adapter_timkiem;

    SharedPreferences mLay, sp;
    SharedPreferences.Editor spLuu;
    /**
     * Both values use the yyyyMMddHH form read as an int, so the current hour and the hour of the
     * last banner fetch can be compared directly.
     */
    Integer ngaygiohientai, ngaygiotaidanhsach;



    public Fragment_luat() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_luat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //ánh xạ
        ListView_luat = view.findViewById(R.id.ListView_luat);

        DS_chuong= new ArrayList<>();
        DS_chuong_timkiem= new ArrayList<>();
        DS_dieu = new HashMap<>();
        DS_dieu_timkiem = new HashMap<>();

        // The search adapter is bound once to these list objects, and Timkiem clears and refills
        // the same objects rather than replacing them.
        Adapter_timkiem = new ExpanListView_adapter(getActivity(),  DS_chuong_timkiem, DS_dieu_timkiem);

        Edt_timkiem_luat = view.findViewById(R.id.Edt_timkiem_luat);
        Btn_thongtin_luat = view.findViewById(R.id.Btn_timkiem_luat);
        Btn_dongquangcao_luat = view.findViewById(R.id.Btn_dongquangcao_luat);
        Constran_quangcao_luat = view.findViewById(R.id.Constran_quangcao_luat);
        Img_quangcaoluat = view.findViewById(R.id.Img_quangcaoluat);

        mData = FirebaseDatabase.getInstance().getReference();

        //Doc file chuong
        try {
            String str;
            // Each line becomes one group title; an IOException ends reading, keeping any lines
            // already read, so a missing asset gives an empty list.
            BufferedReader br = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("1a_CHUONG.txt")));
            while ((str=br.readLine())!=null){
                DS_chuong.add(str);
            }
            br.close();
        }catch (IOException e){

        }

        //Them DS_chuong, dieu
        for (int i = 0; i <DS_chuong.size() ; i++) {
              // Chapter i gets its articles from asset (i+1).txt; if two titles are equal, the
              // later put replaces the earlier list, so both groups show the same articles.
              DS_dieu.put(DS_chuong.get(i), Themdieu(i));
        }
        Adapter = new ExpanListView_adapter(getActivity(), DS_chuong, DS_dieu);
        ListView_luat.setAdapter(Adapter);

        //Xử lí quảng cáo
        mLay = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // mLay and sp both point to the default preferences, so the value written through spLuu is
        // what mLay reads on the next view creation.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        spLuu = sp.edit();

        // The formatted hour has ten digits and fits in an int, so any two moments within the same
        // clock hour give equal values.
        ngaygiohientai =  Integer.parseInt( new SimpleDateFormat("yyyyMMddHH").format(Calendar.getInstance().getTime()));
        ngaygiotaidanhsach = mLay.getInt("ngaygiotai", 0);

        // The stored default of 0 never equals a real hour, so the first run always takes the
        // fetch branch. Within the same hour the banner stays hidden.
        if(ngaygiotaidanhsach.equals(ngaygiohientai)) {
                Constran_quangcao_luat.setVisibility(View.INVISIBLE);
            }
        else{
            // The current hour is stored before the fetch, with commit writing it synchronously,
            // so a failed or cancelled fetch still suppresses retries for the rest of the hour.
            spLuu.remove("ngaygiotai");
            spLuu.putInt("ngaygiotai", ngaygiohientai);
            spLuu.commit();

            mData.child("quangcao").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // A missing value leaves the banner at its layout visibility. "KHONG" removes
                    // it from layout; any other value is treated as an image URL for Picasso.
                    if (snapshot.getValue()!=null){
                        if(snapshot.getValue().toString().equals("KHONG")){
                            Constran_quangcao_luat.setVisibility(View.GONE);
                        }
                        else {
                            Constran_quangcao_luat.setVisibility(View.VISIBLE);
                            Picasso.get().load(snapshot.getValue().toString()).into(Img_quangcaoluat);
                        }

                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });

            }


        //Sự kiện tìm kiếm đợi 1s mới load
        Edt_timkiem_luat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cancelling here and scheduling in afterTextChanged restarts the one-second wait
                // on every keystroke.
                if(timer!=null)
                    timer.cancel();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Timer tasks run on a background thread, so the list update is posted to
                        // the UI thread. By then the fragment may have left its activity.
                        Activity activity=getActivity();
                        if(activity==null)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Timkiem();
                            }
                        });
                    }
                }, 1000);

            }
        });


        //Lắng nge click vào child
        ListView_luat.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Lookups always use the original lists, even while the search adapter is shown;
                // this works because Timkiem keeps group order and each group's child count
                // unchanged. The passed text is therefore the unhighlighted line.
                String dieuluat = DS_dieu.get(DS_chuong.get(groupPosition)).get(childPosition);

                Intent intent = new Intent(getContext(), Hang_hang_khong.class);
                // Drops the first two characters and the last seven when the line contains "...",
                // otherwise the last two; for example, a 20-character line without "..." yields
                // substring(2, 18). Lines need at least 4 characters, or 9 with "...".
                if(dieuluat.contains("..."))
                    intent.putExtra("dieuluat", dieuluat.substring(2, dieuluat.length()-7));
                else
                    intent.putExtra("dieuluat", dieuluat.substring(2, dieuluat.length()-2));

                startActivity(intent);
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        //Hien thi thuoc tinh
        Btn_thongtin_luat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                View mView = layoutInflater.inflate(R.layout.thuoc_tinh, null);
                alertDialog.setView(mView);
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                alertDialog.show();
            }
        });

        //Lắng nghe quảng cáo
        Constran_quangcao_luat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constran_quangcao_luat.setVisibility(View.INVISIBLE);
            }
        });

        Btn_dongquangcao_luat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constran_quangcao_luat.setVisibility(View.INVISIBLE);
            }
        });
        Img_quangcaoluat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is fetched on each tap and opened with ACTION_VIEW only if the node has
                // a value; the banner is hidden right away, before the fetch answers.
                mData.child("quangcaolink").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        if(snapshot.getValue()!=null){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(snapshot.getValue().toString()));
                            getActivity().startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
                Constran_quangcao_luat.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Returns the lines of one chapter's asset, in file order; on an IOException it returns
     * whatever was read before the error, possibly an empty list.
     */
    private ArrayList<String> Themdieu(int chuongthu) {
        ArrayList<String> DS_dieu= new ArrayList<>();
        String str;
        String fileName = (chuongthu+1)+".txt";
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(getActivity().getAssets().open(fileName)));
            while ((str=br.readLine())!=null){
                DS_dieu.add(str);
            }
            br.close();
        }catch (IOException e){

        }
        return DS_dieu;
    }

    /**
     * Rebuilds the search lists from the full data on each call. It scans every article of every
     * chapter with a literal, case-insensitive match on the current query text.
     */
    private void Timkiem(){
        DS_dieu_timkiem.clear();
        DS_chuong_timkiem.clear();
        for (int i = 0; i < DS_chuong.size(); i++) {
            ArrayList<String> Themdieutimdk =new ArrayList<>();
            // Starts each group key as the chapter index, such as "3", and swaps in the real title
            // only when a match is found, so groups without matches stay keyed by their index.
            DS_chuong_timkiem.add(String.valueOf(i));
            for (int j = 0; j < DS_dieu.get(DS_chuong.get(i)).size(); j++) {
                Pattern pattern = Pattern.compile(Pattern.quote(Edt_timkiem_luat.getText().toString()),Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(DS_dieu.get(DS_chuong.get(i)).get(j));
                // Non-matching rows become "xxx" rather than being skipped, which keeps child
                // positions aligned with DS_dieu for the click handler.
                if(matcher.find()){
                    String old_s = "(?i)" + Pattern.quote(Edt_timkiem_luat.getText().toString());
                    // The replacement inserts the query as typed, so with query "ab" the line
                    // "Abc" becomes "<span style='background-color:yellow'>ab</span>c";
                    // quoteReplacement stops "$" or "\" in the query from acting as group
                    // references.
                    String new_s = Matcher.quoteReplacement("<span style='background-color:yellow'>"+ Edt_timkiem_luat.getText().toString()+"</span>");
                    Themdieutimdk.add(DS_dieu.get(DS_chuong.get(i)).get(j).replaceAll(old_s, new_s));

                    //kiem tra chuong co khong dua vao ds timf kiem
                    DS_chuong_timkiem.set(i, DS_chuong.get(i));

                }else
                    Themdieutimdk.add("xxx");

            }
           // The key is the title when chapter i matched and the index string otherwise, so every
           // chapter still gets a group.
           DS_dieu_timkiem.put(DS_chuong_timkiem.get(i), Themdieutimdk);
        }

        // An empty query puts the full adapter back. Otherwise every group of the search adapter
        // is expanded, including groups with no matches.
        if(Edt_timkiem_luat.getText().toString().length() == 0)
            ListView_luat.setAdapter(Adapter);
        else{
            ListView_luat.setAdapter(Adapter_timkiem);
            for(int ai=0; ai<DS_chuong_timkiem.size(); ai++)
                ListView_luat.expandGroup(ai);
        }

    }


}
