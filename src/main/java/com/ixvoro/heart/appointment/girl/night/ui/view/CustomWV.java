/*
 * A WebView with JavaScript on that keeps navigation inside itself and posts every finished page's
 * url as event 3 on the EventBus. Back steps back through the history and is handed to the
 * SplashEvent when there is no history left. Its ChromeClient opens the system file chooser
 * through the host Activity and answers the page once results() receives the matching activity
 * result. setContext, setSplashEvent and init must be called before use, since activity and
 * splashEvent are used without null checks.
 */
package com.ixvoro.heart.appointment.girl.night.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvoro.heart.appointment.girl.night.EventBus;

public class CustomWV extends WebView {

    private Activity activity;
    private SplashEvent splashEvent;
    public ChromeClient webChromeClient;

    public CustomWV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public void setSplashEvent(SplashEvent splashEvent) {
        this.splashEvent = splashEvent;
    }

    public void init() {
        getSettings().setJavaScriptEnabled(true);
        // Links open in this view.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 3: url to remember
                EventBus.post(3, url);
            }
        });
        // Kept in a public field so that the host can pass activity results on to results().
        webChromeClient = new ChromeClient();
        setWebChromeClient(webChromeClient);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than Back keep the WebView's default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (canGoBack()) {
            goBack();
        } else {
            splashEvent.onBackPressed();
        }
        // Back is consumed in both branches, so it never reaches the activity's own Back handling
        // through this path.
        return true;
    }

    public interface SplashEvent {
        void onBackPressed();
    }

    public class ChromeClient extends WebChromeClient {

        /**
         * Request code 1, which results() compares against so that results meant for other
         * activities are ignored.
         */
        static final int FILE_CHOOSER_REQUEST = 1;
        private ValueCallback<Uri[]> filePathCallback;

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // The callback is held until results() answers it, because the page waits for exactly
            // one onReceiveValue per chooser.
            this.filePathCallback = filePathCallback;
            activity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
            return true;
        }

        /**
         * Answers the page's file chooser once: the chosen file, or null when the choice was
         * cancelled.
         */
        public void results(int requestCode, int resultCode, Intent data) {
            // A result for another request, or one arriving with no chooser open, is ignored; this
            // also makes a second result for the same chooser do nothing.
            if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
                return;
            }
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared so the answer is given once and the next chooser starts fresh.
            filePathCallback = null;
        }
    }
}
