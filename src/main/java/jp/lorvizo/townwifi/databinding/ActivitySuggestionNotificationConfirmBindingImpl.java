/*
 * Binds the notification-confirm screen, whose layout nests two included layouts, a content block
 * and an actions block, and passes five screen-level variables down to them. Each setter stores
 * its value, sets one bit in mDirtyFlags, notifies the property id and requests a rebind.
 * executeBindings later takes a snapshot of the flags and clears them under a lock. It then pushes
 * only the changed values to the matching child binding, and finally runs the children's own
 * pending bindings. invalidateAll sets bit 0x80, which every mask in executeBindings includes, so
 * a full invalidation pushes all five values again.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.lorvizo.townwifi.R;

public class ActivitySuggestionNotificationConfirmBindingImpl extends ActivitySuggestionNotificationConfirmBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five view slots: 0 and 1 are the two constraint layouts, 2 and 3 hold the included
        // content and actions bindings, and 4 is the scroll view.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The actions layout is included under the root view in slot 0, and its binding lands in
        // slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"content_suggestion_notification_confirm_actions"},
            new int[] {3},
            new int[] {R.layout.content_suggestion_notification_confirm_actions});
        // The content layout is included under the inner constraint layout in slot 1, and its
        // binding lands in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"content_suggestion_notification_confirm"},
            new int[] {2},
            new int[] {R.layout.content_suggestion_notification_confirm});
        sViewsWithIds = new android.util.SparseIntArray();
        // The scroll view has an id but no bound expression, so it is found by id and placed in
        // slot 4.
        sViewsWithIds.put(R.id.scroll_view, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivitySuggestionNotificationConfirmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySuggestionNotificationConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, content at id 0 and actions at id 1,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (jp.lorvizo.townwifi.databinding.ContentSuggestionNotificationConfirmActionsBinding) bindings[3]
            , (jp.lorvizo.townwifi.databinding.ContentSuggestionNotificationConfirmBinding) bindings[2]
            , (android.widget.ScrollView) bindings[4]
            );
        // Registers both included bindings as contained by this one before any binding pass runs.
        setContainedBinding(this.actions);
        setContainedBinding(this.content);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind pushes every variable to the children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 0x80 alone makes every mask in
                // executeBindings match. The children are invalidated too, so their own views
                // refresh.
                mDirtyFlags = 0x80L;
        }
        content.invalidateAll();
        actions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or either included binding has dirty state. The
        // children are checked outside the lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (content.hasPendingBindings()) {
            return true;
        }
        if (actions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids map as follows: 15 is the checked-change listener, 16 help click, 8 isSubmitting, 6
        // isChecked and 17 next click. Any other id returns false. Values for 8 and 6 are unboxed
        // by the cast, so they must be non-null Booleans.
        if (15 == variableId) {
            setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) variable);
        }
        else if (16 == variableId) {
            setOnHelpClickListener((android.view.View.OnClickListener) variable);
        }
        else if (8 == variableId) {
            setIsSubmitting((boolean) variable);
        }
        else if (6 == variableId) {
            setIsChecked((boolean) variable);
        }
        else if (17 == variableId) {
            setOnNextClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable android.widget.CompoundButton.OnCheckedChangeListener OnCheckedChangeListener) {
        // Every setter follows the same order: store the field, set its bit (here 0x4), notify its
        // id (here 15), then request a rebind. The value reaches the child only during
        // executeBindings.
        this.mOnCheckedChangeListener = OnCheckedChangeListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setOnHelpClickListener(@Nullable android.view.View.OnClickListener OnHelpClickListener) {
        this.mOnHelpClickListener = OnHelpClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setIsSubmitting(boolean IsSubmitting) {
        this.mIsSubmitting = IsSubmitting;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setIsChecked(boolean IsChecked) {
        this.mIsChecked = IsChecked;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setOnNextClickListener(@Nullable android.view.View.OnClickListener OnNextClickListener) {
        this.mOnNextClickListener = OnNextClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Hands the same lifecycle owner to both included bindings.
        super.setLifecycleOwner(lifecycleOwner);
        this.content.setLifecycleOwner(lifecycleOwner);
        this.actions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local ids 0 and 1 exist, and any other id counts as no change.
        switch (localFieldId) {
            case 0 :
                return onChangeContent((jp.lorvizo.townwifi.databinding.ContentSuggestionNotificationConfirmBinding) object, fieldId);
            case 1 :
                return onChangeActions((jp.lorvizo.townwifi.databinding.ContentSuggestionNotificationConfirmActionsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(jp.lorvizo.townwifi.databinding.ContentSuggestionNotificationConfirmBinding Content, int fieldId) {
        // Only field id 0 is acted on. It sets 0x1, which no mask in executeBindings tests, so no
        // variable is pushed again for it; the child's bindings still run through
        // executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActions(jp.lorvizo.townwifi.databinding.ContentSuggestionNotificationConfirmActionsBinding Actions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing under the same lock means a setter racing with this
        // pass sets its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.widget.CompoundButton.OnCheckedChangeListener onCheckedChangeListener = mOnCheckedChangeListener;
        android.view.View.OnClickListener onHelpClickListener = mOnHelpClickListener;
        boolean isSubmitting = mIsSubmitting;
        boolean isChecked = mIsChecked;
        android.view.View.OnClickListener onNextClickListener = mOnNextClickListener;
        // Example: after setIsChecked alone the flags are 0x20. 0x20 & 0xa0 is nonzero, so
        // isChecked goes to actions, while 0x20 & 0x90 is zero, so isSubmitting is skipped.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.actions.setIsChecked(isChecked);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.actions.setIsSubmitting(isSubmitting);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            this.actions.setOnCheckedChangeListener(onCheckedChangeListener);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.actions.setOnNextClickListener(onNextClickListener);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            // The help-click listener is the only value sent to the content child; the other four
            // go to actions.
            this.content.setOnHelpClickListener(onHelpClickListener);
        }
        // Runs the children's pending bindings now, so the values just pushed reach their views in
        // this same pass.
        executeBindingsOn(content);
        executeBindingsOn(actions);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): actions
        flag 2 (0x4L): onCheckedChangeListener
        flag 3 (0x8L): onHelpClickListener
        flag 4 (0x10L): isSubmitting
        flag 5 (0x20L): isChecked
        flag 6 (0x40L): onNextClickListener
        flag 7 (0x80L): null
    flag mapping end*/
}
