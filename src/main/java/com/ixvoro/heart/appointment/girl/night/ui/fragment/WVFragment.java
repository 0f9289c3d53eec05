/*
 * Hosts a CustomWV web view that loads a url argument and passes events from the app's EventBus to
 * it. onReady runs once the view is bound: it subscribes to events, configures the view and loads
 * the url. onDestroy unsubscribes.
 */
package com.ixvoro.heart.appointment.girl.night.ui.fragment;

import android.os.Bundle;

import com.ixvoro.heart.appointment.girl.night.EventBus;
import com.ixvoro.heart.appointment.girl.night.model.ActivityResult;
import com.ixvoro.heart.appointment.girl.night.preferences.SavedData_;
import com.ixvoro.heart.appointment.girl.night.ui.base.BaseFragment;
import com.ixvoro.heart.appointment.girl.night.ui.view.CustomWV;

public class WVFragment
        extends BaseFragment implements CustomWV.SplashEvent, EventBus.EventBusListener {

    SavedData_ preferences;
    String url;
    CustomWV wv;

    public static WVFragment getInstance(String url) {
        // Creates the generated subclass, because only that subclass injects url and binds wv. The
        // result matches builder().url(url).build().
        WVFragment fragment = new WVFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(WVFragment_.URL_ARG, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    void onReady() {
        EventBus.addListener(this);
        // Context and callback are set on the view before init() and loadUrl run.
        wv.setContext(getActivity());
        wv.setSplashEvent(this);
        wv.init();
        wv.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Hands back navigation straight to the hosting activity.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.removeListener(this);
    }

    @Override
    public void onEvent(int event, Object data) {
        // 2: activity result for the web chrome client, dropped while the view is destroyed
        if (2 == event && wv != null) {
            ActivityResult activityResult = (ActivityResult) data;
            wv.webChromeClient.results(activityResult.getRequestCode(),
                    activityResult.getResultCode(),
                    activityResult.getData());
        }
        // 3: url to remember
        if (3 == event) {
            preferences.edit().url().put((String) data).apply();
        }
    }
}
