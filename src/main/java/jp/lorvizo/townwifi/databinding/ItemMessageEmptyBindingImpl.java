/*
 * Binds an int resource id onto a single text view through the textId helper. setMessageResId
 * stores the id and sets bit 0x1, and invalidateAll sets 0x2. Both bits are kept in one field
 * guarded by the object's lock. executeBindings reads and clears that field and pushes the stored
 * id whenever either bit is present.
 */
package jp.lorvizo.townwifi.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemMessageEmptyBindingImpl extends ItemMessageEmptyBinding  {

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

    public ItemMessageEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Two slots, the root and tvMessage, both located through layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemMessageEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMessage.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so the first pass calls textId even if no id was supplied, using
        // the default 0.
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
        // 4 is the variable id for messageResId. A null value throws NullPointerException on
        // unboxing, and a non-Integer value throws ClassCastException.
        if (4 == variableId) {
            setMessageResId((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessageResId(int MessageResId) {
        this.mMessageResId = MessageResId;
        synchronized(this) {
            // The OR keeps any full-refresh bit already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            // Resetting under the lock lets a concurrent setter mark a new change instead of being
            // wiped afterward.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // messageResId
        int messageResId = mMessageResId;

        // 0x3 matches either bit. For example, a setter call leaves 0x1, and 0x1 & 0x3 is nonzero,
        // so the text is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {

            jp.lorvizo.townwifi.extensions.DatabindingKt.textId(this.tvMessage, messageResId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
