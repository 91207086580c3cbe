// Stand-in for Groupie (com.xwray.groupie.Group): a run of one or more adapter items, shown in order.
package com.xwray.groupie;

public interface Group {
    int getItemCount();

    Item<?> getItem(int position);

    int getPosition(Item<?> item);

    void registerGroupDataObserver(GroupDataObserver observer);

    void unregisterGroupDataObserver(GroupDataObserver observer);
}
