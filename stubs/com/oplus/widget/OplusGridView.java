// Stand-in for the vendor framework's com.oplus.widget.OplusGridView (type only; nothing in the app creates one).
package com.oplus.widget;

import android.content.Context;
import android.widget.GridView;

public class OplusGridView extends GridView {

    public OplusGridView(Context context) {
        super(context);
    }
}
