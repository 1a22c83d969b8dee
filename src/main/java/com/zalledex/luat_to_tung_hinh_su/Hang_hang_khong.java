/*
 * Shows a bundled HTML page in a WebView with live search and adjustable text size. Anhxa binds
 * the views, sets the zoom, installs a client and loads the page, so onCreate calls it before
 * attaching the listeners that use those fields. Typing searches the whole page, and two buttons
 * step forward and back through the matches. When the page finishes loading, it highlights the
 * text passed in the "dieuluat" intent extra.
 */
package com.zalledex.luat_to_tung_hinh_su;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class Hang_hang_khong extends AppCompatActivity {

    WebView Webview_hanghangkhong;
    /**
     * URL of a page packaged in the app's assets folder.
     */
    String linkgoc="file:///android_asset/fileluat.html";

    private Button Btn_chugiam_hanghangkhong,Btn_chutang_hanghangkhong,Btn_tien_hanghangkhong,Btn_lui_hanghangkhong;
    private EditText Edt_tim_hanghangkhong;
    /**
     * Text zoom in percent, where 100 means the page's normal size. The buttons move it in steps
     * of 10.
     */
    int cochu=100;
    WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hang_hang_khong);

        Anhxa();


        Edt_tim_hanghangkhong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit restarts the search over the whole page with the current text.
                Webview_hanghangkhong.findAllAsync(Edt_tim_hanghangkhong.getText().toString());
            }
        });

        Btn_tien_hanghangkhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true steps forward through the matches, false steps back, and the search wraps
                // past the ends.
                Webview_hanghangkhong.findNext(true);
            }
        });

        Btn_lui_hanghangkhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Webview_hanghangkhong.findNext(false);
            }
        });

        Btn_chutang_hanghangkhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check comes before the step, so 240 goes to 250 and 250 stays. The top is
                // 250.
                if(cochu<250) {

                    cochu =cochu+10;
                    webSettings.setTextZoom(cochu);
                }
            }
        });

        Btn_chugiam_hanghangkhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The floor is 10: 20 goes to 10, and a tap at 10 does nothing.
                if(cochu>10) {

                    cochu =cochu-10;
                    webSettings.setTextZoom(cochu);
                }
            }
        });



    }

    private void Anhxa()
    {
        Btn_chugiam_hanghangkhong=findViewById(R.id.Btn_chugiam_hanghangkhong);
        Btn_chutang_hanghangkhong=findViewById(R.id.Btn_chutang_hanghangkhong);
        Btn_tien_hanghangkhong=findViewById(R.id.Btn_tien_hanghangkhong);
        Btn_lui_hanghangkhong=findViewById(R.id.Btn_lui_hanghangkhong);

        Edt_tim_hanghangkhong=findViewById(R.id.Edt_tim_hanghangkhong);
        Edt_tim_hanghangkhong.setSingleLine(true);

        Webview_hanghangkhong=findViewById(R.id.Webview_hanghangkhong);
        Webview_hanghangkhong.getSettings().setJavaScriptEnabled(true);

        webSettings=Webview_hanghangkhong.getSettings();
        webSettings.setTextZoom(cochu);

        // Links opened from the page stay inside this WebView instead of going to another app.
        Webview_hanghangkhong.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading( WebView view,  WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Highlights every match of the "dieuluat" intent extra, once the page is there
                // to search.
                view.findAllAsync(getIntent().getStringExtra("dieuluat"));
            }
        });
        Webview_hanghangkhong.loadUrl(linkgoc);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
