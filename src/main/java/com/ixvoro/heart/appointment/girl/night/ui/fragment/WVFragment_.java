/*
 * Supplies the setup for the web-view fragment. In onCreate, before the parent runs, it creates
 * the preferences, registers with its own change notifier and copies the url argument into url.
 * After onViewCreated, the notifier calls onViewChanged, which binds wv from the layout and then
 * calls onReady. As a result, both url and wv are set before loading starts. onDestroyView clears
 * wv, so WVFragment.onEvent skips activity results until the view is rebuilt.
 */
package com.ixvoro.heart.appointment.girl.night.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.heart.appointment.girl.night.R;
import com.ixvoro.heart.appointment.girl.night.preferences.SavedData_;
import com.ixvoro.heart.appointment.girl.night.ui.view.CustomWV;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WVFragment_
    extends WVFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String URL_ARG = "url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ reaches this instance's notifier only while that notifier is the
        // installed one, which is why it is swapped in around the setup.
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
        if (contentView_ == null) {
            // The web-view layout is used only when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_wv, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // While wv is null, onEvent drops forwarded activity results until onViewChanged binds a
        // new view.
        wv = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The activity is attached during onCreate, so the preferences can be built from it here.
        preferences = new SavedData_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A missing bundle or key leaves url unset before onReady passes it to loadUrl.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WVFragment_.FragmentBuilder_ builder() {
        return new WVFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Binding has to come before onReady, because onReady dereferences wv straight away.
        wv = ((CustomWV) hasViews.internalFindViewById(R.id.wv));
        onReady();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(URL_ARG)) {
                url = args.getString(URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WVFragment_.FragmentBuilder_, WVFragment>
    {


        @Override
        public WVFragment build() {
            WVFragment_ fragment_ = new WVFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public WVFragment_.FragmentBuilder_ url(String url) {
            // Writes under the same URL_ARG key that injectFragmentArguments_ reads and that
            // getInstance also writes.
            args.putString(URL_ARG, url);
            return this;
        }
    }

}
