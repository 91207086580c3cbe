/*
 * Gives typed access to six id-tagged views of the fragment_dialog_bluetooth layout: a headline
 * text, a ConstraintLayout Group, and four buttons. The inflate and bind factories go through
 * ViewDataBinding, whose mapBindings stores each view in the array slot chosen by sViewsWithIds.
 * The constructor casts each slot into a final field, tags the root and requests a rebind. With no
 * layout variables, the only state is a synchronized dirty flag that the constructor and
 * invalidateAll set and executeBindings clears.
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
 * Binding for R.layout.fragment_dialog_bluetooth.
 */
public class FragmentDialogBluetoothBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvHeadline;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupConfig;

  @NonNull
  public final android.widget.Button bEnable;

  @NonNull
  public final android.widget.Button bDisable;

  @NonNull
  public final android.widget.Button bPolicy;

  @NonNull
  public final android.widget.Button bClose;

  /**
   * Ids map to slots 1 through 6. For example, R.id.b_policy maps to slot 5, which becomes
   * bPolicy.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_headline, 1);
    sViewsWithIds.put(R.id.group_config, 2);
    sViewsWithIds.put(R.id.b_enable, 3);
    sViewsWithIds.put(R.id.b_disable, 4);
    sViewsWithIds.put(R.id.b_policy, 5);
    sViewsWithIds.put(R.id.b_close, 6);
  }

  public FragmentDialogBluetoothBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 7 is the top slot, 6, plus one. Each mapped id must exist in the layout, or
    // its slot stays null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private FragmentDialogBluetoothBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tvHeadline = (android.widget.TextView) bindings[1];
    // groupConfig is a ConstraintLayout Group, a helper that applies visibility changes to the
    // views it references rather than drawing content itself.
    this.groupConfig = (androidx.constraintlayout.widget.Group) bindings[2];
    this.bEnable = (android.widget.Button) bindings[3];
    this.bDisable = (android.widget.Button) bindings[4];
    this.bPolicy = (android.widget.Button) bindings[5];
    this.bClose = (android.widget.Button) bindings[6];
    // Tags the root so that bind on the same view returns this binding.
    setRootTag(root);
    // Runs only after all six fields hold their views.
    invalidateAll();
  }

  /**
   * Shared between the rebind request and executeBindings, so it is accessed only under the lock
   * on this.
   */
  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // Scheduled outside the lock.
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
    // No variables exist to accept, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound to the views, so a rebind only resets the flag.
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentDialogBluetoothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; with attachToRoot false, the parent only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogBluetoothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogBluetoothBinding>inflateInternal(inflater, R.layout.fragment_dialog_bluetooth, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogBluetoothBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and does not attach; the caller places the returned root.
    return ViewDataBinding.<FragmentDialogBluetoothBinding>inflateInternal(inflater, R.layout.fragment_dialog_bluetooth, null, false, component);
  }

  public static FragmentDialogBluetoothBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogBluetoothBinding bind(@NonNull View view, @Nullable Object component) {
    // Requires the root view of fragment_dialog_bluetooth.
    return (FragmentDialogBluetoothBinding)bind(component, view, R.layout.fragment_dialog_bluetooth);
  }

}
