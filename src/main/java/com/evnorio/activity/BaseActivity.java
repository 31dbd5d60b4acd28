package com.evnorio.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.evnorio.helpers.LocaleHelper;
import com.evnorio.helpers.PreferenceConnector;

/**
 * Base of the signed-in screens: the activity's context carries the stored language.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * A context whose resources are in the stored language (LANG_CODE, "it" when none).
     */
    public Context getOriginalContext() {
        return LocaleHelper.setLocale(this, PreferenceConnector.readString(this, "LANG_CODE", "it"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "it"));
    }
}
