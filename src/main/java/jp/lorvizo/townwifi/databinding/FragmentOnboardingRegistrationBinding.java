/*
 * Wraps the onboarding registration layout and exposes its twelve id-bearing views as typed final
 * fields, among them radio buttons, text inputs, a progress bar and a scroll view. All twelve are
 * gathered by id into a thirteen-slot array and cast in order by the private constructor. No
 * variables are bound, so executeBindings only clears the dirty flag, and this class never reads
 * the inputs back.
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
 * Binding for R.layout.fragment_onboarding_registration.
 */
public class FragmentOnboardingRegistrationBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvStep;

  @NonNull
  public final android.widget.RadioGroup rgGender;

  @NonNull
  public final android.widget.RadioButton rbMale;

  @NonNull
  public final android.widget.RadioButton rbFemale;

  @NonNull
  public final android.widget.EditText etBirthdateYear;

  @NonNull
  public final android.widget.EditText etBirthdateMonth;

  @NonNull
  public final android.widget.EditText etBirthdateDay;

  @NonNull
  public final android.widget.TextView tvDobError;

  @NonNull
  public final android.widget.Button bNext;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.TextView tvTermsAndPolicy;

  @NonNull
  public final android.widget.ScrollView termsContainer;

  /**
   * Ids map to slots 1 through 12 in declaration order, matching the field order below.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_step, 1);
    sViewsWithIds.put(R.id.rg_gender, 2);
    sViewsWithIds.put(R.id.rb_male, 3);
    sViewsWithIds.put(R.id.rb_female, 4);
    sViewsWithIds.put(R.id.et_birthdate_year, 5);
    sViewsWithIds.put(R.id.et_birthdate_month, 6);
    sViewsWithIds.put(R.id.et_birthdate_day, 7);
    sViewsWithIds.put(R.id.tv_dob_error, 8);
    sViewsWithIds.put(R.id.b_next, 9);
    sViewsWithIds.put(R.id.progress_bar, 10);
    sViewsWithIds.put(R.id.tv_terms_and_policy, 11);
    sViewsWithIds.put(R.id.terms_container, 12);
  }

  public FragmentOnboardingRegistrationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Thirteen slots: the twelve mapped indices plus slot 0, which no field uses. For example,
    // terms_container at index 12 needs an array of length 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  private FragmentOnboardingRegistrationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 tells the base class that no observable fields are tracked.
    super(bindingComponent, root, 0);
    // Each cast must match the view type in the layout at that id; a mismatch throws
    // ClassCastException here.
    this.tvStep = (android.widget.TextView) bindings[1];
    this.rgGender = (android.widget.RadioGroup) bindings[2];
    this.rbMale = (android.widget.RadioButton) bindings[3];
    this.rbFemale = (android.widget.RadioButton) bindings[4];
    this.etBirthdateYear = (android.widget.EditText) bindings[5];
    this.etBirthdateMonth = (android.widget.EditText) bindings[6];
    this.etBirthdateDay = (android.widget.EditText) bindings[7];
    this.tvDobError = (android.widget.TextView) bindings[8];
    this.bNext = (android.widget.Button) bindings[9];
    this.progressBar = (android.widget.ProgressBar) bindings[10];
    this.tvTermsAndPolicy = (android.widget.TextView) bindings[11];
    this.termsContainer = (android.widget.ScrollView) bindings[12];
    // Tagging the root lets bind return this same binding for that view.
    setRootTag(root);
    // Leaves a rebind pending, so hasPendingBindings is true at first.
    invalidateAll();
  }

  /**
   * True while a rebind is owed; it is toggled only by invalidateAll and executeBindings.
   */
  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Set under the lock so it cannot interleave with the clear in executeBindings.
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
    // No variables are declared, so each id returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero tracked fields, no observable change is handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is the whole rebind; none of the twelve views is written.
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentOnboardingRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingRegistrationBinding>inflateInternal(inflater, R.layout.fragment_onboarding_registration, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching.
    return ViewDataBinding.<FragmentOnboardingRegistrationBinding>inflateInternal(inflater, R.layout.fragment_onboarding_registration, null, false, component);
  }

  public static FragmentOnboardingRegistrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnboardingRegistrationBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's binding for view as fragment_onboarding_registration.
    return (FragmentOnboardingRegistrationBinding)bind(component, view, R.layout.fragment_onboarding_registration);
  }

}
