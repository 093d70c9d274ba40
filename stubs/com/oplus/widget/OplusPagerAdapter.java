// Stand-in for the vendor framework's com.oplus.widget.OplusPagerAdapter (type only; nothing in the app creates one).
package com.oplus.widget;

public abstract class OplusPagerAdapter {

    /**
     * Listener for item events of the resolver pager.
     */
    public interface OplusResolverItemEventListener {
    }
}
