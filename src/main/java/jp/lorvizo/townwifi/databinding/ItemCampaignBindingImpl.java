/*
 * Binds item_campaign and tracks changed values in a bitmask so that each pass redraws only the
 * views that depend on them. Each setter stores its value, ORs in its bit (campaign 0x1,
 * deliveredWifi 0x2, isNew 0x4, deliveredAt 0x8), calls notifyPropertyChanged with its numeric id
 * and requests a rebind. invalidateAll sets 0x10, a bit that every mask in executeBindings
 * includes, so it refreshes all views. executeBindings takes and clears the mask under the lock,
 * then reads the fields. It sends the title and image URL, the formatted Wi-Fi text, the date and
 * the new-badge visibility to the views through TextViewBindingAdapter and the DatabindingKt
 * helpers.
 */
package jp.lorvizo.townwifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.model.Campaign;

public class ItemCampaignBindingImpl extends ItemCampaignBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The views with ids but no expressions (tv_category and the two barriers) go in slots 6
        // to 8 of the bindings array. Slots 0 to 5 hold the root and the five views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_category, 6);
        sViewsWithIds.put(R.id.barrier_heading, 7);
        sViewsWithIds.put(R.id.barrier_body, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemCampaignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8, cover every index read in the private constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemCampaignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must follow the superclass parameters, not the slot numbers:
        // barrierBody is slot 8, barrierHeading slot 7, tvCategory slot 6.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Tags are cleared only on the views bound by expressions; the id-only views keep theirs.
        this.ivImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeliveredAt.setTag(null);
        this.tvDeliveredWifi.setTag(null);
        this.tvNew.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit so the first executeBindings pass writes every view, even before
        // any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops any pending bits, but no view is skipped, since
                // all five masks contain 0x10.
                mDirtyFlags = 0x10L;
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
        // These ids are the same ones each setter passes to notifyPropertyChanged. An unknown id
        // returns false and changes nothing. A value of the wrong type throws ClassCastException,
        // and a null for the isNew id throws NullPointerException when unboxed.
        if (32 == variableId) {
            setCampaign((Campaign) variable);
        }
        else if (26 == variableId) {
            setDeliveredWifi((String) variable);
        }
        else if (17 == variableId) {
            setIsNew((boolean) variable);
        }
        else if (24 == variableId) {
            setDeliveredAt((java.util.Date) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCampaign(@Nullable Campaign Campaign) {
        // The field is written before the bit is set, so the pass the bit triggers reads the new
        // value.
        this.mCampaign = Campaign;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on property 32 hear of the change at once, while the views change only when
        // the requested rebind runs.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public void setDeliveredWifi(@Nullable String DeliveredWifi) {
        this.mDeliveredWifi = DeliveredWifi;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setIsNew(boolean IsNew) {
        this.mIsNew = IsNew;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setDeliveredAt(@Nullable java.util.Date DeliveredAt) {
        this.mDeliveredAt = DeliveredAt;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Campaign campaign = mCampaign;
        java.lang.String deliveredWifi = mDeliveredWifi;
        boolean isNew = mIsNew;
        java.util.Date deliveredAt = mDeliveredAt;
        java.lang.String campaignTitle = null;
        java.lang.String campaignTitleCampaignCategoryTitleCampaignImageUrl = null;
        java.lang.String campaignTitleCampaignCategoryTitleCampaignImageUrlDeliveredWifiAndroidStringCampaignDeliveredWifi = null;

        // 0x11 is the campaign bit or invalidate. A null campaign leaves the title and image URL
        // null, and those nulls are still passed to the views below.
        if ((dirtyFlags & 0x11L) != 0) {



                if (campaign != null) {
                    // read campaign.title
                    campaignTitle = campaign.getTitle();
                    // read campaign.imageUrl
                    campaignTitleCampaignCategoryTitleCampaignImageUrl = campaign.getImageUrl();
                }
        }
        // Example: only setDeliveredWifi was called, so the mask is 0x2. 0x2 & 0x11 is 0 and 0x2 &
        // 0x12 is 0x2, so only the Wi-Fi text and its visibility are updated. The string is
        // formatted even when deliveredWifi is null.
        if ((dirtyFlags & 0x12L) != 0) {


                // read android.content.Context.getString(campaign.delivered_wifi_format, deliveredWifi)
                campaignTitleCampaignCategoryTitleCampaignImageUrlDeliveredWifiAndroidStringCampaignDeliveredWifi = getRoot().getContext().getString(R.string.campaign_delivered_wifi_format, deliveredWifi);
        }
        // The image and the title share the campaign bit, so both are rewritten whenever the
        // campaign is set.
        if ((dirtyFlags & 0x11L) != 0) {

            jp.lorvizo.townwifi.extensions.DatabindingKt.loadImage(this.ivImage, campaignTitleCampaignCategoryTitleCampaignImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, campaignTitle);
        }
        // Text and visibility both come from deliveredAt, so a null date reaches humanReadableDate
        // as well as visibleIfPresent.
        if ((dirtyFlags & 0x18L) != 0) {

            jp.lorvizo.townwifi.extensions.DatabindingKt.humanReadableDate(this.tvDeliveredAt, deliveredAt);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIfPresent(this.tvDeliveredAt, deliveredAt);
        }
        // Visibility is decided from the raw deliveredWifi, not from the formatted string, which
        // is non-null even when the value is null.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeliveredWifi, campaignTitleCampaignCategoryTitleCampaignImageUrlDeliveredWifiAndroidStringCampaignDeliveredWifi);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIfPresent(this.tvDeliveredWifi, deliveredWifi);
        }
        // Only the new-badge view depends on isNew, through visibleIf.
        if ((dirtyFlags & 0x14L) != 0) {

            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.tvNew, isNew);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): campaign
        flag 1 (0x2L): deliveredWifi
        flag 2 (0x4L): isNew
        flag 3 (0x8L): deliveredAt
    flag mapping end*/
}
