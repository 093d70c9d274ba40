// Stands in for the UI kit's COUIBaseViewHolder: a RecyclerView.ViewHolder that binds one data item.
package com.garberex.appcompat.recyclerview;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class COUIBaseViewHolder<T> extends RecyclerView.ViewHolder {
    public COUIBaseViewHolder(View itemView) { super(itemView); }

    public abstract void bind(T data, int position);
}
