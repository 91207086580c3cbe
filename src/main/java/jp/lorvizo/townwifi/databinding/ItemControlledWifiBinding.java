/*
 * Declares the views of the item_controlled_wifi layout and the bindable item they display. The
 * work of pushing an item's values into the views belongs to a subclass through setItem. Every
 * static inflate and bind overload passes this layout's id to ViewDataBinding's inflateInternal or
 * bind. The overloads without a component use DataBindingUtil's default component, and the
 * deprecated ones take a component explicitly.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.activity.ControlledWifiListActivity;

public abstract class ItemControlledWifiBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final SwitchCompat tgAutoConnection;

  @NonNull
  public final TextView tvAutoConnection;

  @NonNull
  public final TextView tvSsid;

  /**
   * Protected so the subclass's setItem can store it. It stays null until setItem is called, and
   * getItem returns it as is.
   */
  @Bindable
  protected ControlledWifiListActivity.ControlledWifiItem mItem;

  protected ItemControlledWifiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bg, ImageView ivImage, SwitchCompat tgAutoConnection,
      TextView tvAutoConnection, TextView tvSsid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.ivImage = ivImage;
    this.tgAutoConnection = tgAutoConnection;
    this.tvAutoConnection = tvAutoConnection;
    this.tvSsid = tvSsid;
  }

  /**
   * Implementations store the item and schedule a rebind; null is accepted.
   */
  public abstract void setItem(@Nullable ControlledWifiListActivity.ControlledWifiItem item);

  @Nullable
  public ControlledWifiListActivity.ControlledWifiItem getItem() {
    return mItem;
  }

  /**
   * attachToRoot and root are passed through to inflateInternal along with this layout's id.
   */
  @NonNull
  public static ItemControlledWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemControlledWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemControlledWifiBinding>inflateInternal(inflater, R.layout.item_controlled_wifi, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, using the default component.
   */
  @NonNull
  public static ItemControlledWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemControlledWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemControlledWifiBinding>inflateInternal(inflater, R.layout.item_controlled_wifi, null, false, component);
  }

  /**
   * Binds an already-inflated view from this layout, using the default component.
   */
  public static ItemControlledWifiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemControlledWifiBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, which holds only when the view came
    // from item_controlled_wifi.
    return (ItemControlledWifiBinding)bind(component, view, R.layout.item_controlled_wifi);
  }
}
