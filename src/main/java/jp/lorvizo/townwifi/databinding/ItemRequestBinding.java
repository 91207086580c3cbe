/*
 * Declares the base binding for a row that shows one Spot: two text lines, a request icon and
 * label, and a status line. Subclasses pass the views into the protected constructor and supply
 * setSpot. getSpot reads mSpot, the protected field subclasses can write. The static inflate and
 * bind calls resolve item_request through the data binding library and return the result as this
 * base type.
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
 * Row for one spot that can be requested: its names, request button and status.
 */
public abstract class ItemRequestBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivRequest;

  @NonNull
  public final android.widget.TextView tvPrimary;

  @NonNull
  public final android.widget.TextView tvRequest;

  @NonNull
  public final android.widget.TextView tvSecondary;

  @NonNull
  public final android.widget.TextView tvStatus;

  @Bindable
  protected jp.lorvizo.townwifi.model.Spot mSpot;

  /**
   * _localFieldCount goes to the parent so it knows how many observed fields the subclass keeps.
   */
  protected ItemRequestBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivRequest, android.widget.TextView tvPrimary, android.widget.TextView tvRequest, android.widget.TextView tvSecondary, android.widget.TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRequest = ivRequest;
    this.tvPrimary = tvPrimary;
    this.tvRequest = tvRequest;
    this.tvSecondary = tvSecondary;
    this.tvStatus = tvStatus;
  }

  /**
   * Abstract, so each subclass decides how a spot, or null, reaches the views.
   */
  public abstract void setSpot(@Nullable jp.lorvizo.townwifi.model.Spot spot);

  @Nullable
  public jp.lorvizo.townwifi.model.Spot getSpot() {
    return mSpot;
  }


  @NonNull
  public static ItemRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates item_request, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<ItemRequestBinding>inflateInternal(inflater, R.layout.item_request, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and no attach, so the root comes back detached.
    return ViewDataBinding.<ItemRequestBinding>inflateInternal(inflater, R.layout.item_request, null, false, component);
  }

  public static ItemRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRequestBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves view against item_request; the cast gives the result this base type.
    return (ItemRequestBinding)bind(component, view, R.layout.item_request);
  }

}
