/*
 * Checks MainActivity's pager and the other-laws page it holds. The adapter gives the law page,
 * the other-laws page and the consultation page at items 0 to 2. A plain start shows item 0, while
 * the resetthongtin extra moves the pager to item 2.
 */
package com.zalledex.luat_to_tung_hinh_su;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.zalledex.luat_to_tung_hinh_su.adapter.Fragment_adapter;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void showsTheThreePagesAndResetthongtinOpensTheConsultationPage() {
        ViewPager pager = start(false).findViewById(R.id.ViewPager_main);
        Fragment_adapter adapter = (Fragment_adapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals(Fragment_luat.class, adapter.getItem(0).getClass());
        assertEquals(Fragment_luatkhac.class, adapter.getItem(1).getClass());
        assertEquals(Fragment_tuvan.class, adapter.getItem(2).getClass());
        assertEquals(0, pager.getCurrentItem());

        assertEquals(2, ((ViewPager) start(true).findViewById(R.id.ViewPager_main)).getCurrentItem());
    }

    @Test
    public void otherLawsPageListsNamesAndATapOpensItsLink() {
        MainActivity activity = start(false);
        // Page 1 can be found while page 0 is current because ViewPager by default keeps one page
        // alive on each side of the current one.
        ListView list = activity.findViewById(R.id.ListView_luatkhac);
        String[] names = activity.getResources().getStringArray(R.array.luatkhac_ten);
        String[] links = activity.getResources().getStringArray(R.array.luatkhac_link);
        assertEquals(names.length, list.getAdapter().getCount());
        assertEquals(names[1], list.getAdapter().getItem(1));

        // Position 1 is what Fragment_luatkhac's listener uses to index the link array. The id
        // argument is not read there.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(links[1], intent.getDataString());
    }
}
