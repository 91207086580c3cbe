// Stand-in for Groupie's view binding flavour (com.xwray.groupie.viewbinding.GroupieViewHolder): a row
// holding the view binding of its view.
package com.xwray.groupie.viewbinding;

import androidx.viewbinding.ViewBinding;

public class GroupieViewHolder<T extends ViewBinding> extends com.xwray.groupie.GroupieViewHolder {
    public final T binding;

    public GroupieViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
