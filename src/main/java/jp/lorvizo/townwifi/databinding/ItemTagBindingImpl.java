/*
 * Concrete binding for the tag item. It records model changes in a bit mask and, on the library's
 * binding pass, copies the model's name, leaf flag, text color and icon id into the name text and
 * expand icon. setModel, setVariable and invalidateAll only set bits and request a rebind.
 * executeBindings takes and clears the mask under the object's lock, reads the model once and then
 * writes every view. Only one dirty bit exists per source, so any change rewrites all five view
 * properties together.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemTagBindingImpl extends ItemTagBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemTagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots, which the casts below read as the root container, the
        // name text and the expand icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is both the root and the first field, so the root view is exposed as a field of
        // the binding.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.bg.setTag(null);
        this.ivExpand.setTag(null);
        this.tvTagName.setTag(null);
        setRootTag(root);
        // Ensures the first pass writes the views even when no model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask used in executeBindings, so invalidation alone
                // triggers a full write.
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
        // Any other id returns false. The value for id 13 must be a TagItemViewModel or null, or
        // the cast throws.
        if (13 == variableId) {
            setModel((jp.lorvizo.townwifi.model.TagItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable jp.lorvizo.townwifi.model.TagItemViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, then requestRebind schedules executeBindings instead
        // of running it now.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared together under the lock, so a setModel during this pass
        // leaves bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.lorvizo.townwifi.model.TagItemViewModel model = mModel;
        // These defaults are what the views receive when the model is null: null text, color 0,
        // icon id 0 and goneIf given false.
        boolean modelIsLeaf = false;
        java.lang.String modelName = null;
        int modelTextColor = 0;
        int modelExpandIconResId = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // Reading all four values in one place means each getter runs once per pass even
                // though the color is used twice.
                if (model != null) {
                    // read model.name
                    modelName = model.getName();
                    // read model.isLeaf
                    modelIsLeaf = model.isLeaf();
                    // read model.textColor
                    modelTextColor = model.getTextColor();
                    // read model.expandIconResId
                    modelExpandIconResId = model.getExpandIconResId();
                }
        }
        // Example: after setModel the flags are 0x1, and 0x1 & 0x3 = 1, so every property below is
        // rewritten. With flags 0 the pass changes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            jp.lorvizo.townwifi.extensions.DatabindingKt.goneIf(this.ivExpand, modelIsLeaf);
            jp.lorvizo.townwifi.extensions.DatabindingKt.tintColor(this.ivExpand, modelTextColor);
            jp.lorvizo.townwifi.extensions.DatabindingKt.srcId(this.ivExpand, modelExpandIconResId);
            // The same color value tints the icon and colors the name text, so the two always
            // match.
            this.tvTagName.setTextColor(modelTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTagName, modelName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
