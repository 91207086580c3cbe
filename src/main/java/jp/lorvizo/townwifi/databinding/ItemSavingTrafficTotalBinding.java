/*
 * Declares the typed holder for the item_saving_traffic_total layout: two text views plus two
 * bindable values, a display string and a string resource id. The setters are abstract, so the
 * concrete binding decides how a new value reaches the views. The getters only return the last
 * stored value. The static inflate and bind overloads all end in the data binding library with
 * this layout's id, and the shorter ones supply the default binding component.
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

public abstract class ItemSavingTrafficTotalBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSavingTraffic;

  @NonNull
  public final TextView tvTotal;

  /**
   * Holds the last value passed to setTotalString. It is null until set, and getTotalString
   * returns it unchanged.
   */
  @Bindable
  protected String mTotalString;

  /**
   * Holds the resource id from setLabelResId. As a plain int it reads 0 until a value is set.
   */
  @Bindable
  protected int mLabelResId;

  protected ItemSavingTrafficTotalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvSavingTraffic, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSavingTraffic = tvSavingTraffic;
    this.tvTotal = tvTotal;
  }

  /**
   * In ItemSavingTrafficTotalBindingImpl this stores the value, marks it dirty and schedules a
   * rebind, so the views change on the next binding pass rather than at once.
   */
  public abstract void setTotalString(@Nullable String TotalString);

  @Nullable
  public String getTotalString() {
    return mTotalString;
  }

  public abstract void setLabelResId(int LabelResId);

  public int getLabelResId() {
    return mLabelResId;
  }

  @NonNull
  public static ItemSavingTrafficTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which stays null unless the app has registered one with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ItemSavingTrafficTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new view is added to root or only takes root's layout
    // parameters.
    return (ItemSavingTrafficTotalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_saving_traffic_total, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSavingTrafficTotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ItemSavingTrafficTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false: the view is returned detached, without parent layout parameters.
    return (ItemSavingTrafficTotalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_saving_traffic_total, null, false, component);
  }

  @NonNull
  public static ItemSavingTrafficTotalBinding bind(@NonNull View view) {
    // The view must be the root view of the item_saving_traffic_total layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static ItemSavingTrafficTotalBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSavingTrafficTotalBinding)bind(component, view, R.layout.item_saving_traffic_total);
  }
}
