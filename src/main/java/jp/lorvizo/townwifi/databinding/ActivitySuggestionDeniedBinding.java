/*
 * Declares the typed view holder for the activity_suggestion_denied layout. It has eight final
 * view fields, set once in the constructor, and a single bindable boolean, mIsDenied. The static
 * inflate and bind methods all pass the same layout id to ViewDataBinding, which returns the
 * concrete subclass. setIsDenied is abstract so that subclass can store the flag and schedule a
 * rebind.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.google.android.material.button.MaterialButton;

import jp.lorvizo.townwifi.R;

public abstract class ActivitySuggestionDeniedBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton bDetail;

  @NonNull
  public final MaterialButton bLater;

  @NonNull
  public final MaterialButton bOpenSettings;

  @NonNull
  public final ConstraintLayout clProcedure;

  @NonNull
  public final EmojiAppCompatTextView tvMessage;

  @NonNull
  public final TextView tvProcedure;

  @NonNull
  public final TextView tvProcedureHeading;

  @NonNull
  public final TextView tvTitle;

  /**
   * Defaults to false until setIsDenied runs. The subclass reads it to choose between the denied
   * and not-granted texts.
   */
  @Bindable
  protected boolean mIsDenied;

  protected ActivitySuggestionDeniedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton bDetail, MaterialButton bLater,
      MaterialButton bOpenSettings, ConstraintLayout clProcedure, EmojiAppCompatTextView tvMessage,
      TextView tvProcedure, TextView tvProcedureHeading, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bDetail = bDetail;
    this.bLater = bLater;
    this.bOpenSettings = bOpenSettings;
    this.clProcedure = clProcedure;
    this.tvMessage = tvMessage;
    this.tvProcedure = tvProcedure;
    this.tvProcedureHeading = tvProcedureHeading;
    this.tvTitle = tvTitle;
  }

  public abstract void setIsDenied(boolean isDenied);

  /**
   * Returns the stored flag only; it changes through setIsDenied, not through any view.
   */
  public boolean getIsDenied() {
    return mIsDenied;
  }

  @NonNull
  public static ActivitySuggestionDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers never need the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySuggestionDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivitySuggestionDeniedBinding>inflateInternal(inflater, R.layout.activity_suggestion_denied, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySuggestionDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySuggestionDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivitySuggestionDeniedBinding>inflateInternal(inflater, R.layout.activity_suggestion_denied, null, false, component);
  }

  public static ActivitySuggestionDeniedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySuggestionDeniedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for an existing view by this layout id and casts the result to this
    // type.
    return (ActivitySuggestionDeniedBinding)bind(component, view, R.layout.activity_suggestion_denied);
  }
}
