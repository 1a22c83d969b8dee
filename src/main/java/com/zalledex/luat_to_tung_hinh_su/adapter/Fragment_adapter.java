/*
 * Supplies the three pages of a view pager, mapping positions 0, 1 and 2 to a new Fragment_luat,
 * Fragment_luatkhac and Fragment_tuvan.
 */
package com.zalledex.luat_to_tung_hinh_su.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalledex.luat_to_tung_hinh_su.Fragment_luat;
import com.zalledex.luat_to_tung_hinh_su.Fragment_luatkhac;
import com.zalledex.luat_to_tung_hinh_su.Fragment_tuvan;

public class Fragment_adapter extends FragmentStatePagerAdapter {

    public Fragment_adapter(FragmentManager fm, int behavior) {
        // The behavior flag goes to the base class unchanged.
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Fragment_luat();
            case 1:
                return new Fragment_luatkhac();
            case 2:
                return new Fragment_tuvan();
        }
        // Any position outside 0 to 2 falls back to the first page.
        return new Fragment_luat();
    }

    @Override
    public int getCount() {
        // This count must match the three cases in the switch above.
        return 3;
    }
}
