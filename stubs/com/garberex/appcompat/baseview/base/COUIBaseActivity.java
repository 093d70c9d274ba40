// Stands in for the UI kit's base activity: an AppCompatActivity that takes its screen orientation from getOrientation(foldStatus).
package com.garberex.appcompat.baseview.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public class COUIBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTheme().applyStyle(com.support.appcompat.R.style.COUIThemeOverlay, false);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getOrientation(getFoldStatus()));
    }

    /** 0 for a phone or a folded screen, 1 for an unfolded large screen. */
    protected int getFoldStatus() {
        Configuration c = getResources().getConfiguration();
        return c.smallestScreenWidthDp >= 600 ? 1 : 0;
    }

    public int getOrientation(int foldStatus) {
        return foldStatus == 1 ? ActivityInfo.SCREEN_ORIENTATION_USER : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
