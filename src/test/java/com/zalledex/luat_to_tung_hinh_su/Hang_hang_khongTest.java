/*
 * Checks the law viewer Hang_hang_khong on its own, without MainActivity. JUnit makes a new
 * instance for each test, so the field initializers start a fresh viewer every time, with
 * "dieuluat" set to an article title. FindingWebView is installed for the whole class and logs
 * every find request in order, so the test can check both what is searched and when.
 */
package com.zalledex.luat_to_tung_hinh_su;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Hang_hang_khongTest.FindingWebView.class)
public class Hang_hang_khongTest {

    /** Robolectric's WebView finds nothing: this one records what it is asked to find. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        final List<String> finds = new ArrayList<>();

        @Implementation
        protected void findAllAsync(String find) {
            finds.add("all " + find);
        }

        @Implementation
        protected void findNext(boolean forward) {
            finds.add("next " + forward);
        }
    }

    Hang_hang_khong viewer = Robolectric.buildActivity(Hang_hang_khong.class,
            new Intent(RuntimeEnvironment.getApplication(), Hang_hang_khong.class).putExtra("dieuluat", "Điều 13. Suy đoán vô tội"))
            .setup().get();
    WebView webView = viewer.findViewById(R.id.Webview_hanghangkhong);

    @Test
    public void loadsTheLawAndOnceLoadedFindsThePassedArticleThenWhatIsTypedStepByStep() {
        assertEquals("file:///android_asset/fileluat.html", shadowOf(webView).getLastLoadedUrl());
        ((FindingWebView) shadowOf(webView)).finds.add("loaded");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        ((EditText) viewer.findViewById(R.id.Edt_tim_hanghangkhong)).setText("bị can");
        viewer.findViewById(R.id.Btn_tien_hanghangkhong).performClick();
        viewer.findViewById(R.id.Btn_lui_hanghangkhong).performClick();
        assertEquals(List.of("loaded", "all Điều 13. Suy đoán vô tội", "all bị can", "next true", "next false"),
                ((FindingWebView) shadowOf(webView)).finds);
    }

    @Test
    public void textSizeStepsByTenWithin10And250() {
        viewer.findViewById(R.id.Btn_chutang_hanghangkhong).performClick();
        // Starts from the default text zoom of 100, so one step gives 110.
        assertEquals(110, webView.getSettings().getTextZoom());
        for (int i = 0; i < 20; i++)
            viewer.findViewById(R.id.Btn_chutang_hanghangkhong).performClick();
        // Twenty more steps would reach 310, but the zoom stops at 250.
        assertEquals(250, webView.getSettings().getTextZoom());
        for (int i = 0; i < 30; i++)
            viewer.findViewById(R.id.Btn_chugiam_hanghangkhong).performClick();
        // Thirty steps down from 250 would reach -50, but the zoom stops at 10.
        assertEquals(10, webView.getSettings().getTextZoom());
    }
}
