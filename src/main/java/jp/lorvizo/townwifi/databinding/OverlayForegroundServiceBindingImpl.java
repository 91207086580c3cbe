/*
 * Binds two values to a notification overlay, each with its own dirty bit: 0x1 for the enabled
 * flag and 0x2 for the icon id. invalidateAll sets 0x4. executeBindings checks separate masks, so
 * a change updates only the views that depend on it. For example, setNotificationIconResId sets
 * 0x2, which matches only mask 0x6, so the title drawable is redrawn and the buttons are left
 * alone. The enabled flag shows exactly one of the two buttons: close when notifications are on,
 * turn-on when they are off.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.lorvizo.townwifi.R;

public class OverlayForegroundServiceBindingImpl extends OverlayForegroundServiceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // description and imageView2 get slots 4 and 5 by id, and nothing here ever writes to
        // them.
        sViewsWithIds.put(R.id.description, 4);
        sViewsWithIds.put(R.id.imageView2, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public OverlayForegroundServiceBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root, the title, the two buttons, and the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OverlayForegroundServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is close 2, turn-on 3, description 4, image 5, title 1. The casts depend on
        // this.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.bClose.setTag(null);
        this.bTurnNotificationOn.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks, 0x5 and 0x6, so one full refresh updates the buttons and
                // the title.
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
        if (25 == variableId) {
            // The Boolean is unboxed on the way into the setter, so a null value throws
            // NullPointerException. The same holds for the Integer below.
            setIsNotificationEnabled((java.lang.Boolean) variable);
        }
        else if (16 == variableId) {
            setNotificationIconResId((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsNotificationEnabled(boolean IsNotificationEnabled) {
        this.mIsNotificationEnabled = IsNotificationEnabled;
        synchronized(this) {
            // Bit 0x1 reaches only the button branch.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setNotificationIconResId(int NotificationIconResId) {
        this.mNotificationIconResId = NotificationIconResId;
        synchronized(this) {
            // Bit 0x2 reaches only the title branch.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so only the two setters or invalidateAll cause a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so values set during a bind queue another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isNotificationEnabled = mIsNotificationEnabled;
        int notificationIconResId = mNotificationIconResId;
        boolean bTurnNotificationOnIsNotificationEnabledViewGONEViewVISIBLE = false;

        if ((dirtyFlags & 0x5L) != 0) {
                    // read !isNotificationEnabled
                    bTurnNotificationOnIsNotificationEnabledViewGONEViewVISIBLE = !isNotificationEnabled;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.bClose, isNotificationEnabled);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.bTurnNotificationOn, bTurnNotificationOnIsNotificationEnabledViewGONEViewVISIBLE);
        }
        // Before setNotificationIconResId is called, a full refresh passes 0 here.
        if ((dirtyFlags & 0x6L) != 0) {
            jp.lorvizo.townwifi.extensions.DatabindingKt.drawableLeftId(this.title, notificationIconResId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isNotificationEnabled
        flag 1 (0x2L): notificationIconResId
        flag 2 (0x4L): null
    flag mapping end*/
}
