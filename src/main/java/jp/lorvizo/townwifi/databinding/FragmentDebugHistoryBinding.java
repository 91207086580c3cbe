/*
 * Gives typed access to the seven id-tagged views of the fragment_debug_history layout: a spinner,
 * a filter field, three buttons, a list and a result text. The static inflate and bind methods go
 * through ViewDataBinding, whose mapBindings fills an array by view id, and the private
 * constructor copies each slot into a final field. The layout binds no variables, so the only
 * state is a dirty flag. The constructor and invalidateAll set it, and executeBindings clears it.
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
 * Binding for R.layout.fragment_debug_history.
 */
public class FragmentDebugHistoryBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Spinner spinner;

  @NonNull
  public final android.widget.EditText etFilter;

  @NonNull
  public final android.widget.Button bAdd;

  @NonNull
  public final android.widget.Button bDelete;

  @NonNull
  public final android.widget.Button bDeleteAll;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rv;

  @NonNull
  public final android.widget.TextView tvResult;

  /**
   * Maps each view id to its slot in the array that mapBindings builds. For example,
   * R.id.et_filter goes to slot 2, which the constructor reads into etFilter; slot 0 is never read
   * here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.spinner, 1);
    sViewsWithIds.put(R.id.et_filter, 2);
    sViewsWithIds.put(R.id.b_add, 3);
    sViewsWithIds.put(R.id.b_delete, 4);
    sViewsWithIds.put(R.id.b_delete_all, 5);
    sViewsWithIds.put(R.id.rv, 6);
    sViewsWithIds.put(R.id.tv_result, 7);
  }

  public FragmentDebugHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 8 is one more than the highest slot, 7. The layout must hold a view for every
    // mapped id, or that slot stays null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FragmentDebugHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes zero observed fields, which matches onFieldChange never handling a change.
    super(bindingComponent, root, 0);
    // Each cast assumes the view with that id has the field's type; any other widget type throws
    // ClassCastException here.
    this.spinner = (android.widget.Spinner) bindings[1];
    this.etFilter = (android.widget.EditText) bindings[2];
    this.bAdd = (android.widget.Button) bindings[3];
    this.bDelete = (android.widget.Button) bindings[4];
    this.bDeleteAll = (android.widget.Button) bindings[5];
    this.rv = (androidx.recyclerview.widget.RecyclerView) bindings[6];
    this.tvResult = (android.widget.TextView) bindings[7];
    // Tags the root so that the static bind methods can find this binding for the same view later.
    setRootTag(root);
    // Runs after every field is assigned, so the first rebind is requested on a complete object.
    invalidateAll();
  }

  /**
   * Written only under the lock on this, because a rebind can be requested on one thread while
   * executeBindings runs on another.
   */
  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // Called after the lock is released, so scheduling the rebind does not hold the monitor.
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
    // The layout declares no variables, so every variable id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is written into the views, so a rebind only clears the flag that hasPendingBindings
    // reports.
    synchronized (this) {
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentDebugHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. A non-null parent with attachToRoot false only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDebugHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDebugHistoryBinding>inflateInternal(inflater, R.layout.fragment_debug_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDebugHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDebugHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentDebugHistoryBinding>inflateInternal(inflater, R.layout.fragment_debug_history, null, false, component);
  }

  public static FragmentDebugHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of fragment_debug_history.
    return (FragmentDebugHistoryBinding)bind(component, view, R.layout.fragment_debug_history);
  }

}
