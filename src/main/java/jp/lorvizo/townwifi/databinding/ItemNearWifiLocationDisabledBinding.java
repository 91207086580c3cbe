/*
 * Binds the near-Wi-Fi row shown when location is off or not allowed. It exposes the row's two
 * buttons and holds two nullable Boolean flags. Each flag setter stores the value and marks the
 * binding pending, and the getters return whatever was stored, null included. The constructors
 * pull the buttons from a three-slot array filled by id. Pending state is one dirty flag under the
 * binding's lock, which invalidateAll raises with a rebind request and executeBindings lowers.
 */
package jp.lorvizo.townwifi.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

/**
 * Binding for R.layout.item_near_wifi_location_disabled.
 */
public class ItemNearWifiLocationDisabledBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button bGrantLocation;

  @NonNull
  public final android.widget.Button bEnableLocation;

  /**
   * Null until setIsLocationEnabled is called; setVariable never writes it.
   */
  @Nullable
  protected java.lang.Boolean mIsLocationEnabled;

  @Nullable
  protected java.lang.Boolean mIsLocationGranted;

  /**
   * Maps the two button ids to slots 1 and 2 of the bindings array.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.b_grant_location, 1);
    sViewsWithIds.put(R.id.b_enable_location, 2);
  }

  public ItemNearWifiLocationDisabledBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is one more than the highest slot used, 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ItemNearWifiLocationDisabledBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Casts to Button, so a view under b_grant_location of another type throws ClassCastException
    // here.
    this.bGrantLocation = (android.widget.Button) bindings[1];
    this.bEnableLocation = (android.widget.Button) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Any value, null included, is stored as given, and then the whole binding is invalidated
   * whether or not the value changed.
   */
  public void setIsLocationEnabled(@Nullable java.lang.Boolean isLocationEnabled) {
    this.mIsLocationEnabled = isLocationEnabled;
    invalidateAll();
  }

  @Nullable
  public java.lang.Boolean getIsLocationEnabled() {
    return mIsLocationEnabled;
  }

  /**
   * Stores the value as given, null included, then invalidates the whole binding.
   */
  public void setIsLocationGranted(@Nullable java.lang.Boolean isLocationGranted) {
    this.mIsLocationGranted = isLocationGranted;
    invalidateAll();
  }

  @Nullable
  public java.lang.Boolean getIsLocationGranted() {
    return mIsLocationGranted;
  }

  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so both flags can only be set through their named setters.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Cleared under the same lock that invalidateAll uses, so hasPendingBindings on another thread
    // sees the change.
    synchronized (this) {
      mDirty = false;
    }
  }

  @NonNull
  public static ItemNearWifiLocationDisabledBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNearWifiLocationDisabledBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemNearWifiLocationDisabledBinding>inflateInternal(inflater, R.layout.item_near_wifi_location_disabled, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNearWifiLocationDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNearWifiLocationDisabledBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemNearWifiLocationDisabledBinding>inflateInternal(inflater, R.layout.item_near_wifi_location_disabled, null, false, component);
  }

  public static ItemNearWifiLocationDisabledBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNearWifiLocationDisabledBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view against item_near_wifi_location_disabled and casts the result
    // to this type.
    return (ItemNearWifiLocationDisabledBinding)bind(component, view, R.layout.item_near_wifi_location_disabled);
  }

}
