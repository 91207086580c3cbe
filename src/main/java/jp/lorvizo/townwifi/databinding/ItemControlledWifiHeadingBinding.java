/*
 * Declares the two text views and the background of the item_controlled_wifi_heading layout, with
 * two int variables that hold the resource ids for the title and the message. A subclass
 * implements the setters that store these ids and schedule a rebind. The static inflate and bind
 * overloads pass this layout's id to ViewDataBinding, using DataBindingUtil's default component
 * unless one is supplied.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public abstract class ItemControlledWifiHeadingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Resource id for tvMessage; it stays 0 until setMessageResId is called.
   */
  @Bindable
  protected int mMessageResId;

  /**
   * Resource id for tvTitle; it stays 0 until setTitleResId is called.
   */
  @Bindable
  protected int mTitleResId;

  protected ItemControlledWifiHeadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bg, TextView tvMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the id and schedule a rebind of tvMessage only.
   */
  public abstract void setMessageResId(int MessageResId);

  public int getMessageResId() {
    return mMessageResId;
  }

  /**
   * Implementations store the id and schedule a rebind of tvTitle only.
   */
  public abstract void setTitleResId(int TitleResId);

  public int getTitleResId() {
    return mTitleResId;
  }

  /**
   * root and attachToRoot are passed straight to inflateInternal with this layout's id.
   */
  @NonNull
  public static ItemControlledWifiHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemControlledWifiHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemControlledWifiHeadingBinding>inflateInternal(inflater, R.layout.item_controlled_wifi_heading, root, attachToRoot, component);
  }

  @NonNull
  public static ItemControlledWifiHeadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemControlledWifiHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemControlledWifiHeadingBinding>inflateInternal(inflater, R.layout.item_controlled_wifi_heading, null, false, component);
  }

  /**
   * Binds an already-inflated heading view, using the default component.
   */
  public static ItemControlledWifiHeadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemControlledWifiHeadingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from item_controlled_wifi_heading.
    return (ItemControlledWifiHeadingBinding)bind(component, view, R.layout.item_controlled_wifi_heading);
  }
}
