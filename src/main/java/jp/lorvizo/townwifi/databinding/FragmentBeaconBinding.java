/*
 * Gives typed access to the three buttons of the fragment_beacon layout, which are mapped by id
 * when the binding is built, with static inflate and bind helpers. No listener or value is bound:
 * executeBindings only clears the dirty flag, so the caller must attach click handling to bUse,
 * bNotUse and bPolicy itself.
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
 * Binding for R.layout.fragment_beacon.
 */
public class FragmentBeaconBinding extends ViewDataBinding {
  /**
   * Slots 1, 2 and 3 hold the three buttons, in the order listed in sViewsWithIds.
   */
  @NonNull
  public final android.widget.Button bUse;

  @NonNull
  public final android.widget.Button bNotUse;

  @NonNull
  public final android.widget.Button bPolicy;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Three ids plus the root's slot 0 make the array four entries long.
    sViewsWithIds.put(R.id.b_use, 1);
    sViewsWithIds.put(R.id.b_not_use, 2);
    sViewsWithIds.put(R.id.b_policy, 3);
  }

  public FragmentBeaconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private FragmentBeaconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed local fields.
    super(bindingComponent, root, 0);
    this.bUse = (android.widget.Button) bindings[1];
    this.bNotUse = (android.widget.Button) bindings[2];
    this.bPolicy = (android.widget.Button) bindings[3];
    // Lets the binding be found from its root view.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Set and cleared only under the instance lock.
   */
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
    // Rejects every variable id, as there are none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // A rebind does not touch the buttons, so listeners set on them stay in place.
    synchronized (this) {
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentBeaconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form; attachToRoot decides whether root receives the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBeaconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBeaconBinding>inflateInternal(inflater, R.layout.fragment_beacon, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBeaconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the view unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBeaconBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentBeaconBinding>inflateInternal(inflater, R.layout.fragment_beacon, null, false, component);
  }

  public static FragmentBeaconBinding bind(@NonNull View view) {
    // Wraps an already inflated fragment_beacon view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBeaconBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBeaconBinding)bind(component, view, R.layout.fragment_beacon);
  }

}
