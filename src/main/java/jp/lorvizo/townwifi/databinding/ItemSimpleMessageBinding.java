/*
 * Typed holder for the item_simple_message layout, exposing its single message text view. It
 * declares no bindable variables, so callers set the text through tvMessage themselves. All
 * inflate and bind overloads reach the data binding library with this layout's id, and the shorter
 * ones add the default component.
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

public abstract class ItemSimpleMessageBinding extends ViewDataBinding {
  /**
   * Final and non-null once the constructor has run.
   */
  @NonNull
  public final TextView tvMessage;

  protected ItemSimpleMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static ItemSimpleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ItemSimpleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the view is added to root. Otherwise root only provides layout
    // parameters.
    return (ItemSimpleMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_simple_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSimpleMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ItemSimpleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemSimpleMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_simple_message, null, false, component);
  }

  @NonNull
  public static ItemSimpleMessageBinding bind(@NonNull View view) {
    // Expects the root view of the item_simple_message layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static ItemSimpleMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSimpleMessageBinding)bind(component, view, R.layout.item_simple_message);
  }
}
