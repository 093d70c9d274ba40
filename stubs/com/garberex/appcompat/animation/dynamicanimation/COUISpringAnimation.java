// Stands in for the UI kit's COUISpringAnimation: wraps AndroidX's (final) SpringAnimation, driven by a COUISpringForce.
package com.garberex.appcompat.animation.dynamicanimation;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class COUISpringAnimation {
    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(COUISpringAnimation animation, float value, float velocity);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(COUISpringAnimation animation, boolean canceled, float value, float velocity);
    }

    private final SpringAnimation animation;

    public <K> COUISpringAnimation(K object, FloatPropertyCompat<K> property) {
        animation = new SpringAnimation(object, property);
    }

    public <K> COUISpringAnimation(K object, FloatPropertyCompat<K> property, float finalPosition) {
        animation = new SpringAnimation(object, property, finalPosition);
    }

    public COUISpringAnimation(FloatValueHolder holder) {
        animation = new SpringAnimation(holder);
    }

    /** Takes the spring; without its own final position it keeps the current target. */
    public COUISpringAnimation setSpring(COUISpringForce force) {
        // toSpringForce leaves the target unset unless the force was given one, so the old
        // spring's target is copied over and a change of bounce or response alone keeps the
        // animation heading to the same place.
        SpringForce old = animation.getSpring();
        SpringForce spring = force.toSpringForce();
        if (!force.hasFinalPosition() && old != null) spring.setFinalPosition(old.getFinalPosition());
        animation.setSpring(spring);
        return this;
    }

    public COUISpringAnimation setStartValue(float value) {
        animation.setStartValue(value);
        return this;
    }

    public COUISpringAnimation setStartVelocity(float velocity) {
        animation.setStartVelocity(velocity);
        return this;
    }

    public void start() {
        if (animation.getSpring() == null) animation.setSpring(new SpringForce());
        animation.start();
    }

    public void animateToFinalPosition(float finalPosition) {
        if (animation.getSpring() == null) animation.setSpring(new SpringForce());
        animation.animateToFinalPosition(finalPosition);
    }

    public void cancel() { animation.cancel(); }

    public void skipToEnd() { animation.skipToEnd(); }

    public boolean isRunning() { return animation.isRunning(); }

    public COUISpringAnimation addUpdateListener(OnAnimationUpdateListener listener) {
        // The inner SpringAnimation passed as the lambda's first argument is dropped, so listeners
        // see this wrapper instead.
        animation.addUpdateListener((a, value, velocity) -> listener.onAnimationUpdate(this, value, velocity));
        return this;
    }

    public COUISpringAnimation addEndListener(OnAnimationEndListener listener) {
        animation.addEndListener((a, canceled, value, velocity) -> listener.onAnimationEnd(this, canceled, value, velocity));
        return this;
    }
}
