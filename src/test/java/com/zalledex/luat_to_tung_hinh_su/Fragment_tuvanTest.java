/*
 * Checks the consultation page, pager item 2, which start(true) opens through the resetthongtin
 * extra. The user's details are kept in the default SharedPreferences under DATA as "name -
 * phone", and that string is also the key of the user's chat under nhantin in the database. UNGHO
 * holds the support count. read takes a node's current value from the database. ask types a
 * question, presses send and idles. NoVideo replaces StartAppAd's readiness check for the one test
 * that needs no video to be ready.
 */
package com.zalledex.luat_to_tung_hinh_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class Fragment_tuvanTest extends AppTest {

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    Object read(String child) {
        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals. The value is filled in on return only because this database calls a
        // single-value listener before addListenerForSingleValueEvent returns. An absent node
        // reads as null.
        Object[] value = new Object[1];
        db.child(child).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    static void ask(MainActivity activity, String question) {
        ((EditText) activity.findViewById(R.id.Edt_noidungcauhoi_tuvan)).setText(question);
        activity.findViewById(R.id.Btn_gui_tuvan).performClick();
        // Idling after the click lets anything the page posts after sending run before the caller
        // checks.
        idle();
    }

    @Test
    public void aFirstQuestionAsksForNameAndPhoneThenReopensTheConsultationPage() {
        MainActivity activity = start(true);
        ask(activity, "");
        // An empty question neither sends anything nor asks for details.
        assertNull(ShadowDialog.getLatestDialog());

        ask(activity, "Tôi bị triệu tập thì phải làm gì?");
        // Without saved details nothing is written to nhantin. The page asks for name and phone in
        // a dialog first.
        assertNull(read("nhantin"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Edt_ten_bosung)).setText("An");
        ((EditText) dialog.findViewById(R.id.Edt_sodienthoai_bosung)).setText("0901");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The saved form joins name and phone with " - ". The page then restarts MainActivity with
        // resetthongtin so that page 2 shows again.
        assertEquals("An - 0901", prefs.getString("DATA", null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("resetthongtin", false));
    }

    @Test
    public void aPhoneWrittenWithDotsStillOpensTheChat() {
        // The database's child() refuses a key containing '.', so a phone such as 0901.234.567 is
        // used to check that the message still lands under the saved DATA key.
        ask(start(true), "Xin hỏi về tạm giữ");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Edt_ten_bosung)).setText("An");
        ((EditText) dialog.findViewById(R.id.Edt_sodienthoai_bosung)).setText("0901.234.567");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The first ask only opened the dialog. After the restart the same question is sent, so
        // exactly one message is stored under the saved key.
        ask(start(true), "Xin hỏi về tạm giữ");
        Map<?, ?> messages = (Map<?, ?>) ((Map<?, ?>) read("nhantin")).get(prefs.getString("DATA", null));
        assertEquals(1, messages.size());
    }

    @Test
    public void aQuestionReachesTheChatAndTheAssistantsReplyShowsOnTheRight() {
        // commit() writes synchronously, so the details are in place before the page starts.
        prefs.edit().putString("DATA", "An - 0901").commit();
        MainActivity activity = start(true);
        ask(activity, "Xin hỏi về tạm giữ");

        Map<?, ?> messages = (Map<?, ?>) ((Map<?, ?>) read("nhantin")).get("An - 0901");
        // The message sits under a push key, so the first and only value is taken instead of a
        // known key.
        Map<?, ?> sent = (Map<?, ?>) messages.values().iterator().next();
        assertEquals("Xin hỏi về tạm giữ", sent.get("noidungchat"));
        assertEquals("An - 0901", sent.get("sodienthoai"));
        assertEquals("", ((EditText) activity.findViewById(R.id.Edt_noidungcauhoi_tuvan)).getText().toString());

        // Pushing a reply reaches the page's chat listener at once, because this database calls
        // listeners inside setValue.
        db.child("nhantin").child("An - 0901").push()
                .setValue(new Model_chat_tuvan("Admin_Example_ssevxnloew324sdfnosn", "Tối đa 3 ngày.", "2026121809000000"));
        RecyclerView list = activity.findViewById(R.id.Recyc_chat_tuvan);
        // A RecyclerView creates and binds its holders only during layout. It is therefore
        // measured and laid out at 480 x 800 before its holders are looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        View mine = list.findViewHolderForAdapterPosition(0).itemView;
        View reply = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("An - 0901", ((TextView) mine.findViewById(R.id.Txt_nguoichat_tuvan)).getText().toString());
        assertEquals("Trợ lý", ((TextView) reply.findViewById(R.id.Txt_nguoichat_tuvan)).getText().toString());
        assertEquals("Tối đa 3 ngày.", ((TextView) reply.findViewById(R.id.Txt_noidungchat_tuvan)).getText().toString());
        // Masking with Gravity.RIGHT (5) keeps only the horizontal bits. RIGHT|CENTER_VERTICAL is
        // 0x15 and END is 0x800005; both give 5. LEFT (3) and CENTER_HORIZONTAL (1) both give 1.
        assertEquals(Gravity.RIGHT, ((LinearLayout) reply).getGravity() & Gravity.RIGHT);
    }

    @Test
    public void introFollowsTheServersValue() {
        TextView intro = start(true).findViewById(R.id.Txt_gioithieu_tuvan);
        // The intro starts as the gioithieu value that AppTest wrote.
        assertEquals(read("gioithieu"), intro.getText().toString());
        db.child("gioithieu").setValue("Giờ làm việc: 8h - 17h.");
        // No idle is needed, because the page's value listener runs inside setValue and the text
        // is already updated when setValue returns.
        assertEquals("Giờ làm việc: 8h - 17h.", intro.getText().toString());
    }

    @Test
    public void aReadyVideoShowsTheSupportButtonAndAFinishedOneRaisesTheCount() {
        MainActivity activity = start(true);
        View support = activity.findViewById(R.id.Btn_ungho_tuvan);
        // StartAppAd's readiness check is not replaced here, and the page shows the support
        // button.
        assertEquals(View.VISIBLE, support.getVisibility());

        support.performClick();
        assertEquals("Cảm ơn bạn đã ủng hộ!", ShadowToast.getTextOfLatestToast());
        // UNGHO is kept as a string, so the first support turns a missing value into "1".
        assertEquals("1", prefs.getString("UNGHO", null));
        assertEquals("Bạn đã ủng hộ 1 lần", ((TextView) activity.findViewById(R.id.Txt_ungho_tuvan)).getText().toString());
    }

    /** No rewarded video is ever ready: counts how often the page checks. */
    @Implements(StartAppAd.class)
    public static class NoVideo {
        /**
         * Static so the test can read it. It is never reset, so the test compares the count before
         * and after rather than checking a fixed value.
         */
        static int checks;

        @Implementation
        protected boolean isReady() {
            checks++;
            return false;
        }
    }

    @Test
    @Config(shadows = NoVideo.class)
    public void leavingThePageStopsWaitingForAVideo() {
        MainActivity activity = start(true);
        // With no video ready, the button stays INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Btn_ungho_tuvan).getVisibility());
        ((ViewPager) activity.findViewById(R.id.ViewPager_main)).setCurrentItem(0, false);
        idle();
        int checks = NoVideo.checks;
        // Advances the main looper's clock by 200 seconds and runs every delayed post due in that
        // time, so an isReady check still scheduled would raise the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        assertEquals(checks, NoVideo.checks);
    }

    @Test
    public void eachContactOpensItsIntent() {
        MainActivity activity = start(true);
        int[][] contacts = {{R.id.icon_fb_tuvan, R.id.Txt_fb_tuvan}, {R.id.icon_email_tuvan, R.id.Txt_email_tuvan},
                {R.id.icon_phone_tuvan, R.id.Txt_number_tuvan}, {R.id.icon_web_tuvan, R.id.Txt_web_tuvan}};
        String[] opens = {"android.intent.action.VIEW https://www.facebook.com/example.lawyer",
                "android.intent.action.SEND contact@law-office.example",
                "android.intent.action.DIAL tel:0900000000",
                "android.intent.action.VIEW https://www.law-office.example"};
        // For each contact, both the icon and its text must open the same intent.
        // getNextStartedActivity removes the intent it returns, so each click is checked on its
        // own.
        for (int i = 0; i < contacts.length; i++) {
            for (int id : contacts[i]) {
                activity.findViewById(id).performClick();
                Intent intent = shadowOf(activity).getNextStartedActivity();
                // Email goes through a chooser that wraps an ACTION_SEND intent, so the inner
                // intent's first EXTRA_EMAIL address is compared instead of a data URI.
                if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                    intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    assertEquals(opens[i], intent.getAction() + " " + intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
                } else {
                    assertEquals(opens[i], intent.getAction() + " " + intent.getDataString());
                }
            }
        }
    }
}
