/*
 * Base for the app's Robolectric tests. emptyDatabase resets the shared FirebaseDatabase tree
 * before every test. start launches MainActivity through its whole setup and drains the main
 * looper. idle runs whatever has been posted to the main thread so far, and subclasses call it
 * after each action whose effect is posted rather than run at once.
 */
package com.zalledex.luat_to_tung_hinh_su;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Starts the app as its user does, on a database that holds only the admin's intro text. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    DatabaseReference db;

    @Before
    public void emptyDatabase() {
        db = FirebaseDatabase.getInstance().getReference();
        // A write at the root replaces the whole tree, so nothing a previous test stored carries
        // over.
        db.setValue(Collections.singletonMap("gioithieu", "Luật gia trả lời câu hỏi về tố tụng hình sự."));
    }

    static MainActivity start(boolean resetthongtin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Added only when true, so start(false) gives an intent with no extra, as a plain launch
        // does.
        if (resetthongtin)
            intent.putExtra("resetthongtin", true);
        // setup() drives the activity through create, start, post-create and resume and makes it
        // visible, so the pager's fragments exist before the activity is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
