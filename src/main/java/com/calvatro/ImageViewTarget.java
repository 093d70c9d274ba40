/*
 * Shows a loaded resource, placeholder or error drawable in an ImageView and drives any Animatable
 * resource. Load callbacks drop the current resource through setResourceAndAnimate(null) and then
 * show the given drawable. A ready resource goes to the subclass's setResource; if it is
 * Animatable, it is started and kept in animatable, which onStart and onStop start and stop.
 */
package com.calvatro;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class ImageViewTarget<Z> extends CustomViewTarget<ImageView, Z> implements Transition.ViewAdapter {

    /**
     * Set only by startAnimationIfNeeded; null whenever the current resource is not Animatable.
     */
    private Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);

        this.setResourceAndAnimate(null);
        this.setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);

        this.setResourceAndAnimate(null);
        this.setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);

        // The running animation is stopped before its reference is replaced with null.
        if (this.animatable != null) {
            this.animatable.stop();
        }

        this.setResourceAndAnimate(null);
        this.setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        // When the transition animates, setResource is not called here; only the animation state
        // is updated for the resource.
        if (transition != null && transition.animate(resource, this)) {
            this.startAnimationIfNeeded(resource);
        } else {
            this.setResourceAndAnimate(resource);
        }

    }

    public void setDrawable(Drawable drawable) {
        this.view.setImageDrawable(drawable);
    }

    protected abstract void setResource(Z resource);

    @Override
    public void onStart() {
        if (this.animatable != null) {
            this.animatable.start();
        }

    }

    @Override
    public void onStop() {
        if (this.animatable != null) {
            this.animatable.stop();
        }

    }

    private void setResourceAndAnimate(Z resource) {
        this.setResource(resource);
        this.startAnimationIfNeeded(resource);
    }

    private void startAnimationIfNeeded(Z resource) {
        if (resource instanceof Animatable) {
            this.animatable = (Animatable)resource;
            this.animatable.start();
        } else {
            this.animatable = null;
        }

    }
}
