// Stands in for the UI kit's base activity: an AppCompatActivity that takes its screen orientation from getOrientation(foldStatus) and wraps runtime permission requests.
package com.garberex.appcompat.baseview.base;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;

public class COUIBaseActivity extends AppCompatActivity {

    private static final int REQUEST_RUNTIME_PERMISSIONS = 0x2f1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTheme().applyStyle(com.support.appcompat.R.style.COUIThemeOverlay, false);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getOrientation(getFoldStatus()));
    }

    /** 0 for a phone or a folded screen, 1 for an unfolded large screen. */
    protected int getFoldStatus() {
        // Fold state here comes only from the smallest screen width. For example, 411dp gives 0
        // and a portrait lock, while 673dp gives 1 and user rotation.
        Configuration c = getResources().getConfiguration();
        return c.smallestScreenWidthDp >= 600 ? 1 : 0;
    }

    public int getOrientation(int foldStatus) {
        return foldStatus == 1 ? ActivityInfo.SCREEN_ORIENTATION_USER : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Requests the permissions not yet granted: all granted gives permissionAllGranted(); those that need a
     * rationale go to showPermissionRationale(); the rest are asked for when shouldRequestPermission().
     */
    public void requestRuntimePermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        ArrayList<String> missing = new ArrayList<>();
        ArrayList<String> rationale = new ArrayList<>();
        for (String p : permissions) {
            if (p == null) continue;
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                if (shouldShowRequestPermissionRationale(p)) rationale.add(p);
            }
        }
        if (missing.isEmpty()) {
            permissionAllGranted();
        } else if (!rationale.isEmpty()) {
            showPermissionRationale(rationale);
        } else if (shouldRequestPermission()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_RUNTIME_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code go only to super.
        if (requestCode != REQUEST_RUNTIME_PERMISSIONS) return;
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> notGranted = new ArrayList<>();
        // Names and results are paired by index, stopping at the end of the shorter array.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : notGranted).add(permissions[i]);
        }
        if (notGranted.isEmpty()) {
            permissionAllGranted();
        } else {
            if (!granted.isEmpty()) permissionsGranted(granted);
            permissionsNotGranted(notGranted);
        }
    }

    /**
     * These hooks are empty here, and a subclass overrides the ones it needs.
     */
    public void permissionAllGranted() {
    }

    public void permissionsGranted(ArrayList<String> permissionGrantedList) {
    }

    public void permissionsNotGranted(ArrayList<String> permissionNotGrantedList) {
    }

    public boolean shouldRequestPermission() {
        return true;
    }

    public void showPermissionRationale(ArrayList<String> permissionRationaleList) {
    }
}
