/*
 * Picks the first real screen. A remembered url, read in init unless the launch came from a push,
 * opens the web screen at once. Otherwise the check server is asked on a background thread; a url
 * in its answer is stored and opened, while an error or an empty url leads to the login screen.
 * init runs after injection, so url is set before onReady fires 1.5 s after the views are ready.
 */
package com.ixvoro.heart.appointment.girl.night.ui.fragment;

import com.ixvoro.heart.appointment.girl.night.R;
import com.ixvoro.heart.appointment.girl.night.model.CheckResponseBody;
import com.ixvoro.heart.appointment.girl.night.preferences.SavedData_;
import com.ixvoro.heart.appointment.girl.night.ui.base.BaseFragment;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

@EFragment(R.layout.fragment_splash)
public class SplashFragment extends BaseFragment {

    @Pref
    SavedData_ preferences;
    @FragmentArg
    boolean fromPush;
    /**
     * An empty string means nothing is remembered, and onReady then asks the server.
     */
    String url = "";

    @AfterInject
    void init() {
        // A launch from a notification asks the server again.
        if (!fromPush) {
            url = preferences.url().get();
        }
    }

    @AfterViews
    @UiThread(delay = 1500)
    public void onReady() {
        // For example, a remembered url opens the web screen with no network request.
        if (!url.isEmpty()) {
            startWV(new CheckResponseBody(url));
            return;
        }
        // The resource is read here on the main thread while the fragment is attached, before work
        // moves to the background.
        final String checkUrl = getString(R.string.check_url);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                check(checkUrl);
            }
        });
    }

    /**
     * Asks the check server whether to show a web page; runs off the main thread.
     */
    void check(String checkUrl) {
        CheckResponseBody body;
        // The request must stay off the main thread; try-with-resources closes the reader even
        // when reading or parsing fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(checkUrl).openStream(), "UTF-8"))) {
            StringBuilder text = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line);
            }
            // optString gives "" for a missing key, so a body of {} leads to login; a body that is
            // not JSON, such as the bare text url, throws JSONException.
            body = new CheckResponseBody(new JSONObject(text.toString()).optString("url"));
        } catch (IOException | JSONException e) {
            openLoginScreen();
            return;
        }
        if (body.getUrl().isEmpty()) {
            openLoginScreen();
            return;
        }
        // Both calls are posted to the main thread in this order, so the url is stored before the
        // web screen opens.
        saveWVUrl(body.getUrl());
        startWV(body);
    }

    @UiThread
    public void openLoginScreen() {
        open(LoginFragment_.builder().build(), false);
    }

    @UiThread
    void startWV(CheckResponseBody body) {
        open(WVFragment_.builder().url(body.getUrl()).build(), false);
    }

    @UiThread
    void saveWVUrl(String s) {
        preferences.edit().url().put(s).apply();
    }
}
