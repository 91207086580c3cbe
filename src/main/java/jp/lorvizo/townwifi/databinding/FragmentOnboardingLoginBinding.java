/*
 * Wraps the fragment_onboarding_login layout, exposing a TextView and a Button as typed fields.
 * inflate or bind create the view tree through ViewDataBinding. The public constructor gathers
 * views into a three-slot array, and the private constructor casts them and tags the root. Rebinds
 * change no view content; they only reset the dirty flag.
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
 * Binding for R.layout.fragment_onboarding_login.
 */
public class FragmentOnboardingLoginBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvStep;

  @NonNull
  public final android.widget.Button bNext;

  /**
   * Static table shared by all instances, leaving slot 0 for no field.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_step, 1);
    sViewsWithIds.put(R.id.b_next, 2);
  }

  public FragmentOnboardingLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A slot count of 3 covers indices 0 through 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FragmentOnboardingLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable fields are registered.
    super(bindingComponent, root, 0);
    this.tvStep = (android.widget.TextView) bindings[1];
    this.bNext = (android.widget.Button) bindings[2];
    setRootTag(root);
    // A fresh binding begins with a rebind pending.
    invalidateAll();
  }

  /**
   * Written under this object's lock in both invalidateAll and executeBindings.
   */
  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // Called after leaving the lock, with the flag already true.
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
    // Every variable id is turned down with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever triggers a rebind from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears the flag; no view updates follow.
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentOnboardingLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingLoginBinding>inflateInternal(inflater, R.layout.fragment_onboarding_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached inflate with no parent.
    return ViewDataBinding.<FragmentOnboardingLoginBinding>inflateInternal(inflater, R.layout.fragment_onboarding_login, null, false, component);
  }

  public static FragmentOnboardingLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnboardingLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast to this class for fragment_onboarding_login.
    return (FragmentOnboardingLoginBinding)bind(component, view, R.layout.fragment_onboarding_login);
  }

}
