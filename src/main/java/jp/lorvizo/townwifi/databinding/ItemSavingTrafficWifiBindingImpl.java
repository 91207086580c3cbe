/*
 * Binds a SavingWifiTraffic to a traffic row. setItem stores the item, sets dirty bit 0x1 and
 * requests a rebind, and invalidateAll sets 0x2 for a full refresh, which the constructor uses for
 * the first pass. executeBindings clears the flags under lock, reads the item's usage string and
 * its wifi's name and image URL, and writes them to the two text views and the logo. A missing
 * item or wifi leaves the matching values null, and those nulls are still passed to the views.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemSavingTrafficWifiBindingImpl extends ItemSavingTrafficWifiBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemSavingTrafficWifiBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root at 0 and the three bound views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSavingTrafficWifiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is logo 1, usage 3, name 2. The casts depend on this matching the layout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.ivWifiLogo.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvUsage.setTag(null);
        this.tvWifiName.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the row is filled even before setItem is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 11 is the item variable id. Other ids return false and nothing changes.
        if (11 == variableId) {
            setItem((jp.lorvizo.townwifi.fragment.SavingTrafficFragment.SavingWifiTraffic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable jp.lorvizo.townwifi.fragment.SavingTrafficFragment.SavingWifiTraffic item) {
        this.mItem = item;
        // The bit is set under the lock shared with executeBindings so that a pending change is
        // not cleared unseen.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so only setItem or invalidateAll cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags together. A setItem that runs while views are being written
        // raises a new bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemWifiImageUrl = null;
        java.lang.String itemUsageString = null;
        java.lang.String itemWifiName = null;
        jp.lorvizo.townwifi.model.Wifi itemWifi = null;
        jp.lorvizo.townwifi.fragment.SavingTrafficFragment.SavingWifiTraffic item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
                    if (item != null) {
                        // read item.usageString
                        itemUsageString = item.getUsageString();
                        // read item.wifi
                        itemWifi = item.getWifi();
                    }


                    // The null checks are chained: a null item leaves itemWifi null, which in turn
                    // leaves the name and image URL null.
                    if (itemWifi != null) {
                        // read item.wifi.name
                        itemWifiName = itemWifi.getName();
                        // read item.wifi.imageUrl
                        itemWifiImageUrl = itemWifi.getImageUrl();
                    }
        }
        // All three views are written whenever either bit is set. No view updates on its own.
        if ((dirtyFlags & 0x3L) != 0) {
            jp.lorvizo.townwifi.extensions.DatabindingKt.loadImage(this.ivWifiLogo, itemWifiImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUsage, itemUsageString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWifiName, itemWifiName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
