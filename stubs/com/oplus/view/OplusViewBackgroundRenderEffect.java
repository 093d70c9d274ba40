// Stand-in for the vendor framework's com.oplus.view.OplusViewBackgroundRenderEffect (background blur): applies the effect to the view itself.
package com.oplus.view;

import android.graphics.RenderEffect;
import android.view.View;

public final class OplusViewBackgroundRenderEffect {
    private OplusViewBackgroundRenderEffect() {
    }

    public static void setBackgroundRenderEffect(RenderEffect effect, View view) {
        view.setRenderEffect(effect);
    }
}
