/*
 * Wraps the fragment_saving_traffic layout and exposes its RecyclerView as a typed field. The view
 * is found by id into a two-slot array and cast once in the private constructor, and the root is
 * tagged with the binding. executeBindings changes no view, only the dirty flag.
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
 * Binding for R.layout.fragment_saving_traffic.
 */
public class FragmentSavingTrafficBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rv;

  /**
   * Filled once in the static block and shared by all instances.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rv, 1);
  }

  public FragmentSavingTrafficBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot count 2: the mapped index 1 plus slot 0, which no field reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private FragmentSavingTrafficBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable fields are tracked, so onFieldChange has nothing to handle.
    super(bindingComponent, root, 0);
    this.rv = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    setRootTag(root);
    // Ensures a rebind is pending as soon as the binding exists.
    invalidateAll();
  }

  /**
   * Shared between invalidateAll, hasPendingBindings and executeBindings under this object's lock.
   */
  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // Runs outside the lock once the flag is set.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Read under the same lock that invalidateAll and executeBindings use.
      return mDirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Refuses every variable id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag completes the rebind.
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentSavingTrafficBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSavingTrafficBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSavingTrafficBinding>inflateInternal(inflater, R.layout.fragment_saving_traffic, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSavingTrafficBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSavingTrafficBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching.
    return ViewDataBinding.<FragmentSavingTrafficBinding>inflateInternal(inflater, R.layout.fragment_saving_traffic, null, false, component);
  }

  public static FragmentSavingTrafficBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSavingTrafficBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's binding for view with fragment_saving_traffic.
    return (FragmentSavingTrafficBinding)bind(component, view, R.layout.fragment_saving_traffic);
  }

}
