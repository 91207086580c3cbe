// Stand-in for Groupie (com.xwray.groupie.GroupieViewHolder): a RecyclerView row holding the item bound to
// it, passing clicks on the row to the adapter's listeners.
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike Groupie's holder, this one has no extras map and no swipe or drag directions.
 */
public class GroupieViewHolder extends RecyclerView.ViewHolder {
    private Item<?> item;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private final View.OnClickListener clickListener = view -> {
        if (onItemClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClick(item, view);
        }
    };

    private final View.OnLongClickListener longClickListener = view ->
            onItemLongClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClick(item, view);

    public GroupieViewHolder(View rootView) {
        super(rootView);
    }

    public void bind(Item<?> item, OnItemClickListener onItemClickListener,
                     OnItemLongClickListener onItemLongClickListener) {
        this.item = item;
        if (onItemClickListener != null && item.isClickable()) {
            itemView.setOnClickListener(clickListener);
            this.onItemClickListener = onItemClickListener;
        }
        if (onItemLongClickListener != null && item.isLongClickable()) {
            itemView.setOnLongClickListener(longClickListener);
            this.onItemLongClickListener = onItemLongClickListener;
        }
    }

    public void unbind() {
        if (onItemClickListener != null && item.isClickable()) itemView.setOnClickListener(null);
        if (onItemLongClickListener != null && item.isLongClickable()) itemView.setOnLongClickListener(null);
        item = null;
        onItemClickListener = null;
        onItemLongClickListener = null;
    }

    public Item<?> getItem() {
        return item;
    }

    public View getRoot() {
        return itemView;
    }
}
