// Stand-in for Groupie (com.xwray.groupie.ViewHolder): the older name of GroupieViewHolder.
package com.xwray.groupie;

import android.view.View;

public class ViewHolder extends GroupieViewHolder {
    public ViewHolder(View rootView) {
        super(rootView);
    }
}
