/*
 * Typed holder for the item_tag_subheader layout. It has the same two fields as
 * ItemSubheaderBinding, a header container and its text view, but is bound to its own layout id.
 * No bindable variables exist, so callers set the header contents directly. The inflate and bind
 * overloads differ only in parent, attach flag and component before reaching the data binding
 * library.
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

public abstract class ItemTagSubheaderBinding extends ViewDataBinding {
  /**
   * Header container, final and non-null after construction.
   */
  @NonNull
  public final ConstraintLayout bgHeader;

  /**
   * Header text view. Nothing in this binding writes to it.
   */
  @NonNull
  public final TextView tvHeader;

  protected ItemTagSubheaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bgHeader, TextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgHeader = bgHeader;
    this.tvHeader = tvHeader;
  }

  @NonNull
  public static ItemTagSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which stays null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ItemTagSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root. False only applies root's layout parameters.
    return (ItemTagSubheaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_tag_subheader, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTagSubheaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller attaches the returned view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ItemTagSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemTagSubheaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_tag_subheader, null, false, component);
  }

  @NonNull
  public static ItemTagSubheaderBinding bind(@NonNull View view) {
    // The view must be the root view of the item_tag_subheader layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static ItemTagSubheaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTagSubheaderBinding)bind(component, view, R.layout.item_tag_subheader);
  }
}
