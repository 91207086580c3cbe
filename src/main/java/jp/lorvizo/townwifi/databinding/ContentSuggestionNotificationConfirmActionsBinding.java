/*
 * Drives a confirm row, made of a checkbox and a Next button, from four values: whether the box is
 * checked, whether a submit is running, and two listeners. Each setter stores its value and calls
 * invalidateAll, which schedules executeBindings; that pass writes all four values into the views
 * at once. Next is enabled only while the box is checked and no submit is in progress, so a caller
 * sets isSubmitting to true while work runs and back to false when it ends. Static inflate and
 * bind methods create the binding for its layout.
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
 * Binding for R.layout.content_suggestion_notification_confirm_actions.
 */
public class ContentSuggestionNotificationConfirmActionsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox cbConfirm;

  @NonNull
  public final android.widget.Button bNext;

  /**
   * Copied into the checkbox on every rebind, so it overrides a state the user changed by tapping
   * unless the checked listener writes the new state back through setIsChecked.
   */
  @Nullable
  protected boolean mIsChecked;

  /**
   * True while a submit is running; it disables Next whatever the checkbox shows.
   */
  @Nullable
  protected boolean mIsSubmitting;

  /**
   * Reattached to the checkbox after each programmatic check change, so it hears only the user's
   * taps.
   */
  @Nullable
  protected android.widget.CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

  /**
   * Set on Next at each rebind; null removes any click listener.
   */
  @Nullable
  protected android.view.View.OnClickListener mOnNextClickListener;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Two mapped ids in slots 1 and 2, plus slot 0 for the root, give the size 3.
    sViewsWithIds.put(R.id.cb_confirm, 1);
    sViewsWithIds.put(R.id.b_next, 2);
  }

  public ContentSuggestionNotificationConfirmActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ContentSuggestionNotificationConfirmActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.cbConfirm = (android.widget.CheckBox) bindings[1];
    this.bNext = (android.widget.Button) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public void setIsChecked(@Nullable boolean isChecked) {
    // Every setter rebinds all views, so changing one value also re-applies the other three.
    this.mIsChecked = isChecked;
    invalidateAll();
  }

  @Nullable
  public boolean getIsChecked() {
    return mIsChecked;
  }

  public void setIsSubmitting(@Nullable boolean isSubmitting) {
    this.mIsSubmitting = isSubmitting;
    invalidateAll();
  }

  @Nullable
  public boolean getIsSubmitting() {
    return mIsSubmitting;
  }

  public void setOnCheckedChangeListener(@Nullable android.widget.CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
    this.mOnCheckedChangeListener = onCheckedChangeListener;
    invalidateAll();
  }

  @Nullable
  public android.widget.CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
    return mOnCheckedChangeListener;
  }

  public void setOnNextClickListener(@Nullable android.view.View.OnClickListener onNextClickListener) {
    this.mOnNextClickListener = onNextClickListener;
    invalidateAll();
  }

  @Nullable
  public android.view.View.OnClickListener getOnNextClickListener() {
    return mOnNextClickListener;
  }

  /**
   * True from construction, so the first pass applies the default false values: box unchecked and
   * Next disabled.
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
    // Values are set only through the typed setters, so every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    // Detaching the listener first stops setChecked from calling it; without this, a listener that
    // calls setIsChecked would schedule another rebind each time.
    this.cbConfirm.setOnCheckedChangeListener(null);
    this.cbConfirm.setChecked(mIsChecked);
    this.cbConfirm.setOnCheckedChangeListener(mOnCheckedChangeListener);
    // For example, checked true with submitting false enables Next; checked true with submitting
    // true, or checked false, disables it.
    this.bNext.setEnabled(mIsChecked && !mIsSubmitting);
    this.bNext.setOnClickListener(mOnNextClickListener);
  }

  @NonNull
  public static ContentSuggestionNotificationConfirmActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form; attachToRoot decides whether the inflated row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentSuggestionNotificationConfirmActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ContentSuggestionNotificationConfirmActionsBinding>inflateInternal(inflater, R.layout.content_suggestion_notification_confirm_actions, root, attachToRoot, component);
  }

  @NonNull
  public static ContentSuggestionNotificationConfirmActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentSuggestionNotificationConfirmActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ContentSuggestionNotificationConfirmActionsBinding>inflateInternal(inflater, R.layout.content_suggestion_notification_confirm_actions, null, false, component);
  }

  public static ContentSuggestionNotificationConfirmActionsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentSuggestionNotificationConfirmActionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContentSuggestionNotificationConfirmActionsBinding)bind(component, view, R.layout.content_suggestion_notification_confirm_actions);
  }

}
