/*
 * Holds the item_debug_notification layout's Button bRun, its text view tvSsid and one bindable
 * DebugNotificationItem. The item setter is abstract, so a subclass stores the item and decides
 * which views it refreshes. The static inflate and bind methods hand that layout to
 * ViewDataBinding and return the typed binding. The overloads without a component pass
 * DataBindingUtil's default component.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.activity.DebugNotificationItem;

public abstract class ItemDebugNotificationBinding extends ViewDataBinding {
  @NonNull
  public final Button bRun;

  @NonNull
  public final TextView tvSsid;

  /**
   * Written only through the subclass's setItem; getItem returns null until an item is set.
   */
  @Bindable
  protected DebugNotificationItem mItem;

  /**
   * Both views arrive already found in the inflated tree, and each is kept as a public final
   * reference; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemDebugNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bRun, TextView tvSsid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bRun = bRun;
    this.tvSsid = tvSsid;
  }

  /**
   * Implementations must store the item in mItem and schedule a rebind for the views to show it.
   */
  public abstract void setItem(@Nullable DebugNotificationItem item);

  @Nullable
  public DebugNotificationItem getItem() {
    return mItem;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ItemDebugNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebugNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.item_debug_notification decides which view tree is inflated and bound.
    return ViewDataBinding.<ItemDebugNotificationBinding>inflateInternal(inflater, R.layout.item_debug_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDebugNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebugNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false leave the view detached and without parent layout parameters.
    return ViewDataBinding.<ItemDebugNotificationBinding>inflateInternal(inflater, R.layout.item_debug_notification, null, false, component);
  }

  public static ItemDebugNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDebugNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_debug_notification; getItem on the result
    // returns whatever item was last set.
    return (ItemDebugNotificationBinding)bind(component, view, R.layout.item_debug_notification);
  }
}
