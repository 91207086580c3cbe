// Stand-in for Groupie (com.xwray.groupie.GroupAdapter): a RecyclerView adapter over a list of groups; each
// item's layout is its view type, the item makes and binds its view holder, and group changes become the
// adapter's item notifications.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Groupie's adapter also offers update, which diffs new groups against the old ones; this stub has
 * no diffing, so changes go only through add, remove, clear and group callbacks.
 */
public class GroupAdapter<VH extends GroupieViewHolder> extends RecyclerView.Adapter<VH> implements GroupDataObserver {
    private final List<Group> groups = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private Item<?> lastItemForViewTypeLookup;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        Item<VH> item = getItemForViewType(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(item.getLayout(), parent, false);
        return item.createViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    private Item<VH> getItemForViewType(int viewType) {
        if (lastItemForViewTypeLookup != null && lastItemForViewTypeLookup.getViewType() == viewType) {
            return (Item<VH>) lastItemForViewTypeLookup;
        }
        for (int i = 0; i < getItemCount(); i++) {
            Item<?> item = getItem(i);
            if (item.getViewType() == viewType) return (Item<VH>) item;
        }
        throw new IllegalStateException("Could not find model for view type: " + viewType);
    }

    /**
     * Binds without change payloads; Groupie's adapter also overrides the payload variant of
     * onBindViewHolder and hands the payloads to the item.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        getItem(position).bind(holder, position, onItemClickListener, onItemLongClickListener);
    }

    /**
     * Recycling is the only lifecycle step passed to items here; Groupie also forwards attach and
     * detach to the item and asks it whether a failed recycle may proceed.
     */
    @Override
    public void onViewRecycled(VH holder) {
        @SuppressWarnings("unchecked") Item<VH> item = (Item<VH>) holder.getItem();
        if (item != null) item.unbind(holder);
    }

    @Override
    public int getItemViewType(int position) {
        lastItemForViewTypeLookup = getItem(position);
        return lastItemForViewTypeLookup.getViewType();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @SuppressWarnings("unchecked")
    public Item<VH> getItem(int position) {
        int count = 0;
        for (Group group : groups) {
            if (position < count + group.getItemCount()) return (Item<VH>) group.getItem(position - count);
            count += group.getItemCount();
        }
        throw new IndexOutOfBoundsException("Requested position " + position + " in group adapter but there are only "
                + count + " items");
    }

    public Item<VH> getItem(VH holder) {
        @SuppressWarnings("unchecked") Item<VH> item = (Item<VH>) holder.getItem();
        return item;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) count += group.getItemCount();
        return count;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getAdapterPosition(Item<?> item) {
        int count = 0;
        for (Group group : groups) {
            int index = group.getPosition(item);
            if (index >= 0) return index + count;
            count += group.getItemCount();
        }
        return -1;
    }

    private int getItemCountBeforeGroup(Group group) {
        int count = 0;
        for (Group current : groups) {
            if (current == group) return count;
            count += current.getItemCount();
        }
        return count;
    }

    public void clear() {
        for (Group group : groups) group.unregisterGroupDataObserver(this);
        groups.clear();
        notifyDataSetChanged();
    }

    public void add(Group group) {
        int start = getItemCount();
        group.registerGroupDataObserver(this);
        groups.add(group);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    public void add(int index, Group group) {
        group.registerGroupDataObserver(this);
        groups.add(index, group);
        notifyItemRangeInserted(getItemCountBeforeGroup(group), group.getItemCount());
    }

    public void addAll(Collection<? extends Group> groups) {
        int start = getItemCount();
        int added = 0;
        for (Group group : groups) {
            added += group.getItemCount();
            group.registerGroupDataObserver(this);
        }
        this.groups.addAll(groups);
        notifyItemRangeInserted(start, added);
    }

    public void remove(Group group) {
        int index = groups.indexOf(group);
        if (index < 0) return;
        int start = getItemCountBeforeGroup(group);
        groups.remove(index);
        group.unregisterGroupDataObserver(this);
        notifyItemRangeRemoved(start, group.getItemCount());
    }

    /**
     * Only four group callbacks exist in this stub's observer; Groupie's also covers moves, single
     * inserts and removals, and range changes.
     */
    @Override
    public void onChanged(Group group) {
        notifyItemRangeChanged(getItemCountBeforeGroup(group), group.getItemCount());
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
