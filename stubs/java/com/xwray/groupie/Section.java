// Stand-in for Groupie (com.xwray.groupie.Section): a list of child groups under an optional header,
// telling its parent which rows were added or removed.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Counts only the header and the children; Groupie's Section also counts a footer and a
 * placeholder, which this stub does not have.
 */
public class Section extends NestedGroup {
    private Group header;
    private final List<Group> children = new ArrayList<>();

    public Section() {
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public Group getGroup(int position) {
        if (header != null) {
            if (position == 0) return header;
            position--;
        }
        return children.get(position);
    }

    @Override
    public int getGroupCount() {
        return headerCount() + children.size();
    }

    @Override
    public int getPosition(Group group) {
        if (header != null && group == header) return 0;
        int index = children.indexOf(group);
        return index < 0 ? -1 : headerCount() + index;
    }

    private int headerItemCount() {
        return header == null ? 0 : header.getItemCount();
    }

    public void add(Group group) {
        int start = headerItemCount() + getItemCount(children);
        group.registerGroupDataObserver(this);
        children.add(group);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    public void add(int position, Group group) {
        int start = headerItemCount() + getItemCount(children.subList(0, position));
        group.registerGroupDataObserver(this);
        children.add(position, group);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    public void addAll(Collection<? extends Group> groups) {
        if (groups.isEmpty()) return;
        int start = headerItemCount() + getItemCount(children);
        for (Group group : groups) group.registerGroupDataObserver(this);
        children.addAll(groups);
        notifyItemRangeInserted(start, getItemCount(groups));
    }

    public void remove(Group group) {
        int index = children.indexOf(group);
        if (index < 0) return;
        int start = headerItemCount() + getItemCount(children.subList(0, index));
        children.remove(index);
        group.unregisterGroupDataObserver(this);
        notifyItemRangeRemoved(start, group.getItemCount());
    }

    public void removeAll(Collection<? extends Group> groups) {
        for (Group group : new ArrayList<>(groups)) remove(group);
    }

    public void clear() {
        int count = getItemCount(children);
        for (Group group : children) group.unregisterGroupDataObserver(this);
        children.clear();
        notifyItemRangeRemoved(headerItemCount(), count);
    }

    /**
     * A null group throws NullPointerException only after any old header has been removed and
     * reported; Groupie's Section checks for null before changing anything.
     */
    public void setHeader(Group group) {
        if (header != null) {
            int oldCount = header.getItemCount();
            header.unregisterGroupDataObserver(this);
            header = null;
            notifyItemRangeRemoved(0, oldCount);
        }
        header = group;
        group.registerGroupDataObserver(this);
        notifyItemRangeInserted(0, group.getItemCount());
    }
}
