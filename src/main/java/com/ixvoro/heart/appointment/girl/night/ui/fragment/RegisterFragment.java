/*
 * Shows the registration screen, inflated by hand rather than through annotations. Its button
 * checks that login and password are filled and, when both are, shows the registration-closed
 * toast, so no account is ever created.
 */
package com.ixvoro.heart.appointment.girl.night.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvoro.heart.appointment.girl.night.R;
import com.ixvoro.heart.appointment.girl.night.ui.base.BaseFragment;

public class RegisterFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_register, container, false);
        view.findViewById(R.id.actRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The app has no account service: registration is closed.
                if (filled((EditText) view.findViewById(R.id.login), (EditText) view.findViewById(R.id.passwd))) {
                    Toast.makeText(getActivity(), R.string.error_register, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
