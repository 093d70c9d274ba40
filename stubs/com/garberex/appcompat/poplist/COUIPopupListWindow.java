// Stands in for the UI kit's COUIPopupListWindow: a COUIPopupWindow holding a ListView of PopupListItem rows.
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class COUIPopupListWindow extends COUIPopupWindow {
    private final ListView listView;
    private final ItemAdapter adapter = new ItemAdapter();
    private List<PopupListItem> itemList = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean useBackgroundBlur;
    private View lastAnchor;
    private int lastX;
    private int lastY;

    public COUIPopupListWindow(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PopupListItem item = itemList.get(position);
            if (item.isEnable() && itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(listView);
    }

    public List<PopupListItem> getItemList() { return itemList; }

    public void setItemList(List<PopupListItem> items) {
        itemList = items == null ? new ArrayList<>() : items;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) { itemClickListener = listener; }

    /** With blur on, the card is drawn slightly translucent over the content behind it. */
    public void setUseBackgroundBlur(boolean use) {
        useBackgroundBlur = use;
        if (getBackground() != null) getBackground().setAlpha(use ? 235 : 255);
    }

    public boolean isUseBackgroundBlur() { return useBackgroundBlur; }

    public ListView getListView() { return listView; }

    public void show(View anchor) { show(anchor, 0, 0); }

    public void show(View anchor, boolean dismissOld, int x, int y) {
        if (dismissOld && isShowing()) dismiss();
        show(anchor, x, y);
    }

    public void show(View anchor, int x, int y) {
        if (anchor == null) return;
        lastAnchor = anchor; lastX = x; lastY = y;
        setWidth(measureWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor, x, y, Gravity.END);
    }

    /** Shows again at the last anchor. */
    public void show() {
        if (lastAnchor != null && !isShowing()) show(lastAnchor, lastX, lastY);
    }

    private int measureWidth() {
        float d = getContext().getResources().getDisplayMetrics().density;
        int max = (int) (160 * d);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, listView);
            v.measure(spec, spec);
            max = Math.max(max, v.getMeasuredWidth());
        }
        return Math.min(max, (int) (320 * d));
    }

    private class ItemAdapter extends BaseAdapter {
        @Override public int getCount() { return itemList.size(); }
        @Override public Object getItem(int position) { return itemList.get(position); }
        @Override public long getItemId(int position) { return position; }
        @Override public boolean isEnabled(int position) { return itemList.get(position).isEnable(); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = parent.getContext();
            float d = ctx.getResources().getDisplayMetrics().density;
            PopupListItem item = itemList.get(position);
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * d), (int) (12 * d), (int) (16 * d), (int) (12 * d));
            Drawable icon = item.getIcon();
            if (icon == null && item.getIconId() != 0) icon = ctx.getDrawable(item.getIconId());
            if (icon != null) {
                ImageView iv = new ImageView(ctx);
                iv.setImageDrawable(icon);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (24 * d), (int) (24 * d));
                lp.setMarginEnd((int) (12 * d));
                row.addView(iv, lp);
            }
            TextView tv = new TextView(ctx);
            tv.setText(item.getTitle());
            tv.setTextSize(16);
            tv.setTextColor(item.isChecked() ? 0xFF2F7BF5 : Color.BLACK);
            row.addView(tv);
            row.setAlpha(item.isEnable() ? 1f : 0.3f);
            return row;
        }
    }
}
