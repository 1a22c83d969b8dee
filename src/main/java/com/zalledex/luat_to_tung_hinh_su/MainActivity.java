package com.zalledex.luat_to_tung_hinh_su;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalledex.luat_to_tung_hinh_su.adapter.Fragment_adapter;

public class MainActivity extends AppCompatActivity {

    ViewPager ViewPager_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager_main = findViewById(R.id.ViewPager_main);
        ViewPager_main.setAdapter(new Fragment_adapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));

        // Fragment_tuvan opens this with resetthongtin once the user's details are saved, so the
        // consultation page comes back with its chat listener bound to the new details.
        if (getIntent().getBooleanExtra("resetthongtin", false))
            ViewPager_main.setCurrentItem(2);
    }
}
