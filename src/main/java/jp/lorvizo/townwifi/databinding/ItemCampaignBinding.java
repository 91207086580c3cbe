/*
 * Holds the views of the item_campaign layout and four bindable values: a Campaign, a
 * delivered-Wi-Fi string, a new flag and a delivered date. The references are two barriers, an
 * image view and five text views. The value setters are abstract, so a subclass must store each
 * value and refresh the views. The static inflate and bind methods hand the layout resource to
 * ViewDataBinding and return the typed binding. The overloads without a component pass
 * DataBindingUtil's default component.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.Date;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.model.Campaign;

public abstract class ItemCampaignBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierBody;

  @NonNull
  public final Barrier barrierHeading;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDeliveredAt;

  @NonNull
  public final TextView tvDeliveredWifi;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvTitle;

  /**
   * The four bindable fields are written only through the subclass setters, so before any set the
   * getters return null, or false for mIsNew.
   */
  @Bindable
  protected Campaign mCampaign;

  @Bindable
  protected String mDeliveredWifi;

  @Bindable
  protected boolean mIsNew;

  @Bindable
  protected Date mDeliveredAt;

  /**
   * The view arguments arrive already found in the inflated tree, and each is kept as a public
   * final reference. _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemCampaignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierBody, Barrier barrierHeading, ImageView ivImage, TextView tvCategory,
      TextView tvDeliveredAt, TextView tvDeliveredWifi, TextView tvNew, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierBody = barrierBody;
    this.barrierHeading = barrierHeading;
    this.ivImage = ivImage;
    this.tvCategory = tvCategory;
    this.tvDeliveredAt = tvDeliveredAt;
    this.tvDeliveredWifi = tvDeliveredWifi;
    this.tvNew = tvNew;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations must store the value in mCampaign and schedule a rebind; calling getCampaign
   * alone changes no view.
   */
  public abstract void setCampaign(@Nullable Campaign campaign);

  @Nullable
  public Campaign getCampaign() {
    return mCampaign;
  }

  public abstract void setDeliveredWifi(@Nullable String deliveredWifi);

  @Nullable
  public String getDeliveredWifi() {
    return mDeliveredWifi;
  }

  public abstract void setIsNew(boolean isNew);

  public boolean getIsNew() {
    return mIsNew;
  }

  public abstract void setDeliveredAt(@Nullable Date deliveredAt);

  @Nullable
  public Date getDeliveredAt() {
    return mDeliveredAt;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ItemCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The binding type returned depends on the layout id R.layout.item_campaign, which
    // inflateInternal inflates and binds.
    return ViewDataBinding.<ItemCampaignBinding>inflateInternal(inflater, R.layout.item_campaign, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the view gets no parent layout parameters and is not attached
    // anywhere.
    return ViewDataBinding.<ItemCampaignBinding>inflateInternal(inflater, R.layout.item_campaign, null, false, component);
  }

  public static ItemCampaignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCampaignBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view that was already inflated from item_campaign; the cast assumes bind returned a
    // binding for that layout.
    return (ItemCampaignBinding)bind(component, view, R.layout.item_campaign);
  }
}
