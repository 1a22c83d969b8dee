/*
 * Runs a consultation screen where the user's messages go to a Firebase Realtime Database thread
 * and are read back from it. Rewarded videos from the StartApp SDK count the user's support, and
 * several views open a browser, an email app or the dialer. A string saved in default
 * SharedPreferences under "DATA" is both the thread path nhantin/<key> and the sender of each
 * message, and "x" means nothing is saved yet. A value listener rebuilds the shown list from the
 * whole thread on each change, so a sent message appears only when the database reports it back. A
 * countdown timer polls until a video is ready and then reveals the support button.
 */
package com.zalledex.luat_to_tung_hinh_su;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalledex.luat_to_tung_hinh_su.adapter.Chat_tuvan_adapter;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Everything is wired in onViewCreated, and onDestroyView stops the timer that method starts.
 */
public class Fragment_tuvan extends Fragment {

    ImageView  icon_fb_tuvan,icon_email_tuvan,icon_phone_tuvan,icon_web_tuvan;
    TextView Txt_fb_tuvan,Txt_email_tuvan,Txt_number_tuvan,Txt_web_tuvan,Txt_ungho_tuvan,Txt_gioithieu_tuvan;
    EditText Edt_noidungcauhoi_tuvan;
    RecyclerView Recyc_chat_tuvan;
    Button Btn_gui_tuvan;
    Button Btn_ungho_tuvan;
    DatabaseReference mData;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Read once per view from "DATA". Sending checks it against "x", and it names both the thread
     * and the sender.
     */
    String savedData;
    ArrayList<Model_chat_tuvan> tinnhandagui;
    Chat_tuvan_adapter Adapter;
    CountDownTimer Timer;
    /**
     * Support count, stored in preferences as a decimal string under "UNGHO" and parsed back to an
     * Integer.
     */
    Integer solanungho;
    /**
     * Created in onCreateView and shared by the timer, the support button and the video listener,
     * each of which loads the next rewarded video.
     */
    StartAppAd startAppAd;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        startAppAd=new StartAppAd(getActivity());

        return inflater.inflate(R.layout.fragment_tuvan, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        Recyc_chat_tuvan=view.findViewById(R.id.Recyc_chat_tuvan);
        Edt_noidungcauhoi_tuvan=view.findViewById(R.id.Edt_noidungcauhoi_tuvan);

        Btn_gui_tuvan=view.findViewById(R.id.Btn_gui_tuvan);
        Btn_ungho_tuvan=view.findViewById(R.id.Btn_ungho_tuvan);

        mData= FirebaseDatabase.getInstance().getReference();

        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor=sharedPreferences.edit();

        savedData=sharedPreferences.getString("DATA","x");
        // A first launch has no "UNGHO" entry, so the default "0" makes the count start at zero.
        solanungho=Integer.parseInt(sharedPreferences.getString("UNGHO","0"));

        tinnhandagui=new ArrayList<>();

        Recyc_chat_tuvan.setHasFixedSize(true);
        final LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        Recyc_chat_tuvan.setLayoutManager(layoutManager);
        Adapter=new Chat_tuvan_adapter(getActivity(),tinnhandagui);
        Recyc_chat_tuvan.setAdapter(Adapter);

        Txt_ungho_tuvan=view.findViewById(R.id.Txt_ungho_tuvan);

        Txt_gioithieu_tuvan=view.findViewById(R.id.Txt_gioithieu_tuvan);

        // Bound to the key read just above. Saving new details later updates savedData but leaves
        // this listener on the old path.
        mData.child("nhantin").child(savedData).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds the whole thread, so the list is emptied first. Appending
                // instead would show every earlier message again on each change.
                tinnhandagui.clear();

                // Children arrive in key order, and for push() keys that follows creation time, so
                // messages show oldest first.
                for(DataSnapshot ds:dataSnapshot.getChildren()){
                    Model_chat_tuvan msg=ds.getValue(Model_chat_tuvan.class);
                    // Only the three fields are copied into a fresh model for the adapter.
                    tinnhandagui.add(new Model_chat_tuvan(msg.getSodienthoai(), msg.getNoidungchat(), msg.getThoigianchat()));
                    Adapter.notifyDataSetChanged();
                    Recyc_chat_tuvan.smoothScrollToPosition(tinnhandagui.size());
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        // The text under "gioithieu" is shown as is and replaced whenever that node changes.
        mData.child("gioithieu").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                Txt_gioithieu_tuvan.setText(snapshot.getValue().toString());

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


        Btn_gui_tuvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input sends nothing and shows no message.
                if(Edt_noidungcauhoi_tuvan.getText().toString().length()==0){

                }

                else {

                    // Digits from year down to seconds, then milliseconds. A time of 14:05:09.345
                    // ends the string in 140509345.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
                    String currentDateAndTime = sdf.format(Calendar.getInstance().getTime());

                    if(savedData.equals("x"))
                    {

                        View view2= LayoutInflater.from(getActivity()).inflate(R.layout.hinh_bosungthongtin,null);
                        final AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                        builder.setMessage("Xin cho biết tên và số điện thoại trước khi trò chuyện");

                        builder.setView(view2);

                        final EditText Edt_ten_bosung=view2.findViewById(R.id.Edt_ten_bosung);
                        final EditText Edt_sodienthoai_bosung=view2.findViewById(R.id.Edt_sodienthoai_bosung);

                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String tenkhachhang=Edt_ten_bosung.getText().toString();
                                String sodienthoaikhachhang=Edt_sodienthoai_bosung.getText().toString();

                                // Saved as "name - phone". This one string is both the sender
                                // field of each message and the chat's key, so the characters
                                // that Firebase keys refuse (. # $ [ ]) are dropped.
                                editor.putString("DATA",(tenkhachhang+" - "+sodienthoaikhachhang).replaceAll("[.#$\\[\\]]",""));
                                editor.commit();
                                // Re-reading updates savedData, so later sends from this view go
                                // under the new key without the "x" prompt.
                                savedData=sharedPreferences.getString("DATA","x");

                                // Starts MainActivity with the extra "resetthongtin" set to true.
                                // The typed message is not sent on this path.
                                Intent intent=new Intent(getActivity(),MainActivity.class);
                                intent.putExtra("resetthongtin",true);
                                startActivity(intent);

                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }

                    else {

                        // The sender field holds the saved key string, and the time is the
                        // timestamp built above.
                        Model_chat_tuvan msg=new Model_chat_tuvan(savedData,
                                Edt_noidungcauhoi_tuvan.getText().toString(),currentDateAndTime);
                        mData.child("nhantin").child(savedData).push().setValue(msg);
                        // The input is cleared straight after the write is queued, without waiting
                        // for it to finish.
                        Edt_noidungcauhoi_tuvan.setText("");
                    }

                }

            }
        });

        // Shows the count loaded from preferences. The video listener refreshes this label after
        // each completed video.
        Txt_ungho_tuvan.setText("Bạn đã ủng hộ "+solanungho+" lần");

        // A finished video is the only place that raises the support count.
        startAppAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                // The count is raised by one, saved with commit() so it is written before the next
                // line, then read back and shown.
                solanungho=solanungho+1;
                editor.putString("UNGHO",solanungho.toString());
                editor.commit();
                solanungho=Integer.parseInt(sharedPreferences.getString("UNGHO","x"));
                Txt_ungho_tuvan.setText("Bạn đã ủng hộ "+solanungho+" lần");
                // Loads the next video so the support button has one ready for its next tap.
                startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
            }
        });

        // Ticks every 1000 ms for 100000 ms, so about 100 checks per run. onFinish starts a new
        // run.
        Timer=new CountDownTimer(100000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A load is requested on every tick, so one that failed earlier is tried again
                // within a second.
                startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
                // Once a video is ready the button appears and polling stops. Until then the
                // button is hidden but still takes space in the layout.
                if (startAppAd.isReady()) {
                    Btn_ungho_tuvan.setVisibility(View.VISIBLE);
                    Timer.cancel();
                } else {
                    Btn_ungho_tuvan.setVisibility(View.INVISIBLE);
                    startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
                }
            }
            @Override
            public void onFinish() {
                // Restarting on finish keeps the checks going for as long as no video becomes
                // ready and the view lives.
                Timer.start();
            }
        }.start();

        // The video listener above raises the count when the shown video completes.
        Btn_ungho_tuvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getActivity(),"Cảm ơn bạn đã ủng hộ!",Toast.LENGTH_SHORT).show();

                // Shows the loaded video, then requests the next one right away.
                startAppAd.showAd();
                startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
            }
        });

        icon_fb_tuvan=view.findViewById(R.id.icon_fb_tuvan);

        // The icon and the label below it open the same page in a browser through ACTION_VIEW with
        // the browsable category.
        icon_fb_tuvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://www.facebook.com/example.lawyer"));
                startActivity(intent);
            }
        });

        Txt_fb_tuvan=view.findViewById(R.id.Txt_fb_tuvan);

        Txt_fb_tuvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://www.facebook.com/example.lawyer"));
                startActivity(intent);
            }
        });

        icon_email_tuvan=view.findViewById(R.id.icon_email_tuvan);

        // The icon and the label below it build the same email. A chooser lets the user pick the
        // app, with address, subject and greeting filled in.
        icon_email_tuvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@law-office.example" });
                intent.putExtra(Intent.EXTRA_SUBJECT, "Liên hệ luật gia Nguyễn Văn An");
                intent.putExtra(Intent.EXTRA_TEXT, "Xin chào");
                startActivity(Intent.createChooser(intent, "Send mail..."));
            }
        });

        Txt_email_tuvan=view.findViewById(R.id.Txt_email_tuvan);

        Txt_email_tuvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@law-office.example" });
                intent.putExtra(Intent.EXTRA_SUBJECT, "Liên hệ luật gia Nguyễn Văn An");
                intent.putExtra(Intent.EXTRA_TEXT, "Xin chào");
                startActivity(Intent.createChooser(intent, "Send mail..."));
            }
        });

        icon_phone_tuvan=view.findViewById(R.id.icon_phone_tuvan);

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
        // label below does the same.
        icon_phone_tuvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:0900000000"));
                startActivity(intent);
            }
        });

        Txt_number_tuvan=view.findViewById(R.id.Txt_number_tuvan);

        Txt_number_tuvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:0900000000"));
                startActivity(intent);
            }
        });

        icon_web_tuvan=view.findViewById(R.id.icon_web_tuvan);

        // The icon and the label below it open the same web page in a browser.
        icon_web_tuvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://www.law-office.example"));
                startActivity(intent);
            }
        });

        Txt_web_tuvan=view.findViewById(R.id.Txt_web_tuvan);

        Txt_web_tuvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://www.law-office.example"));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer restarts itself while no video is ready, so it stops with the view.
        Timer.cancel();
    }
}
