/*
 * Wraps the near_wifis layout, giving typed access to a refresh layout, a RecyclerView, a button
 * and a floating action button. Two nullable Boolean values can be set. Each setter stores its
 * value and schedules a rebind, and the matching getter returns it. executeBindings clears the
 * dirty flag and makes no view changes.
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
 * Binding for R.layout.fragment_near_wifis.
 */
public class FragmentNearWifisBinding extends ViewDataBinding {
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout srl;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rv;

  @NonNull
  public final android.widget.Button bWifiToggle;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton fab;

  /**
   * Boxed Boolean, so null is a third state besides true and false; it starts as null.
   */
  @Nullable
  protected java.lang.Boolean mIsAmazonDevice;

  @Nullable
  protected java.lang.Boolean mIsWifiEnabled;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Here srl is mapped by id to slot 1, so slot 0 feeds no field.
    sViewsWithIds.put(R.id.srl, 1);
    sViewsWithIds.put(R.id.rv, 2);
    sViewsWithIds.put(R.id.b_wifi_toggle, 3);
    sViewsWithIds.put(R.id.fab, 4);
  }

  public FragmentNearWifisBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the four mapped indices 1 to 4 plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private FragmentNearWifisBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.srl = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1];
    this.rv = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.bWifiToggle = (android.widget.Button) bindings[3];
    this.fab = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Every call marks the binding dirty and requests a rebind, even when the value is unchanged.
   */
  public void setIsAmazonDevice(@Nullable java.lang.Boolean isAmazonDevice) {
    this.mIsAmazonDevice = isAmazonDevice;
    invalidateAll();
  }

  @Nullable
  public java.lang.Boolean getIsAmazonDevice() {
    // Returns the stored value as is, which may be null.
    return mIsAmazonDevice;
  }

  /**
   * Follows the same pattern as setIsAmazonDevice: store the value, then invalidate.
   */
  public void setIsWifiEnabled(@Nullable java.lang.Boolean isWifiEnabled) {
    this.mIsWifiEnabled = isWifiEnabled;
    invalidateAll();
  }

  @Nullable
  public java.lang.Boolean getIsWifiEnabled() {
    return mIsWifiEnabled;
  }

  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Set under the lock; requestRebind is called after the lock is released.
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
    // Returns false for every id, so the two values are reachable only through their typed
    // setters.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears the flag; neither stored Boolean is applied to a view here.
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentNearWifisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNearWifisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNearWifisBinding>inflateInternal(inflater, R.layout.fragment_near_wifis, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNearWifisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNearWifisBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached from any parent.
    return ViewDataBinding.<FragmentNearWifisBinding>inflateInternal(inflater, R.layout.fragment_near_wifis, null, false, component);
  }

  public static FragmentNearWifisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNearWifisBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever the library binds for view with fragment_near_wifis.
    return (FragmentNearWifisBinding)bind(component, view, R.layout.fragment_near_wifis);
  }

}
