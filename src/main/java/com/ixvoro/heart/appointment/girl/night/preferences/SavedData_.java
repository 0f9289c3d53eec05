/*
 * Wraps the SharedPreferences file named SavedData, opened in mode 0 (private), which holds one
 * string preference, url. It is read through url() and written through the editor that edit()
 * returns, for example edit().url().put(s).apply(). SplashFragment reads the url at start-up and
 * stores the server's answer through it.
 */
package com.ixvoro.heart.appointment.girl.night.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class SavedData_
    extends SharedPreferencesHelper
{


    public SavedData_(Context context) {
        // The file name must match any other reader of these preferences, or they would see a
        // separate, empty file.
        super(context.getSharedPreferences("SavedData", 0));
    }

    public SavedData_.SavedDataEditor_ edit() {
        return new SavedData_.SavedDataEditor_(getSharedPreferences());
    }

    public StringPrefField url() {
        // The remembered web page url, "" when none is remembered.
        return stringField("url", "");
    }

    public static final class SavedDataEditor_
        extends EditorHelper<SavedData_.SavedDataEditor_>
    {


        SavedDataEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * The key must match the one read in url() above, or writes would land in a different
         * entry.
         */
        public StringPrefEditorField<SavedData_.SavedDataEditor_> url() {
            return stringField("url");
        }
    }

}
