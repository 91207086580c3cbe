/*
 * Wraps the item_controlled_wifi_open_settings layout in a typed holder that exposes its button
 * and its root container as fields. Every inflate and bind overload ends in the data binding
 * library with this layout's id. The shorter overloads only add the default binding component. The
 * layout declares no variables, so once the binding is built it only gives direct access to the
 * views.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public abstract class ItemControlledWifiOpenSettingsBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and final, so after construction it is never reassigned and
   * is non-null.
   */
  @NonNull
  public final Button bOpenWifiSettings;

  @NonNull
  public final ConstraintLayout bg;

  protected ItemControlledWifiOpenSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bOpenWifiSettings, ConstraintLayout bg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bOpenWifiSettings = bOpenWifiSettings;
    this.bg = bg;
  }

  @NonNull
  public static ItemControlledWifiOpenSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's process-wide default component, which is null unless the app has
    // set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ItemControlledWifiOpenSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters and the view stays detached.
    return (ItemControlledWifiOpenSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_controlled_wifi_open_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ItemControlledWifiOpenSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and receives no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ItemControlledWifiOpenSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemControlledWifiOpenSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_controlled_wifi_open_settings, null, false, component);
  }

  @NonNull
  public static ItemControlledWifiOpenSettingsBinding bind(@NonNull View view) {
    // The view passed here must be the root view of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static ItemControlledWifiOpenSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemControlledWifiOpenSettingsBinding)bind(component, view, R.layout.item_controlled_wifi_open_settings);
  }
}
