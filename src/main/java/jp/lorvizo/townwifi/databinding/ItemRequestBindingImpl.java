/*
 * Binds one Spot to a request row: setSpot stores the spot, marks it dirty and asks for a rebind,
 * and executeBindings later copies the spot's texts, request time and done state into the views.
 * Pending work is kept as bits in mDirtyFlags and guarded by the object's lock. Bit 0x1 means the
 * spot changed and bit 0x2 means a full refresh, and either one runs the same full update. A done
 * spot hides the request icon and label. A spot with no request time shows them in the
 * not-requested color.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.lorvizo.townwifi.R;

public class ItemRequestBindingImpl extends ItemRequestBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tvStatus gets a fixed slot, 5, through this id table instead of a binding tag, and
        // executeBindings never writes to it.
        sViewsWithIds.put(R.id.tvStatus, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ItemRequestBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 6 slots: 0 to 4 for tagged views and 5 for tvStatus.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each view is taken from a fixed array slot that must match the layout. Swapping slots
        // would cast the wrong view or bind values to the wrong widget.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // These calls clear the marker tags that mapBindings used to find each view.
        this.ivRequest.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvPrimary.setTag(null);
        this.tvRequest.setTag(null);
        this.tvSecondary.setTag(null);
        setRootTag(root);
        // Forces the first pass even if setSpot is never called. With a null spot, texts become
        // null, isDone stays false so the icon and label stay VISIBLE, and requestedAt is null so
        // they take the not-requested color.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped, but either bit leads to
                // the same full update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a bind is queued but has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 31 is the id of the spot variable. Any other id returns false so the caller knows this
        // layout lacks it, and a variable that is not a Spot fails the cast.
        if (31 == variableId) {
            setSpot((jp.lorvizo.townwifi.model.Spot) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSpot(@Nullable jp.lorvizo.townwifi.model.Spot Spot) {
        this.mSpot = Spot;
        // The bit is set under the same lock that executeBindings uses to read and clear the
        // flags, so a set made during a bind is kept for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a copy of the flags and clears them in one locked step. Changes that arrive while
        // views are being written then queue a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String spotSecondaryText = null;
        java.lang.Object spotRequestedAt = null;
        boolean spotIsDone = false;
        java.lang.String spotPrimaryText = null;
        jp.lorvizo.townwifi.model.Spot spot = mSpot;
        int colorBgNotRequestedColorBgRequested = 0;
        int viewVISIBLEViewGONE = 0;
        int textViewColorBgNotRequestedTextViewColorBgRequested = 0;
        boolean spotRequestedAtNull = false;

        // The 0x3 mask covers both the spot bit and the full-refresh bit.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (spot != null) {
                        // read spot.secondaryText
                        spotSecondaryText = spot.getSecondaryText();
                        // read spot.requestedAt
                        spotRequestedAt = spot.getRequestedAt();
                        // read spot.isDone
                        spotIsDone = spot.isDone();
                        // read spot.primaryText
                        spotPrimaryText = spot.getPrimaryText();
                    }


                    // read spot.requestedAt == null
                    spotRequestedAtNull = (spotRequestedAt) == (null);
                    if((dirtyFlags & 0x3L) != 0) {
                        if(spotRequestedAtNull) {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                                dirtyFlags |= 0x40L;
                        }
                    }


                    // read (spot.requestedAt == null) ? @color/bg_not_requested : @color/bg_requested
                    colorBgNotRequestedColorBgRequested = ((spotRequestedAtNull) ? (getColorFromResource(ivRequest, R.color.bg_not_requested)) : (getColorFromResource(ivRequest, R.color.bg_requested)));
                    // read (spot.requestedAt == null) ? @color/bg_not_requested : @color/bg_requested
                    textViewColorBgNotRequestedTextViewColorBgRequested = ((spotRequestedAtNull) ? (getColorFromResource(tvRequest, R.color.bg_not_requested)) : (getColorFromResource(tvRequest, R.color.bg_requested)));
            // read (spot.isDone) ? View.GONE : View.VISIBLE
            viewVISIBLEViewGONE = ((spotIsDone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            if((dirtyFlags & 0x3L) != 0) {
                if(spotIsDone) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // The icon and label share one visibility value, so they always appear or hide together.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivRequest.setVisibility(viewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrimary, spotPrimaryText);
            this.tvRequest.setTextColor(textViewColorBgNotRequestedTextViewColorBgRequested);
            this.tvRequest.setVisibility(viewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondary, spotSecondaryText);
            // ImageView.setImageTintList exists only from API 21. On older builds the icon keeps
            // its layout tint and only the label color changes.
            if(getBuildSdkInt() >= 21) {
                this.ivRequest.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(colorBgNotRequestedColorBgRequested));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
