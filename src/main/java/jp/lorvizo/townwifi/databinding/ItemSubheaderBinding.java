/*
 * Typed holder for the item_subheader layout: a header container and the header text view inside
 * it, both reachable as final fields. There are no bindable variables, so text and styling are
 * applied directly to these views by callers. The inflate and bind overloads differ only in
 * whether they supply a parent, an attach flag or the default component before reaching the data
 * binding library with this layout's id.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public abstract class ItemSubheaderBinding extends ViewDataBinding {
  /**
   * Container view of the header, final and non-null after construction.
   */
  @NonNull
  public final ConstraintLayout bgHeader;

  /**
   * Header text view. Nothing in this binding sets its text.
   */
  @NonNull
  public final TextView tvHeader;

  protected ItemSubheaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bgHeader, TextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgHeader = bgHeader;
    this.tvHeader = tvHeader;
  }

  @NonNull
  public static ItemSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, which stays null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ItemSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root. False only borrows root's layout parameters.
    return (ItemSubheaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_subheader, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubheaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ItemSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemSubheaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_subheader, null, false, component);
  }

  @NonNull
  public static ItemSubheaderBinding bind(@NonNull View view) {
    // Expects the root view of the item_subheader layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static ItemSubheaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSubheaderBinding)bind(component, view, R.layout.item_subheader);
  }
}
