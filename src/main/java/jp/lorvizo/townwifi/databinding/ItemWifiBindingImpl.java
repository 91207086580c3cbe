/*
 * Implements the item_wifi binding. The constructor resolves the bound views once. Pending work is
 * tracked in a dirty-flag bitmask that setItem and invalidateAll set and executeBindings consumes.
 * On a rebind it reads the WifiViewModel's image URL, name, spot-count text and description and
 * passes them to the image and text views. The description and spot-count values also go to
 * DatabindingKt.visibleIfPresent. All reads and writes of the bitmask happen inside
 * synchronized(this).
 */
package jp.lorvizo.townwifi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.extensions.DatabindingKt;
import jp.lorvizo.townwifi.model.WifiViewModel;

public class ItemWifiBindingImpl extends ItemWifiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the barrier is located by its view id, at slot 5 of the bindings array; the other
        // five views are found through their layout tags.
        sViewsWithIds.put(R.id.barrier, 5);
    }

    public ItemWifiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 6-slot array, one slot per bound view, and the casts in the next
        // constructor depend on that fixed index order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemWifiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Barrier) bindings[5]
            , (CardView) bindings[0]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Once mapBindings has found the views, their tags are reset to null; the barrier was
        // found by id, so its tag is left alone.
        this.cvRoot.setTag(null);
        this.ivImage.setTag(null);
        this.tvDescription.setTag(null);
        this.tvSpotsCountText.setTag(null);
        this.tvSsid.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind runs even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate-all bit. It is assigned rather than OR-ed, which drops
                // a pending 0x1, but executeBindings treats both bits the same.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is handled and any other id returns false. A value for id 9 that is
        // not a WifiViewModel fails the cast.
        if (9 == variableId) {
            setItem((WifiViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable WifiViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 records the item change. requestRebind then schedules executeBindings
            // instead of running it at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (field count 0), so there is never a field change to
     * react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setItem arriving during the rebind sets a fresh
        // bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WifiViewModel item = mItem;
        java.lang.String itemImageUrl = null;
        java.lang.String itemSpotsCountText = null;
        java.lang.String itemDescription = null;
        java.lang.String itemName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every string stays null, and those nulls are still passed to
                // the adapters below.
                if (item != null) {
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                    // read item.name
                    itemName = item.getName();
                    // read item.spotsCountText
                    itemSpotsCountText = item.getSpotsCountText();
                    // read item.description
                    itemDescription = item.getDescription();
                }
        }
        // Mask 0x3 covers both bits: a state of 0x1 (from setItem) or 0x2 (from invalidateAll)
        // gives a non-zero AND, so all six calls run together with no per-field granularity.
        if ((dirtyFlags & 0x3L) != 0) {

            DatabindingKt.loadImage(this.ivImage, itemImageUrl);
            TextViewBindingAdapter.setText(this.tvDescription, itemDescription);
            DatabindingKt.visibleIfPresent(this.tvDescription, itemDescription);
            TextViewBindingAdapter.setText(this.tvSpotsCountText, itemSpotsCountText);
            DatabindingKt.visibleIfPresent(this.tvSpotsCountText, itemSpotsCountText);
            TextViewBindingAdapter.setText(this.tvSsid, itemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
