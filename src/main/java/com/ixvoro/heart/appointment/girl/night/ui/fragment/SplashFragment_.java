/*
 * Adds the startup wiring for the splash screen on top of SplashFragment. In onCreate, before the
 * parent runs, it creates the saved-data preferences, reads the fromPush argument, registers with
 * its own change notifier and calls init(). Once the view exists, onViewChanged triggers onReady,
 * which this override delays by 1500 ms on the main thread. openLoginScreen, startWV and saveWVUrl
 * are also reposted to the main thread, with no delay, before the parent versions run.
 * builder().fromPush(...) supplies the only argument.
 */
package com.ixvoro.heart.appointment.girl.night.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.heart.appointment.girl.night.R;
import com.ixvoro.heart.appointment.girl.night.model.CheckResponseBody;
import com.ixvoro.heart.appointment.girl.night.preferences.SavedData_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashFragment_
    extends SplashFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the same key as the literal used by injectFragmentArguments_ and by the builder's
     * fromPush method.
     */
    public static final String FROM_PUSH_ARG = "fromPush";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only for the setup below, so that
        // registerOnViewChangedListener in init_ attaches to it. The earlier notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The splash layout is inflated only when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_splash, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The fragment is attached by the time onCreate runs, so getActivity() is available for
        // building the preferences here.
        preferences = new SavedData_(getActivity());
        // Arguments are read before init() so that init() already sees fromPush. A missing bundle
        // or key leaves the field unchanged.
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SplashFragment_.FragmentBuilder_ builder() {
        return new SplashFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("fromPush")) {
                fromPush = args.getBoolean("fromPush");
            }
        }
    }

    public void onViewChanged(HasViews hasViews) {
        // No views are bound here; creating the view only starts the delayed onReady.
        onReady();
    }

    public void openLoginScreen() {
        // Even with a delay of 0, the task is posted to the main thread's queue. The parent method
        // therefore runs on the UI thread on a later pass of the loop, not inside this call.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SplashFragment_.super.openLoginScreen();
            }
        }
        , 0 );
    }

    public void onReady() {
        // Delays the parent's onReady by 1500 ms. For example, a view created at time t gets
        // onReady at about t + 1.5 s.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SplashFragment_.super.onReady();
            }
        }
        , 1500 );
    }

    void startWV(final CheckResponseBody body) {
        // body is final so the runnable can capture it, and the parent receives that same object
        // when the post runs.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SplashFragment_.super.startWV(body);
            }
        }
        , 0 );
    }

    void saveWVUrl(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SplashFragment_.super.saveWVUrl(s);
            }
        }
        , 0 );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SplashFragment_.FragmentBuilder_, SplashFragment>
    {


        @Override
        public SplashFragment build() {
            SplashFragment_ fragment_ = new SplashFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SplashFragment_.FragmentBuilder_ fromPush(boolean fromPush) {
            // Stored under the key that injectFragmentArguments_ reads back during onCreate.
            args.putBoolean("fromPush", fromPush);
            return this;
        }
    }

}
