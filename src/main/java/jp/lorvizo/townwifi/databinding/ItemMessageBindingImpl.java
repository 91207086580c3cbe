/*
 * Binds a Message and a new-message flag onto a row of two text views. Each setter ORs its own bit
 * into a shared dirty field under the lock: 0x1 for isNew, 0x2 for message and 0x4 for a full
 * refresh. executeBindings snapshots and clears those bits, then updates only the views whose
 * inputs changed: body and date depend on message, and bold styling depends on isNew.
 */
package jp.lorvizo.townwifi.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemMessageBindingImpl extends ItemMessageBinding  {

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

    public ItemMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Three slots: the root, tvMessage and tvMessageAt, all found through layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMessage.setTag(null);
        this.tvMessageAt.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value with 0x4, so the first pass runs both update blocks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 and 20 are the variable ids for isNew and message. A null value for id 17 throws
        // NullPointerException when it is unboxed to boolean.
        if (17 == variableId) {
            setIsNew((boolean) variable);
        }
        else if (20 == variableId) {
            setMessage((jp.lorvizo.townwifi.model.Message) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsNew(boolean IsNew) {
        this.mIsNew = IsNew;
        synchronized(this) {
            // Only bit 0x1 is set, so a later binding restyles the text but does not rewrite it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable jp.lorvizo.townwifi.model.Message Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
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
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // isNew
        boolean isNew = mIsNew;
        // message
        jp.lorvizo.townwifi.model.Message message = mMessage;
        // message.body
        java.lang.String messageBody = null;
        // message.deliveredAt
        java.util.Date messageDeliveredAt = null;

        // 0x6 matches the message bit or the full-refresh bit. For example, after only setMessage
        // the flags are 0x2, and 0x2 & 0x6 = 0x2, so body and date are rebound.
        if ((dirtyFlags & 0x6L) != 0) {


            // A null message leaves body and date null, and those nulls are still passed to the
            // two setters below.
            if (message != null) {
                // read message.body
                messageBody = message.getBody();
                // read message.deliveredAt
                messageDeliveredAt = message.getDeliveredAt();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, messageBody);
            jp.lorvizo.townwifi.extensions.DatabindingKt.humanReadableDate(this.tvMessageAt, messageDeliveredAt);
        }
        // 0x5 matches the isNew bit or the full-refresh bit. After only setIsNew the flags are
        // 0x1, so this block runs while the text block above is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

            jp.lorvizo.townwifi.extensions.DatabindingKt.boldIf(this.tvMessage, isNew);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
