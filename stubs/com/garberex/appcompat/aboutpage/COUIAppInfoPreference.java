// Stands in for the UI kit's COUIAppInfoPreference: a Preference showing the app icon, name (title) and version (summary).
package com.garberex.appcompat.aboutpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import androidx.preference.Preference;

public class COUIAppInfoPreference extends Preference {
    public COUIAppInfoPreference(Context context) { super(context); }
    public COUIAppInfoPreference(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUIAppInfoPreference(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setAppName(String name) { setTitle(name); }

    public void setAppVersion(String version) { setSummary(version); }

    public void setAppIcon(Drawable icon) { setIcon(icon); }
}
