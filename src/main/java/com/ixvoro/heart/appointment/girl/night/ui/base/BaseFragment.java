package com.ixvoro.heart.appointment.girl.night.ui.base;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.EditText;

import com.ixvoro.heart.appointment.girl.night.R;

public class BaseFragment extends Fragment {

    /**
     * Puts fragment in the activity's content in place of this one; with addToBackStack, Back
     * brings this one again.
     */
    protected void open(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Sets an error on each empty field; true when none is empty.
     */
    protected boolean filled(EditText... fields) {
        boolean filled = true;
        for (EditText field : fields) {
            if (field.length() == 0) {
                field.setError(getString(R.string.error_empty));
                filled = false;
            }
        }
        return filled;
    }
}
