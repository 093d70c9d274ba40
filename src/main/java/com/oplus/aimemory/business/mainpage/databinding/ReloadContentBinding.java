/*
 * Gives typed access to a reload layout holding a title, a content text and a reload text under a
 * LinearLayout root. inflate creates the layout and passes it to bind. bind finds the three text
 * views in order and throws a NullPointerException naming the first one that is absent.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class ReloadContentBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final COUITextView aiReloadText;

    public final COUITextView contentText;

    public final COUITextView tvTitle;

    private ReloadContentBinding(@NonNull LinearLayout rootView, @NonNull COUITextView aiReloadText,
            @NonNull COUITextView contentText, @NonNull COUITextView tvTitle) {
        this.rootView = rootView;
        this.aiReloadText = aiReloadText;
        this.contentText = contentText;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReloadContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReloadContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, the parent only supplies layout params. Adding happens below
        // when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_reload_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReloadContentBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view
        int id = R.id.ai_reload_text;
        missingId: {
            // A view found under this id but of another type fails the cast with
            // ClassCastException instead of reaching the missing-view message.
            COUITextView aiReloadText = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (aiReloadText == null) {
                break missingId;
            }

            id = R.id.content_text;
            COUITextView contentText = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            COUITextView tvTitle = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws even though all three text
            // views were found.
            return new ReloadContentBinding((LinearLayout) rootView, aiReloadText, contentText, tvTitle);
        }
        // For example, if ai_reload_text is missing, the search stops at once, so content_text and
        // tv_title are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
