/*
 * Holds two text views, tvEventName and tvTrackedAt, from the item_debug_firebase_event layout,
 * with no bindable values. Their text has to be set by the caller directly. The static inflate and
 * bind methods hand that layout to ViewDataBinding and return the typed binding. The overloads
 * without a component pass DataBindingUtil's default component.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public abstract class ItemDebugFirebaseEventBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final TextView tvTrackedAt;

  /**
   * Both views arrive already found in the inflated tree, and each is kept as a public final
   * reference; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemDebugFirebaseEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvEventName, TextView tvTrackedAt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEventName = tvEventName;
    this.tvTrackedAt = tvTrackedAt;
  }

  /**
   * With attachToRoot true the new view is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ItemDebugFirebaseEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebugFirebaseEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.item_debug_firebase_event decides which view tree inflateInternal inflates and
    // binds.
    return ViewDataBinding.<ItemDebugFirebaseEventBinding>inflateInternal(inflater, R.layout.item_debug_firebase_event, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDebugFirebaseEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebugFirebaseEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the view is neither attached nor given parent layout parameters.
    return ViewDataBinding.<ItemDebugFirebaseEventBinding>inflateInternal(inflater, R.layout.item_debug_firebase_event, null, false, component);
  }

  public static ItemDebugFirebaseEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDebugFirebaseEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_debug_firebase_event.
    return (ItemDebugFirebaseEventBinding)bind(component, view, R.layout.item_debug_firebase_event);
  }
}
