/*
 * Prints what each page of a started app shows, instead of asserting anything. It writes three
 * database values itself, with no reset of the tree first, then starts MainActivity and idles
 * once. It then reads page 0's law list and banner state and page 1's list of other laws. Finally
 * it switches to page 2 and prints that page's texts and whether the support button shows.
 */
package com.zalledex.luat_to_tung_hinh_su;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: does the host's part (Picasso's provider, the admin's values in the
 * Firebase stand-in), starts MainActivity and prints what each page shows. Not part of the tests:
 * run it with mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        // The banner loads through Picasso, which takes its context from this provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        DatabaseReference server = FirebaseDatabase.getInstance().getReference();
        server.child("gioithieu").setValue("Luật gia Nguyễn Văn An trả lời câu hỏi về tố tụng hình sự.");
        server.child("quangcao").setValue("https://www.law-office.example/quangcao.png");
        server.child("quangcaolink").setValue("https://www.law-office.example");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One idle lets the main-thread work posted during start run before the pages are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== Trang 0: Luật");
        ExpandableListAdapter law = ((ExpandableListView) activity.findViewById(R.id.ListView_luat)).getExpandableListAdapter();
        for (int i = 0; i < law.getGroupCount(); i++) {
            System.out.println(law.getGroup(i));
            for (int j = 0; j < law.getChildrenCount(i); j++)
                System.out.println("    " + law.getChild(i, j));
        }
        // Read right after start, so this reflects the quangcao value rather than whether the
        // image has loaded, as the banner test in Fragment_luatTest shows.
        boolean banner = activity.findViewById(R.id.Constran_quangcao_luat).getVisibility() == View.VISIBLE;
        System.out.println("Quảng cáo: " + (banner ? "hiện" : "ẩn"));

        System.out.println("== Trang 1: Luật khác");
        ListView others = activity.findViewById(R.id.ListView_luatkhac);
        // Page 1 already exists because ViewPager keeps one page beside the current one.
        for (int i = 0; i < others.getAdapter().getCount(); i++)
            System.out.println(others.getAdapter().getItem(i));

        ((ViewPager) activity.findViewById(R.id.ViewPager_main)).setCurrentItem(2);
        // Page 2 is not built while page 0 is current, so the pager moves there and idles before
        // its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== Trang 2: Tư vấn");
        for (int id : new int[] {R.id.Txt_gioithieu_tuvan, R.id.Txt_fb_tuvan, R.id.Txt_email_tuvan,
                R.id.Txt_number_tuvan, R.id.Txt_web_tuvan, R.id.Txt_ungho_tuvan, R.id.Btn_gui_tuvan})
            System.out.println(((TextView) activity.findViewById(id)).getText());
        // Depends on whether the ad object reports a ready video, as in Fragment_tuvanTest's
        // support tests.
        boolean support = activity.findViewById(R.id.Btn_ungho_tuvan).getVisibility() == View.VISIBLE;
        System.out.println("Nút ủng hộ: " + (support ? "hiện" : "ẩn"));
    }
}
