/*
 * Binds a WifiHistory entry to a history row. setItem stores it, sets bit 0x1 and requests a
 * rebind, and invalidateAll sets 0x2 for a full refresh, which the constructor triggers once.
 * executeBindings follows a chain of getters: the item gives the SSID, the formatted time and the
 * wifi; the wifi gives the image URL and control type; the control type gives a status resource
 * id. The results go to the logo, the time, SSID and status views. Each null link stops the chain,
 * leaving later values null, or 0 for the resource id.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemWifiHistoryBindingImpl extends ItemWifiHistoryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table, so all four views are found through binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemWifiHistoryBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the logo, SSID, control and time views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemWifiHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is logo 1, time 4, SSID 2, control 3. The casts rely on this matching the
        // layout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.ivWifiLogo.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvCreatedAt.setTag(null);
        this.tvSsid.setTag(null);
        this.tvWifiControl.setTag(null);
        setRootTag(root);
        // Runs the first bind with the full-refresh bit, so an unset item still clears the row to
        // null texts.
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
        // 11 is the item variable id. Other ids return false.
        if (11 == variableId) {
            setItem((jp.lorvizo.townwifi.model.WifiHistory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable jp.lorvizo.townwifi.model.WifiHistory item) {
        this.mItem = item;
        // Flagged under the lock shared with executeBindings so that the change is not cleared
        // unseen.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so rebinds come only from setItem or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags together, so a change made while binding queues another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewGetRootGetContextItemFormattedTimeViewGetRootGetContext = null;
        java.lang.String itemSsid = null;
        jp.lorvizo.townwifi.model.Wifi itemWifi = null;
        int controlTypeStatusResId = 0;
        jp.lorvizo.townwifi.model.WifiControlType controlType = null;
        java.lang.String itemWifiImageUrl = null;
        jp.lorvizo.townwifi.model.WifiHistory item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
                    if (item != null) {
                        // read item.ssid
                        itemSsid = item.getSsid();
                        // read item.wifi
                        itemWifi = item.getWifi();
                        // read item.getFormattedTime(view.getRoot().getContext())
                        viewGetRootGetContextItemFormattedTimeViewGetRootGetContext = item.getFormattedTime(getRoot().getContext());
                    }


                    if (itemWifi != null) {
                        // read item.wifi.imageUrl
                        itemWifiImageUrl = itemWifi.getImageUrl();
                        // read item.wifi.controlType
                        controlType = itemWifi.getControlType();
                    }


                    // With a null item, wifi or control type, the status id stays 0, and 0 is what
                    // textId receives.
                    if (controlType != null) {
                        // read item.wifi.controlType.statusResId
                        controlTypeStatusResId = controlType.getStatusResId();
                    }
        }
        // Either bit rewrites all four views together.
        if ((dirtyFlags & 0x3L) != 0) {
            jp.lorvizo.townwifi.extensions.DatabindingKt.loadImage(this.ivWifiLogo, itemWifiImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCreatedAt, viewGetRootGetContextItemFormattedTimeViewGetRootGetContext);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSsid, itemSsid);
            jp.lorvizo.townwifi.extensions.DatabindingKt.textId(this.tvWifiControl, controlTypeStatusResId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
