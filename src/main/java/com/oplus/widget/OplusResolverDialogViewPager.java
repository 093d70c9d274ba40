/*
 * Declares a deprecated OplusViewPager subclass. Its setters take a list of OplusGridView, resolve
 * infos, an Intent, a CheckBox, a Dialog and an item-event listener. It overrides onMeasure and
 * getCurrentItem, and every body throws RuntimeException.
 */
package com.oplus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.widget.CheckBox;

import java.util.List;

@Deprecated
public class OplusResolverDialogViewPager extends OplusViewPager {

    @Deprecated
    public OplusResolverDialogViewPager(Context context) {
        // super(null) runs OplusViewPager's one-argument constructor, which throws first, so that
        // exception is what callers see; the two-argument constructor behaves the same way.
        super(null);
        throw new RuntimeException("stub");
    }

    @Deprecated
    public OplusResolverDialogViewPager(Context context, AttributeSet attrs) {
        super(null);
        throw new RuntimeException("stub");
    }

    @Deprecated
    public void setGridViewList(List<OplusGridView> adapterList, List<ResolveInfo> resolverList, Intent mIntent, CheckBox mAlwaysUse, Dialog dialog) {
        throw new RuntimeException("stub");
    }

    @Deprecated
    public void setResolverItemEventListener(OplusPagerAdapter.OplusResolverItemEventListener listener) {
        throw new RuntimeException("stub");
    }

    @Override
    @Deprecated
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw new RuntimeException("stub");
    }

    @Override
    @Deprecated
    public int getCurrentItem() {
        throw new RuntimeException("stub");
    }
}
