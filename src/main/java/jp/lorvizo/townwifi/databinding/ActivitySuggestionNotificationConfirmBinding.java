/*
 * Declares the typed holder for the activity_suggestion_notification_confirm layout, which nests
 * two included layout bindings, actions and content, beside a ScrollView. Five bindable variables
 * hold the screen's state and callbacks: the checked and submitting flags and the checked-change,
 * help and next listeners. Each setter is abstract so the concrete subclass can store the value
 * and schedule a rebind, while each getter only returns the stored field. Instances come from the
 * static inflate and bind methods, which all pass the same layout id to ViewDataBinding.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public abstract class ActivitySuggestionNotificationConfirmBinding extends ViewDataBinding {
  /**
   * Holds the binding of an included layout, so the views of that layout are reached through this
   * object.
   */
  @NonNull
  public final ContentSuggestionNotificationConfirmActionsBinding actions;

  @NonNull
  public final ContentSuggestionNotificationConfirmBinding content;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Both booleans default to false until their setters run.
   */
  @Bindable
  protected boolean mIsChecked;

  @Bindable
  protected boolean mIsSubmitting;

  /**
   * The three listener fields start null, so their getters return null until a listener is set.
   */
  @Bindable
  protected OnCheckedChangeListener mOnCheckedChangeListener;

  @Bindable
  protected View.OnClickListener mOnHelpClickListener;

  @Bindable
  protected View.OnClickListener mOnNextClickListener;

  protected ActivitySuggestionNotificationConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ContentSuggestionNotificationConfirmActionsBinding actions,
      ContentSuggestionNotificationConfirmBinding content, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actions = actions;
    this.content = content;
    this.scrollView = scrollView;
  }

  public abstract void setIsChecked(boolean isChecked);

  public boolean getIsChecked() {
    return mIsChecked;
  }

  public abstract void setIsSubmitting(boolean isSubmitting);

  public boolean getIsSubmitting() {
    return mIsSubmitting;
  }

  public abstract void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener onChecked);

  @Nullable
  public OnCheckedChangeListener getOnCheckedChangeListener() {
    return mOnCheckedChangeListener;
  }

  public abstract void setOnHelpClickListener(@Nullable View.OnClickListener onHelpClick);

  @Nullable
  public View.OnClickListener getOnHelpClickListener() {
    return mOnHelpClickListener;
  }

  public abstract void setOnNextClickListener(@Nullable View.OnClickListener onNextClick);

  @Nullable
  public View.OnClickListener getOnNextClickListener() {
    return mOnNextClickListener;
  }

  @NonNull
  public static ActivitySuggestionNotificationConfirmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so both three-argument and one-argument paths share
    // the same inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySuggestionNotificationConfirmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true the layout is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ActivitySuggestionNotificationConfirmBinding>inflateInternal(inflater, R.layout.activity_suggestion_notification_confirm, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySuggestionNotificationConfirmBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySuggestionNotificationConfirmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root view.
    return ViewDataBinding.<ActivitySuggestionNotificationConfirmBinding>inflateInternal(inflater, R.layout.activity_suggestion_notification_confirm, null, false, component);
  }

  public static ActivitySuggestionNotificationConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySuggestionNotificationConfirmBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for an existing view by this layout id and casts it to this type.
    return (ActivitySuggestionNotificationConfirmBinding)bind(component, view, R.layout.activity_suggestion_notification_confirm);
  }
}
