/*
 * Holds the views of the item_debug_deep_link layout: a MaterialButton bRun and a text view tvUri.
 * There are no bindable values, so callers fill and wire these views themselves. The static
 * inflate and bind methods hand that layout to ViewDataBinding and return the typed binding. The
 * overloads without a component pass DataBindingUtil's default component.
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

import com.google.android.material.button.MaterialButton;

import jp.lorvizo.townwifi.R;

public abstract class ItemDebugDeepLinkBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton bRun;

  @NonNull
  public final TextView tvUri;

  /**
   * The two views arrive already found in the inflated tree, and each is kept as a public final
   * reference; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemDebugDeepLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton bRun, TextView tvUri) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bRun = bRun;
    this.tvUri = tvUri;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ItemDebugDeepLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebugDeepLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id R.layout.item_debug_deep_link decides which view tree is inflated and bound.
    return ViewDataBinding.<ItemDebugDeepLinkBinding>inflateInternal(inflater, R.layout.item_debug_deep_link, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDebugDeepLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebugDeepLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false leave the view detached and without parent layout parameters.
    return ViewDataBinding.<ItemDebugDeepLinkBinding>inflateInternal(inflater, R.layout.item_debug_deep_link, null, false, component);
  }

  public static ItemDebugDeepLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDebugDeepLinkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_debug_deep_link.
    return (ItemDebugDeepLinkBinding)bind(component, view, R.layout.item_debug_deep_link);
  }
}
