// Stand-in for Groupie (com.xwray.groupie.OnItemClickListener): told of a click on a clickable item's row.
package com.xwray.groupie;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(Item<?> item, View view);
}
