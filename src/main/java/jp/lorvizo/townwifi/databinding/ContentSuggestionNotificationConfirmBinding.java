/*
 * Wires the help text view of the content_suggestion_notification_confirm layout to a click
 * listener held as a bound value. setOnHelpClickListener stores the listener and calls
 * invalidateAll, which schedules executeBindings; that pass hands the stored listener to the text
 * view. Until that pass runs, a newly set listener is not yet on the view. Static inflate and bind
 * methods build the binding for the layout.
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
 * Binding for R.layout.content_suggestion_notification_confirm.
 */
public class ContentSuggestionNotificationConfirmBinding extends ViewDataBinding {
  /**
   * Slot 1 of the bindings array; this is where the listener gets attached.
   */
  @NonNull
  public final android.widget.TextView tvHelp;

  /**
   * Null is allowed; binding null removes the click listener from the help text.
   */
  @Nullable
  protected android.view.View.OnClickListener mOnHelpClickListener;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 belongs to the root, so this single id makes the array two entries long.
    sViewsWithIds.put(R.id.tv_help, 1);
  }

  public ContentSuggestionNotificationConfirmBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private ContentSuggestionNotificationConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed local fields, since no value here is observable.
    super(bindingComponent, root, 0);
    this.tvHelp = (android.widget.TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  public void setOnHelpClickListener(@Nullable android.view.View.OnClickListener onHelpClickListener) {
    // The listener reaches the view only after the scheduled rebind, not inside this call.
    this.mOnHelpClickListener = onHelpClickListener;
    invalidateAll();
  }

  @Nullable
  public android.view.View.OnClickListener getOnHelpClickListener() {
    return mOnHelpClickListener;
  }

  /**
   * Starts true so the first pass runs and applies whatever listener is set by then, or null.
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
    // Always false: the listener can be set only through its typed setter.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change can request a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    // Runs on every pass, so each rebind replaces the view's listener with the current value.
    this.tvHelp.setOnClickListener(mOnHelpClickListener);
  }

  @NonNull
  public static ContentSuggestionNotificationConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form; the parent gives layout parameters and attachToRoot decides whether
    // the view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentSuggestionNotificationConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ContentSuggestionNotificationConfirmBinding>inflateInternal(inflater, R.layout.content_suggestion_notification_confirm, root, attachToRoot, component);
  }

  @NonNull
  public static ContentSuggestionNotificationConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the view comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentSuggestionNotificationConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ContentSuggestionNotificationConfirmBinding>inflateInternal(inflater, R.layout.content_suggestion_notification_confirm, null, false, component);
  }

  public static ContentSuggestionNotificationConfirmBinding bind(@NonNull View view) {
    // For a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentSuggestionNotificationConfirmBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContentSuggestionNotificationConfirmBinding)bind(component, view, R.layout.content_suggestion_notification_confirm);
  }

}
