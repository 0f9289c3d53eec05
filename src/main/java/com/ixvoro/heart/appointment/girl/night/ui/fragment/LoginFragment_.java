/*
 * Adds the view wiring and creation setup for the login screen on top of LoginFragment. In
 * onCreate, the instance registers with its own change notifier. After onViewCreated, that
 * notifier calls onViewChanged. onViewChanged looks up two text fields, two buttons and a layout
 * inside the content view that onCreateView kept, and it attaches click handlers that call
 * loginClicked and openRegisterFragment. onDestroyView clears the content view and each bound
 * field, so the lookups are repeated every time the view is created. Instances come from
 * builder(), which applies the collected arguments.
 */
package com.ixvoro.heart.appointment.girl.night.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvoro.heart.appointment.girl.night.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_
    extends LoginFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed globally only while init_ and super.onCreate run, so the
        // registration in init_ goes to this instance's notifier. Putting the previous notifier
        // back afterwards leaves any outer registration in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView has stored a view and after onDestroyView, so any field
     * bound in onViewChanged may end up null.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class takes priority. Only a null result falls back to
        // inflating the login layout, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed view tree be released. They are bound again
        // on the next onViewChanged.
        contentView_ = null;
        login = null;
        passwd = null;
        actLogin = null;
        actRegister = null;
        fragmentLayer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginFragment_.FragmentBuilder_ builder() {
        return new LoginFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        login = ((EditText) hasViews.internalFindViewById(R.id.login));
        passwd = ((EditText) hasViews.internalFindViewById(R.id.passwd));
        actLogin = ((Button) hasViews.internalFindViewById(R.id.actLogin));
        actRegister = ((Button) hasViews.internalFindViewById(R.id.actRegister));
        fragmentLayer = ((LinearLayout) hasViews.internalFindViewById(R.id.fragmentLayer));
        // Each null check skips the listener when the layout has no button with that id.
        if (actLogin!= null) {
            actLogin.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    loginClicked();
                }
            }
            );
        }
        if (actRegister!= null) {
            actRegister.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    openRegisterFragment();
                }
            }
            );
        }
    }

    void showErrorMessage() {
        // Posts the parent implementation to the main thread with an 1800 ms delay, so a call from
        // any thread shows the error about 1.8 s later on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LoginFragment_.super.showErrorMessage();
            }
        }
        , 1800 );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LoginFragment_.FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            LoginFragment_ fragment_ = new LoginFragment_();
            // args holds whatever the builder collected; this builder defines no login-specific
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
