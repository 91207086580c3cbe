/*
 * Declares the typed handle for the item_near_wifi row: two image views, three text views and a
 * bindable model of type NearWifisFragment.NearWifi. The model setter is abstract, so a concrete
 * subclass decides how a new model marks views for rebinding. getModel returns whatever was last
 * stored, possibly null. All inflate and bind overloads end in the base class's inflateInternal or
 * bind with the item_near_wifi layout id, and the shorter forms use DataBindingUtil's default
 * component.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public abstract class ItemNearWifiBinding extends ViewDataBinding {
  /**
   * The five view fields are assigned once by the constructor and never replaced.
   */
  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final ImageView ivWifiKind;

  @NonNull
  public final TextView tvWifiKindLabel;

  @NonNull
  public final TextView tvWifiName;

  @NonNull
  public final TextView tvWifiStatus;

  /**
   * Null until setModel is called.
   */
  @Bindable
 protected jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi mModel;

  /**
   * The subclass passes the five views in this exact order, so swapping two arguments of the same
   * type would compile but wire the wrong views.
   */
  protected ItemNearWifiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivWifi, ImageView ivWifiKind, TextView tvWifiKindLabel, TextView tvWifiName,
      TextView tvWifiStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivWifi = ivWifi;
    this.ivWifiKind = ivWifiKind;
    this.tvWifiKindLabel = tvWifiKindLabel;
    this.tvWifiName = tvWifiName;
    this.tvWifiStatus = tvWifiStatus;
  }

  /**
   * Any implementation is expected to store the model in mModel so that getModel reflects it.
   */
  public abstract void setModel(@Nullable jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi model);

  @Nullable
  public jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi getModel() {
    return mModel;
  }

  @NonNull
  public static ItemNearWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemNearWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the row to root only when attachToRoot is true.
    return ViewDataBinding.<ItemNearWifiBinding>inflateInternal(inflater, R.layout.item_near_wifi, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNearWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemNearWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ItemNearWifiBinding>inflateInternal(inflater, R.layout.item_near_wifi, null, false, component);
  }

  public static ItemNearWifiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemNearWifiBinding bind(@NonNull View view, @Nullable Object component) {
    // Assumes the view came from item_near_wifi; a view from another layout does not yield this
    // type.
    return (ItemNearWifiBinding)bind(component, view, R.layout.item_near_wifi);
  }
}
