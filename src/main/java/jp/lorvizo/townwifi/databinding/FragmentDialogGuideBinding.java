/*
 * Gives typed access to the three buttons tagged b_allow, b_ok and b_privacy_policy in the
 * fragment_dialog_guide layout. The inflate and bind factories hand the layout to ViewDataBinding;
 * mapBindings stores each button by id in a four-slot array, and the constructor copies slots 1 to
 * 3 into final fields. No variables are bound, so a synchronized dirty flag is the only state.
 * invalidateAll sets it and executeBindings clears it.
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
 * Binding for R.layout.fragment_dialog_guide.
 */
public class FragmentDialogGuideBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button bAllow;

  @NonNull
  public final android.widget.Button bOk;

  @NonNull
  public final android.widget.Button bPrivacyPolicy;

  /**
   * R.id.b_allow, b_ok and b_privacy_policy map to slots 1, 2 and 3 in that order.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.b_allow, 1);
    sViewsWithIds.put(R.id.b_ok, 2);
    sViewsWithIds.put(R.id.b_privacy_policy, 3);
  }

  public FragmentDialogGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 4 is one more than the top slot, 3. All three ids must be present in the layout, or
    // their slots stay null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private FragmentDialogGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, in line with onFieldChange returning false.
    super(bindingComponent, root, 0);
    // Each cast expects a Button; any other widget with that id throws ClassCastException.
    this.bAllow = (android.widget.Button) bindings[1];
    this.bOk = (android.widget.Button) bindings[2];
    this.bPrivacyPolicy = (android.widget.Button) bindings[3];
    setRootTag(root);
    // Requests the initial rebind only after the root is tagged and the fields are set.
    invalidateAll();
  }

  /**
   * Accessed only while holding the lock on this, so hasPendingBindings sees the latest write from
   * any thread.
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
    // Every id is refused, because the layout defines no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No view properties are computed, so the flag reset is the whole rebind.
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentDialogGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogGuideBinding>inflateInternal(inflater, R.layout.fragment_dialog_guide, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent; the caller attaches the root.
    return ViewDataBinding.<FragmentDialogGuideBinding>inflateInternal(inflater, R.layout.fragment_dialog_guide, null, false, component);
  }

  public static FragmentDialogGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Requires the root of fragment_dialog_guide.
    return (FragmentDialogGuideBinding)bind(component, view, R.layout.fragment_dialog_guide);
  }

}
