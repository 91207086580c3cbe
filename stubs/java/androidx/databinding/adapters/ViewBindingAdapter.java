// Stand-in for the androidx.databinding adapters library (ViewBindingAdapter): sets a click listener and
// whether the view is clickable.
package androidx.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {
    public static void setClickListener(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
