/*
 * Shows the login screen, with views bound by id through @ViewById and clicks through @Click.
 * Sign-in never succeeds: it only flags empty fields or shows an error toast after a delay.
 * Register opens the registration screen on the back stack.
 */
package com.ixvoro.heart.appointment.girl.night.ui.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvoro.heart.appointment.girl.night.R;
import com.ixvoro.heart.appointment.girl.night.ui.base.BaseFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_login)
public class LoginFragment extends BaseFragment {

    @ViewById
    EditText login;
    @ViewById
    EditText passwd;
    @ViewById
    Button actLogin;
    @ViewById
    Button actRegister;
    @ViewById
    LinearLayout fragmentLayer;

    @Click(R.id.actLogin)
    void loginClicked() {
        // The app has no account service: a sign-in is answered by the error message.
        if (filled(login, passwd)) {
            // showErrorMessage is posted to the main thread 1800 ms later, so the toast appears
            // only after a pause; with an empty field nothing is posted at all.
            showErrorMessage();
        }
    }

    @UiThread(delay = 1800)
    void showErrorMessage() {
        Toast.makeText(getActivity(), R.string.error_login, Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.actRegister)
    void openRegisterFragment() {
        // Added to the back stack so that Back returns to this login screen rather than leaving
        // the app.
        open(new RegisterFragment(), true);
    }
}
