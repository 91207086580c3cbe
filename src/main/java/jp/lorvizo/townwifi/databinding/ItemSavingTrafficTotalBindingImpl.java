/*
 * Keeps a bit mask of which bindable values changed, and copies those values into the two text
 * views when the library runs executeBindings. Setters, setVariable and invalidateAll only set
 * bits and request a rebind. executeBindings takes and clears the mask under the object's lock,
 * then writes only the views whose bits are set. The string goes to tvSavingTraffic through the
 * standard text adapter, and the resource id goes to tvTotal through the textId extension.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSavingTrafficTotalBindingImpl extends ItemSavingTrafficTotalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Neither lookup table is needed for this layout, so mapBindings receives null for both.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x4 before any
     * binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public ItemSavingTrafficTotalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array. The casts below take slot 0 as the root layout,
        // slot 1 as tvTotal and slot 2 as tvSavingTraffic.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSavingTrafficTotalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, which is why onFieldChange
        // returns false in every case.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSavingTraffic.setTag(null);
        this.tvTotal.setTag(null);
        setRootTag(root);
        // Forces the first pass to write both views even though no setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks used by executeBindings (0x5 and 0x6), so one invalidation
                // refreshes both text views.
                mDirtyFlags = 0x4L;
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
        // Unmatched ids return false. For id 10 the value must be a non-null Integer, or the
        // unboxing cast throws.
        if (24 == variableId) {
            setTotalString((java.lang.String) variable);
        }
        else if (10 == variableId) {
            setLabelResId((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTotalString(@Nullable java.lang.String TotalString) {
        this.mTotalString = TotalString;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are notified first. requestRebind then schedules
        // executeBindings instead of running it inline.
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public void setLabelResId(int LabelResId) {
        this.mLabelResId = LabelResId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock. A setter that runs during this
        // pass then sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String totalString = mTotalString;
        int labelResId = mLabelResId;

        // Example: setTotalString then setLabelResId before a pass give 0x3. Here 0x3 & 0x5 = 0x1
        // updates tvSavingTraffic, and 0x3 & 0x6 = 0x2 updates tvTotal. After only setLabelResId,
        // 0x2 & 0x5 = 0, so tvSavingTraffic is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSavingTraffic, totalString);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            jp.lorvizo.townwifi.extensions.DatabindingKt.textId(this.tvTotal, labelResId);
        }
    }
    /* flag mapping
        flag 0 (0x1L): totalString
        flag 1 (0x2L): labelResId
        flag 2 (0x4L): null
    flag mapping end*/
}
