/*
 * Hosts the app's screens in the window's content area. It starts with the splash fragment,
 * passing on whether the launch came from a push, and forwards every activity result onto the
 * EventBus as event 2 for any registered listener.
 */
package com.ixvoro.heart.appointment.girl.night.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvoro.heart.appointment.girl.night.EventBus;
import com.ixvoro.heart.appointment.girl.night.model.ActivityResult;
import com.ixvoro.heart.appointment.girl.night.ui.fragment.SplashFragment_;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash is committed only on a fresh start: after recreation the fragment manager
        // restores the previous screen itself, and replacing it again would rerun the splash
        // check.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SplashFragment_.builder()
                            .fromPush(getIntent().getBooleanExtra(SplashFragment_.FROM_PUSH_ARG, false))
                            .build())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: activity result for the web chrome client
        EventBus.post(2, new ActivityResult(requestCode, resultCode, data));
    }
}
