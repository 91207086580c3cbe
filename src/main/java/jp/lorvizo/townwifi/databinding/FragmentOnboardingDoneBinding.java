/*
 * Wraps the fragment_onboarding_done layout, giving typed access to a Button and a ProgressBar.
 * Views are found through sViewsWithIds into a three-slot array and cast into final fields. The
 * root is tagged so that bind can later return this binding. No data reaches the views through
 * executeBindings.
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
 * Binding for R.layout.fragment_onboarding_done.
 */
public class FragmentOnboardingDoneBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button bClose;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.b_close, 1);
    sViewsWithIds.put(R.id.progress_bar, 2);
  }

  public FragmentOnboardingDoneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots, because the highest mapped index is 2; slot 0 is used by no field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FragmentOnboardingDoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 as the observable field count, consistent with onFieldChange returning false.
    super(bindingComponent, root, 0);
    this.bClose = (android.widget.Button) bindings[1];
    this.progressBar = (android.widget.ProgressBar) bindings[2];
    setRootTag(root);
    // Schedules the first rebind right after the fields are set.
    invalidateAll();
  }

  /**
   * Dirty flag; true means a rebind is still owed.
   */
  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    // The lock keeps this write from racing the clear in executeBindings.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads under the same lock, so the answer matches the latest set or clear.
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so each id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is the only work a rebind does here.
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentOnboardingDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component variant of the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingDoneBinding>inflateInternal(inflater, R.layout.fragment_onboarding_done, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent; attaching is up to the caller.
    return ViewDataBinding.<FragmentOnboardingDoneBinding>inflateInternal(inflater, R.layout.fragment_onboarding_done, null, false, component);
  }

  public static FragmentOnboardingDoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnboardingDoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's binding for view under fragment_onboarding_login's sibling layout
    // fragment_onboarding_done.
    return (FragmentOnboardingDoneBinding)bind(component, view, R.layout.fragment_onboarding_done);
  }

}
