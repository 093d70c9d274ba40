// The cloud sync SDK's link movement (SafeLinkMovement), missing from the first commit: written from CloudUpgradeFragment; a link click that throws does not crash the page.
package com.calvatro;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Set through TextView.setMovementMethod so link spans react to touches; only RuntimeExceptions
 * are caught, and Errors still propagate.
 */
public class SafeLinkMovement extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (RuntimeException e) {
            CloudKitLog.error("SafeLinkMovement", "link click failed " + e);
            // false marks the touch as unhandled, so the TextView carries on with its default
            // handling.
            return false;
        }
    }
}
