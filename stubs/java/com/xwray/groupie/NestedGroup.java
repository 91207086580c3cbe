// Stand-in for Groupie (com.xwray.groupie.NestedGroup): a group made of child groups, flattening their items
// in order and passing their changes up with its own offsets.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class NestedGroup implements Group, GroupDataObserver {
    private final List<GroupDataObserver> observers = new ArrayList<>();

    public abstract Group getGroup(int position);

    public abstract int getGroupCount();

    public abstract int getPosition(Group group);

    @Override
    public int getItemCount() {
        int size = 0;
        for (int i = 0; i < getGroupCount(); i++) size += getGroup(i).getItemCount();
        return size;
    }

    protected int getItemCountBeforeGroup(Group group) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group current = getGroup(i);
            if (current == group) return count;
            count += current.getItemCount();
        }
        return count;
    }

    protected static int getItemCount(Collection<? extends Group> groups) {
        int size = 0;
        for (Group group : groups) size += group.getItemCount();
        return size;
    }

    @Override
    public Item<?> getItem(int position) {
        int previous = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int size = group.getItemCount();
            if (position < previous + size) return group.getItem(position - previous);
            previous += size;
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + getItemCount() + " items");
    }

    @Override
    public int getPosition(Item<?> item) {
        int previous = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int position = group.getPosition(item);
            if (position >= 0) return position + previous;
            previous += group.getItemCount();
        }
        return -1;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver groupDataObserver) {
        synchronized (observers) {
            if (!observers.contains(groupDataObserver)) observers.add(groupDataObserver);
        }
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver groupDataObserver) {
        synchronized (observers) {
            observers.remove(groupDataObserver);
        }
    }

    private List<GroupDataObserver> observers() {
        synchronized (observers) {
            return new ArrayList<>(observers);
        }
    }

    public void notifyChanged() {
        for (GroupDataObserver observer : observers()) observer.onChanged(this);
    }

    public void notifyItemChanged(int position) {
        for (GroupDataObserver observer : observers()) observer.onItemChanged(this, position);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (GroupDataObserver observer : observers()) observer.onItemRangeInserted(this, positionStart, itemCount);
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (GroupDataObserver observer : observers()) observer.onItemRangeRemoved(this, positionStart, itemCount);
    }

    @Override
    public void onChanged(Group group) {
        // This stub sends each observer one item-changed call per position, while Groupie's
        // NestedGroup sends a single range-changed call covering the whole child group.
        notifyItemChangedRange(getItemCountBeforeGroup(group), group.getItemCount());
    }

    private void notifyItemChangedRange(int start, int count) {
        for (int i = 0; i < count; i++) notifyItemChanged(start + i);
    }

    @Override
    public void onItemChanged(Group group, int position) {
        notifyItemChanged(getItemCountBeforeGroup(group) + position);
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        notifyItemRangeInserted(getItemCountBeforeGroup(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        notifyItemRangeRemoved(getItemCountBeforeGroup(group) + positionStart, itemCount);
    }
}
