/*
 * Binds one Wi-Fi entry to a row made of an image view and a text view. setWifi stores the model,
 * marks it dirty and asks for a rebind. executeBindings later reads the model's image URL and name
 * and pushes them into ivWifi and tvSsid. A shared bit set records what changed: 0x1 for the wifi
 * variable and 0x2 for a full refresh. That bit set is read and cleared only under the object's
 * lock.
 */
package jp.lorvizo.townwifi.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemImprovementBindingImpl extends ItemImprovementBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemImprovementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Maps the inflated tree into three slots: the root at 0, the image at 1 and the text at
        // 2. With no id table, every bound view is found through its layout tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemImprovementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.ivWifi.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSsid.setTag(null);
        setRootTag(root);
        // The dirty field starts as all ones, but this call overwrites it with 0x2. So the first
        // executeBindings refreshes both views even if setWifi was never called.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the variable id of wifi, and any other id returns false with nothing stored. A
        // non-null value that is not a Wifi throws ClassCastException.
        if (12 == variableId) {
            setWifi((jp.lorvizo.townwifi.model.Wifi) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWifi(@Nullable jp.lorvizo.townwifi.model.Wifi Wifi) {
        this.mWifi = Wifi;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags while still holding the lock means a setter that runs during the
            // binding below sets fresh bits and gets another pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // wifi
        jp.lorvizo.townwifi.model.Wifi Wifi = mWifi;
        // wifi.imageUrl
        java.lang.String WifiImageUrl = null;
        // wifi.name
        java.lang.String WifiName = null;

        // Mask 0x3 matches either the wifi bit or the full-refresh bit. For example, setWifi alone
        // leaves 0x1, and 0x1 & 0x3 is nonzero, so both views are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null wifi leaves both strings null, and those nulls are still passed to loadImage
            // and setText below.
            if (Wifi != null) {
                // read wifi.imageUrl
                WifiImageUrl = Wifi.getImageUrl();
                // read wifi.name
                WifiName = Wifi.getName();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            jp.lorvizo.townwifi.extensions.DatabindingKt.loadImage(this.ivWifi, WifiImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSsid, WifiName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
