/*
 * Declares the views of the Wi-Fi detail layout and two bound variables, a Wifi record and
 * humanized saving-traffic figures, for a subclass to bind. The view fields are set once in the
 * constructor and never reassigned. The getters return the last values given to the abstract
 * setters, and either may be null. Every static inflate and bind overload ends in a
 * ViewDataBinding helper with the activity_wifi_detail layout, using the default binding component
 * unless one is passed.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.model.realm.Wifi;
import jp.lorvizo.townwifi.util.AnalysisUtil;

public abstract class ActivityWifiDetailBinding extends ViewDataBinding {
  @NonNull
  public final View bgControl;

  @NonNull
  public final View bgSaving;

  @NonNull
  public final View bgTerms;

  @NonNull
  public final View bgWifi;

  @NonNull
  public final Group groupTerms;

  @NonNull
  public final ImageView ivControl;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvControl;

  @NonNull
  public final TextView tvControlLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSavingByte;

  @NonNull
  public final TextView tvSavingLabel;

  @NonNull
  public final TextView tvSsids;

  @NonNull
  public final TextView tvTerms;

  /**
   * Set through setSavingTraffic; it stays null until a value is given.
   */
  @Bindable
  protected AnalysisUtil.HumanizedSavingTraffic mSavingTraffic;

  /**
   * Set through setWifi; it stays null until a record is given.
   */
  @Bindable
  protected Wifi mWifi;

  /**
   * Each view argument becomes a public final field, so callers reach views directly without
   * lookups. No argument is null-checked here.
   */
  protected ActivityWifiDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgControl, View bgSaving, View bgTerms, View bgWifi, Group groupTerms,
      ImageView ivControl, ImageView ivWifi, Toolbar toolbar, TextView tvControl,
      TextView tvControlLabel, TextView tvName, TextView tvSavingByte, TextView tvSavingLabel,
      TextView tvSsids, TextView tvTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgControl = bgControl;
    this.bgSaving = bgSaving;
    this.bgTerms = bgTerms;
    this.bgWifi = bgWifi;
    this.groupTerms = groupTerms;
    this.ivControl = ivControl;
    this.ivWifi = ivWifi;
    this.toolbar = toolbar;
    this.tvControl = tvControl;
    this.tvControlLabel = tvControlLabel;
    this.tvName = tvName;
    this.tvSavingByte = tvSavingByte;
    this.tvSavingLabel = tvSavingLabel;
    this.tvSsids = tvSsids;
    this.tvTerms = tvTerms;
  }

  /**
   * Implementations store the value in mSavingTraffic and schedule a rebind of the views that use
   * it.
   */
  public abstract void setSavingTraffic(@Nullable AnalysisUtil.HumanizedSavingTraffic savingTraffic);

  @Nullable
  public AnalysisUtil.HumanizedSavingTraffic getSavingTraffic() {
    return mSavingTraffic;
  }

  /**
   * Implementations store the record in mWifi and schedule a rebind. Null is accepted.
   */
  public abstract void setWifi(@Nullable Wifi wifi);

  @Nullable
  public Wifi getWifi() {
    return mWifi;
  }

  @NonNull
  public static ActivityWifiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the current default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWifiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_wifi_detail into root, or attaches it there when attachToRoot is true, and
    // returns its binding typed as this class.
    return ViewDataBinding.<ActivityWifiDetailBinding>inflateInternal(inflater, R.layout.activity_wifi_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWifiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWifiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with no parent and no attaching.
    return ViewDataBinding.<ActivityWifiDetailBinding>inflateInternal(inflater, R.layout.activity_wifi_detail, null, false, component);
  }

  public static ActivityWifiDetailBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWifiDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_wifi_detail.
    return (ActivityWifiDetailBinding)bind(component, view, R.layout.activity_wifi_detail);
  }
}
