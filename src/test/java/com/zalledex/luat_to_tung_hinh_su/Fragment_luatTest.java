/*
 * Checks the law page, item 0 of the main pager: the chapter and article lists built from the
 * asset text files, the delayed search that swaps in a filtered adapter, the tap that opens
 * Hang_hang_khong at an article, the info dialog, and the ad banner driven by the quangcao and
 * quangcaolink database values. Every test starts from AppTest's reset database. The banner tests
 * write their values before starting the activity.
 */
package com.zalledex.luat_to_tung_hinh_su;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Fragment_luatTest extends AppTest {

    /**
     * Reads a whole asset as one string: with \A (start of input) as the delimiter, the Scanner's
     * single token is the entire stream. An empty asset would make next() throw
     * NoSuchElementException.
     */
    static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void chaptersAndArticlesComeFromTheAssets() throws Exception {
        ExpandableListAdapter adapter = ((ExpandableListView) start(false).findViewById(R.id.ListView_luat)).getExpandableListAdapter();
        String[] chapters = asset("1a_CHUONG.txt").split("\n");
        assertEquals(chapters.length, adapter.getGroupCount());
        for (int i = 0; i < chapters.length; i++) {
            assertEquals(chapters[i], adapter.getGroup(i));
            // Groups count from 0 but article files count from 1, so group 0's articles come from
            // 1.txt. Only the article count and the last line are compared.
            String[] articles = asset((i + 1) + ".txt").split("\n");
            assertEquals(articles.length, adapter.getChildrenCount(i));
            assertEquals(articles[articles.length - 1], adapter.getChild(i, articles.length - 1));
        }
    }

    @Test
    public void searchShowsOnlyHighlightedMatchesAfterASecondAndAnEmptyQueryBringsAllBack() throws Exception {
        MainActivity activity = start(false);
        ExpandableListView list = activity.findViewById(R.id.ListView_luat);
        ExpandableListAdapter full = list.getExpandableListAdapter();

        EditText query = activity.findViewById(R.id.Edt_timkiem_luat);
        query.setText("suy đoán");
        idle();
        // After an idle with no wait the adapter is still the full one, so the search does not run
        // on each keystroke.
        assertEquals(full, list.getExpandableListAdapter());
        // Sleeps 1.5 s of real time, past the one-second delay named in the test, then idles so
        // that work posted back to the main thread runs.
        Thread.sleep(1500);
        idle();

        ExpandableListAdapter found = list.getExpandableListAdapter();
        // The filtered adapter keeps group 0 only as a placeholder named "0" whose chapter row has
        // height 0, so it takes no space on screen.
        assertEquals("0", found.getGroup(0));
        assertEquals(0, found.getGroupView(0, true, null, list).findViewById(R.id.Txt_chuong_luat).getLayoutParams().height);
        assertEquals(full.getGroup(1), found.getGroup(1));
        assertTrue(list.isGroupExpanded(1));
        // Row 0 of a matching chapter is the filler "xxx" with its text INVISIBLE. Row 3 is a
        // match kept in its » « frame, with the query wrapped in a yellow background span.
        assertEquals("xxx", found.getChild(1, 0));
        TextView hidden = found.getChildView(1, 0, false, null, list).findViewById(R.id.Txt_dieu_luat);
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        assertEquals("» Điều 13. <span style='background-color:yellow'>suy đoán</span> vô tội «", found.getChild(1, 3));

        // An empty query goes through the same delay before the full list comes back.
        query.setText("");
        Thread.sleep(1500);
        idle();
        assertEquals(full, list.getExpandableListAdapter());
    }

    @Test
    public void closingTheAppWithinASecondOfTypingDoesNotCrashTheSearch() throws Exception {
        // The previous default handler is saved so the finally block can restore it. The
        // replacement records any exception thrown on a thread that has no handler of its own,
        // which is where a crash in background search work would land.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
            ((EditText) app.get().findViewById(R.id.Edt_timkiem_luat)).setText("tạm giữ");
            // The activity is destroyed while the search delay is still pending, so the delayed
            // work then runs with no live views.
            app.pause().stop().destroy();
            Thread.sleep(1500);
            idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing with an empty list makes any recorded crash appear in the failure message.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aTapOnAnArticleOpensTheViewerAtItsTitle() throws Exception {
        MainActivity activity = start(false);
        ExpandableListView list = activity.findViewById(R.id.ListView_luat);
        String page = asset("fileluat.html");
        // Group 1 is expanded first so that its children have flat positions in the list.
        list.expandGroup(1);
        for (int child : new int[] {0, 1}) {
            String line = (String) list.getExpandableListAdapter().getChild(1, child);
            // performItemClick takes a flat list position, so the packed group-and-child position
            // is converted first. The id argument passed is the child index.
            int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, child));
            list.performItemClick(null, position, child);

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Hang_hang_khong.class.getName(), intent.getComponent().getClassName());
            String dieuluat = intent.getStringExtra("dieuluat");
            // The viewer receives the article title: two characters are cut from the front and two
            // from the end, or seven from the end when the line contains "...". For "» Điều 13.
            // Suy đoán vô tội «" this leaves "Điều 13. Suy đoán vô tội".
            assertEquals(line.substring(2, line.length() - (line.contains("...") ? 7 : 2)), dieuluat);
            // The title must occur in fileluat.html, the page that Hang_hang_khongTest shows the
            // viewer loading and searching.
            assertTrue(dieuluat, page.contains(dieuluat));
        }
    }

    @Test
    public void infoButtonShowsTheLawsParticulars() {
        MainActivity activity = start(false);
        // This button opens the law's particulars dialog, not a search.
        activity.findViewById(R.id.Btn_timkiem_luat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.Txt_thuoctinh);
        assertTrue(text.getText().toString().contains("101/2015/QH13"));
    }

    @Test
    public void anImageUrlShowsTheBannerFilledByPicassoAndCloseHidesIt() throws Exception {
        // Registers Picasso's content provider, from which Picasso takes its context, so the page
        // can load the banner through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File png = File.createTempFile("quangcao", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI lets Picasso load a real 40 x 10 PNG without any network access.
        db.child("quangcao").setValue(png.toURI().toString());

        MainActivity activity = start(false);
        View banner = activity.findViewById(R.id.Constran_quangcao_luat);
        ImageView image = activity.findViewById(R.id.Img_quangcaoluat);
        // The banner is already VISIBLE before the image arrives, so its visibility follows the
        // URL alone.
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Picasso decodes on its own threads and posts the result to the main thread. Each round
        // therefore sleeps 10 ms of real time and then runs 100 ms of looper time, and the loop
        // gives up after 100 rounds.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(image.getDrawable());

        activity.findViewById(R.id.Btn_dongquangcao_luat).performClick();
        // Closing leaves the banner INVISIBLE, so it keeps its space. KHONG in the next test makes
        // it GONE instead.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void khongHidesTheBannerAndASecondStartInTheSameHourDoesNotFetch() {
        // The value KHONG switches the banner off entirely, so the banner is GONE.
        db.child("quangcao").setValue("KHONG");
        assertEquals(View.GONE, start(false).findViewById(R.id.Constran_quangcao_luat).getVisibility());

        // A second start in the same test falls within the same hour. As the test name states, the
        // new URL is not fetched, so the banner stays INVISIBLE rather than VISIBLE as in the test
        // above.
        db.child("quangcao").setValue("file:///nowhere.png");
        assertEquals(View.INVISIBLE, start(false).findViewById(R.id.Constran_quangcao_luat).getVisibility());
    }

    @Test
    public void aTapOnTheImageOpensTheAdLink() {
        // No quangcao image is set here; only the link value is used.
        db.child("quangcaolink").setValue("https://www.law-office.example/quangcao");
        MainActivity activity = start(false);
        activity.findViewById(R.id.Img_quangcaoluat).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.law-office.example/quangcao", intent.getDataString());
        // After the tap the banner is left INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Constran_quangcao_luat).getVisibility());
    }
}
