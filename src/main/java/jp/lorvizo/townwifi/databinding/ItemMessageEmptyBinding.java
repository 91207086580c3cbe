/*
 * Declares the typed handle for the empty-state message row: one text view and a bindable int
 * holding a string resource id. The concrete subclass implements setMessageResId to store the
 * value, mark it dirty and request a rebind. The static inflate and bind overloads all reduce to
 * inflateInternal or bind with the item_message_empty layout id, and the shorter forms supply
 * DataBindingUtil's default component.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public abstract class ItemMessageEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvMessage;

  @Bindable
 protected int mMessageResId;

  protected ItemMessageEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMessage = tvMessage;
  }

  /**
   * Must flag the change so the next binding updates tvMessage.
   */
  public abstract void setMessageResId(int messageResId);

  public int getMessageResId() {
    return mMessageResId;
  }

  @NonNull
  public static ItemMessageEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemMessageEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches only when attachToRoot is true.
    return ViewDataBinding.<ItemMessageEmptyBinding>inflateInternal(inflater, R.layout.item_message_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemMessageEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back detached.
    return ViewDataBinding.<ItemMessageEmptyBinding>inflateInternal(inflater, R.layout.item_message_empty, null, false, component);
  }

  public static ItemMessageEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemMessageEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_message_empty.
    return (ItemMessageEmptyBinding)bind(component, view, R.layout.item_message_empty);
  }
}
