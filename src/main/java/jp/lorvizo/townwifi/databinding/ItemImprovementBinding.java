/*
 * Exposes the ivWifi and tvSsid views of the item_improvement layout and holds one bindable Wifi
 * model. Subclasses supply setWifi, while getWifi reads the shared mWifi field. inflate creates
 * the row from the layout and bind wraps an existing view; both return the binding that the data
 * binding library creates for that layout.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

/**
 * Row for one Wi-Fi to choose on the improvement screen: its image and name.
 */
public abstract class ItemImprovementBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivWifi;

  @NonNull
  public final android.widget.TextView tvSsid;

  @Bindable
  protected jp.lorvizo.townwifi.model.Wifi mWifi;

  /**
   * The views arrive as arguments rather than being looked up here, so the caller must pass the
   * views of the inflated layout.
   */
  protected ItemImprovementBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivWifi, android.widget.TextView tvSsid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivWifi = ivWifi;
    this.tvSsid = tvSsid;
  }

  public abstract void setWifi(@Nullable jp.lorvizo.townwifi.model.Wifi wifi);

  @Nullable
  public jp.lorvizo.townwifi.model.Wifi getWifi() {
    return mWifi;
  }


  @NonNull
  public static ItemImprovementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImprovementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemImprovementBinding>inflateInternal(inflater, R.layout.item_improvement, root, attachToRoot, component);
  }

  @NonNull
  public static ItemImprovementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImprovementBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemImprovementBinding>inflateInternal(inflater, R.layout.item_improvement, null, false, component);
  }

  public static ItemImprovementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemImprovementBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the view's binding is not an ItemImprovementBinding.
    return (ItemImprovementBinding)bind(component, view, R.layout.item_improvement);
  }

}
