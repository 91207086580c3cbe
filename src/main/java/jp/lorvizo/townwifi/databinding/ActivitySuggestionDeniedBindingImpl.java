/*
 * Chooses the title and message texts of the suggestion screen from one boolean. setIsDenied
 * stores the flag, sets dirty bit 0x1 and requests a rebind. executeBindings then takes and clears
 * the bits under the object lock and, when bit 0x1 or the invalidate bit 0x2 is set, loads the
 * denied or not-granted string pair into tvTitle and tvMessage. No LiveData or observable field is
 * tracked, so only setIsDenied and invalidateAll cause updates.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public class ActivitySuggestionDeniedBindingImpl extends ActivitySuggestionDeniedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These six views are located by id at slots 3 to 8 and are never written by
        // executeBindings. The root takes slot 0, tvTitle slot 1 and tvMessage slot 2.
        sViewsWithIds.put(R.id.cl_procedure, 3);
        sViewsWithIds.put(R.id.tv_procedure_heading, 4);
        sViewsWithIds.put(R.id.tv_procedure, 5);
        sViewsWithIds.put(R.id.b_open_settings, 6);
        sViewsWithIds.put(R.id.b_detail, 7);
        sViewsWithIds.put(R.id.b_later, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundRoot;

    public ActivitySuggestionDeniedBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySuggestionDeniedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.boundRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundRoot.setTag(null);
        // Tags are cleared on the root and on the two views that executeBindings writes.
        this.tvMessage.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 makes the first pass fill both texts even before setIsDenied runs.
                // mIsDenied is then false, which gives the not-granted strings.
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
        if (7 == variableId) {
            // The cast unboxes the value, so variable id 7 needs a non-null Boolean. Null throws
            // NullPointerException and other types throw ClassCastException.
            setIsDenied((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsDenied(boolean IsDenied) {
        this.mIsDenied = IsDenied;
        synchronized(this) {
            // The bit is set even when the value is unchanged, so every call redraws both texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
        // Read after the flags are taken, so a setIsDenied call landing after this line is handled
        // by the next pass.
        boolean isDenied = mIsDenied;
        java.lang.String TvTitleResourcesGetStringRSuggestionDeniedTitleIsDeniedRSuggestionNotGrantedTitle = null;
        java.lang.String TvMessageResourcesGetStringIsDeniedRSuggestionDeniedMessageRSuggestionNotGrantedMessage = null;

        // 0x3 covers the isDenied bit and the invalidate bit; if both are clear, neither strings
        // nor views are touched.
        if ((dirtyFlags & 0x3L) != 0) {



                // Example: isDenied true selects suggestion_denied_title and
                // suggestion_denied_message, while false selects suggestion_not_granted_title and
                // suggestion_not_granted_message.
                if((dirtyFlags & 0x3L) != 0) {
                    if(isDenied) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read tvTitle.resources.getString(isDenied ? R.string.suggestion_denied_title : R.string.suggestion_not_granted_title)
                    TvTitleResourcesGetStringRSuggestionDeniedTitleIsDeniedRSuggestionNotGrantedTitle = tvTitle.getResources().getString(((isDenied) ? (R.string.suggestion_denied_title) : (R.string.suggestion_not_granted_title)));


                    // read tvMessage.resources.getString(isDenied ? R.string.suggestion_denied_message : R.string.suggestion_not_granted_message)
                    TvMessageResourcesGetStringIsDeniedRSuggestionDeniedMessageRSuggestionNotGrantedMessage = tvMessage.getResources().getString(((isDenied) ? (R.string.suggestion_denied_message) : (R.string.suggestion_not_granted_message)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are set in the same pass, so title and message always come from one
            // isDenied value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, TvMessageResourcesGetStringIsDeniedRSuggestionDeniedMessageRSuggestionNotGrantedMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, TvTitleResourcesGetStringRSuggestionDeniedTitleIsDeniedRSuggestionNotGrantedTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isDenied
        flag 1 (0x2L): null
        flag 2 (0x4L): isDenied ? R.string.suggestion_denied_title : R.string.suggestion_not_granted_title
        flag 3 (0x8L): isDenied ? R.string.suggestion_denied_title : R.string.suggestion_not_granted_title
        flag 4 (0x10L): isDenied ? R.string.suggestion_denied_message : R.string.suggestion_not_granted_message
        flag 5 (0x20L): isDenied ? R.string.suggestion_denied_message : R.string.suggestion_not_granted_message
    flag mapping end*/
}
