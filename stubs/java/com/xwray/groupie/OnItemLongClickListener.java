// Stand-in for Groupie (com.xwray.groupie.OnItemLongClickListener): told of a long click on an item's row;
// returns whether it handled it.
package com.xwray.groupie;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(Item<?> item, View view);
}
