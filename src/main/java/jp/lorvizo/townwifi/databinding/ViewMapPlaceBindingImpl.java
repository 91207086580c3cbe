/*
 * Implements the view_map_place binding. The constructor resolves 25 views from the layout's root
 * views. Each of the eight setters stores its value, sets its own bit in mDirtyFlags and requests
 * a rebind. executeBindings snapshots and clears the flags, then runs only the view updates whose
 * own bit, or the invalidate-all bit 0x100, is set. Text goes to TextViewBindingAdapter.setText,
 * the image URL to DatabindingKt.loadImage, each optional string to visibleIfPresent on its Group,
 * and the star thresholds to visibleIf on the three star icons.
 */
package jp.lorvizo.townwifi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.lorvizo.townwifi.extensions.DatabindingKt;

public class ViewMapPlaceBindingImpl extends ViewMapPlaceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null: there are no included layouts and no views resolved by id, so every bound
        // view is found through its layout tag.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Takes an array of roots because the layout yields more than one top-level view. roots[0]
     * becomes the binding's root and setRootTag later tags all of them.
     */
    public ViewMapPlaceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The bindings array has 25 slots, indices 0 to 24, and the casts below depend on that
        // fixed index order.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 25, sIncludes, sViewsWithIds));
    }
    private ViewMapPlaceBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (Button) bindings[24]
            , (Button) bindings[18]
            , (ConstraintLayout) bindings[5]
            , (View) bindings[19]
            , (Group) bindings[16]
            , (Group) bindings[13]
            , (Group) bindings[10]
            , (Group) bindings[23]
            , (Group) bindings[20]
            , (Guideline) bindings[1]
            , (Guideline) bindings[0]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[2]
            , (TextView) bindings[15]
            , (TextView) bindings[14]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[22]
            , (TextView) bindings[21]
            , (TextView) bindings[17]
            , (TextView) bindings[3]
            );
        // Resets the tags mapBindings used to find each view; all 25 are cleared because none was
        // found by id.
        this.bNavigate.setTag(null);
        this.bWebsite.setTag(null);
        this.clSpeed.setTag(null);
        this.dividerWebsite.setTag(null);
        this.groupAddress.setTag(null);
        this.groupCategory.setTag(null);
        this.groupSpeed.setTag(null);
        this.groupSsid.setTag(null);
        this.groupWebsite.setTag(null);
        this.guidelineBottom.setTag(null);
        this.guidelineTop.setTag(null);
        this.ivStar1.setTag(null);
        this.ivStar2.setTag(null);
        this.ivStar3.setTag(null);
        this.ivWifi.setTag(null);
        this.tvAddress.setTag(null);
        this.tvAddressTitle.setTag(null);
        this.tvCategory.setTag(null);
        this.tvCategoryTitle.setTag(null);
        this.tvSpeed.setTag(null);
        this.tvSpeedTitle.setTag(null);
        this.tvSsid.setTag(null);
        this.tvSsidTitle.setTag(null);
        this.tvWebsiteTitle.setTag(null);
        this.tvWifiName.setTag(null);
        setRootTag(roots);
        // Queues the first full bind, so the views receive the default values (null strings, zero
        // stars) before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the invalidate-all bit. Every update block in executeBindings includes
                // it in its mask, so this single bit reruns all of them.
                mDirtyFlags = 0x100L;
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
        if (21 == variableId) {
            setSsid((java.lang.String) variable);
        }
        else if (14 == variableId) {
            setName((java.lang.String) variable);
        }
        else if (5 == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setCategory((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setAddress((java.lang.String) variable);
        }
        else if (20 == variableId) {
            setSpeed((java.lang.String) variable);
        }
        else if (27 == variableId) {
            setWebsite((java.lang.String) variable);
        }
        else if (22 == variableId) {
            setStars((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, set its bit under the lock, notify
     * listeners with its id, then requestRebind.
     */
    public void setSsid(@Nullable java.lang.String Ssid) {
        this.mSsid = Ssid;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setName(@Nullable java.lang.String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setImageUrl(@Nullable java.lang.String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setCategory(@Nullable java.lang.String Category) {
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setAddress(@Nullable java.lang.String Address) {
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setSpeed(@Nullable java.lang.String Speed) {
        this.mSpeed = Speed;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setWebsite(@Nullable java.lang.String Website) {
        this.mWebsite = Website;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    /**
     * Storing the same star count again still sets the bit and rebinds; none of the setters
     * compare against the old value.
     */
    public void setStars(int Stars) {
        this.mStars = Stars;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked (local field count 0), so this reports no change for every
     * call.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and zero the flags under the lock; a setter running during the rebind leaves a new
        // bit set, and another pass is requested.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every field is copied to a local before any view is touched, so each block sees one
        // value per variable for this pass.
        java.lang.String ssid = mSsid;
        java.lang.String name = mName;
        java.lang.String imageUrl = mImageUrl;
        java.lang.String category = mCategory;
        java.lang.String address = mAddress;
        java.lang.String speed = mSpeed;
        java.lang.String website = mWebsite;
        int stars = mStars;
        boolean starsGte2 = false;
        boolean starsGte3 = false;
        boolean starsGte1 = false;

        // The thresholds are recomputed only when stars or invalidate-all is dirty. Example: stars
        // = 2 gives starsGte1 true, starsGte2 true and starsGte3 false. Stars of 0 or below leave
        // all three false, and 3 or more makes all three true.
        if ((dirtyFlags & 0x180L) != 0) {

                // read stars >= 2
                starsGte2 = (stars) >= (2);
                // read stars >= 3
                starsGte3 = (stars) >= (3);
                // read stars >= 1
                starsGte1 = (stars) >= (1);
        }
        // Each mask is the variable's own bit OR 0x100. Example: after only setWebsite the flags
        // are 0x40, so 0x40 & 0x140 is non-zero and this block runs. Other blocks such as 0x40 &
        // 0x110 = 0 are skipped.
        if ((dirtyFlags & 0x140L) != 0) {

            // The website string becomes the button's text and, via visibleIfPresent, drives
            // groupWebsite.
            TextViewBindingAdapter.setText(this.bWebsite, website);
            DatabindingKt.visibleIfPresent(this.groupWebsite, website);
        }
        if ((dirtyFlags & 0x110L) != 0) {

            DatabindingKt.visibleIfPresent(this.groupAddress, address);
            TextViewBindingAdapter.setText(this.tvAddress, address);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            DatabindingKt.visibleIfPresent(this.groupCategory, category);
            TextViewBindingAdapter.setText(this.tvCategory, category);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            DatabindingKt.visibleIfPresent(this.groupSpeed, speed);
            TextViewBindingAdapter.setText(this.tvSpeed, speed);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            DatabindingKt.visibleIfPresent(this.groupSsid, ssid);
            TextViewBindingAdapter.setText(this.tvSsid, ssid);
        }
        // Because stars >= 2 implies stars >= 1, ivStar2 is passed true only when ivStar1 is too,
        // and likewise for ivStar3.
        if ((dirtyFlags & 0x180L) != 0) {

            DatabindingKt.visibleIf(this.ivStar1, starsGte1);
            DatabindingKt.visibleIf(this.ivStar2, starsGte2);
            DatabindingKt.visibleIf(this.ivStar3, starsGte3);
        }
        // The image URL feeds ivWifi, and the name feeds tvWifiName in the next block; the SSID
        // has its own view, tvSsid, set above.
        if ((dirtyFlags & 0x104L) != 0) {

            DatabindingKt.loadImage(this.ivWifi, imageUrl);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            TextViewBindingAdapter.setText(this.tvWifiName, name);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ssid
        flag 1 (0x2L): name
        flag 2 (0x4L): imageUrl
        flag 3 (0x8L): category
        flag 4 (0x10L): address
        flag 5 (0x20L): speed
        flag 6 (0x40L): website
        flag 7 (0x80L): stars
        flag 8 (0x100L): null
    flag mapping end*/
}
