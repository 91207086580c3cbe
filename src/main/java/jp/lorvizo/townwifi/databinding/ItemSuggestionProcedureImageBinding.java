/*
 * Typed holder for the item_suggestion_procedure_image layout, exposing an image view and a text
 * view for one procedure entry. No bindable variables are declared, so callers fill both views
 * directly through the fields. Each inflate and bind overload reaches the data binding library
 * with this layout's id. The overloads without a component argument pass the default one, and
 * those without a parent produce a detached view.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public abstract class ItemSuggestionProcedureImageBinding extends ViewDataBinding {
  /**
   * Image view of the entry. It is final and non-null once constructed, and this binding never
   * sets its content.
   */
  @NonNull
  public final ImageView ivProcedure;

  /**
   * Text view of the entry, likewise filled only by callers.
   */
  @NonNull
  public final TextView tvProcedure;

  protected ItemSuggestionProcedureImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivProcedure, TextView tvProcedure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProcedure = ivProcedure;
    this.tvProcedure = tvProcedure;
  }

  @NonNull
  public static ItemSuggestionProcedureImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, null unless the app has registered one with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ItemSuggestionProcedureImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root contributes only layout parameters and the view is not
    // added to it.
    return (ItemSuggestionProcedureImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_suggestion_procedure_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSuggestionProcedureImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the returned view is detached and has no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ItemSuggestionProcedureImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemSuggestionProcedureImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_suggestion_procedure_image, null, false, component);
  }

  @NonNull
  public static ItemSuggestionProcedureImageBinding bind(@NonNull View view) {
    // The view must be the root view of the item_suggestion_procedure_image layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static ItemSuggestionProcedureImageBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemSuggestionProcedureImageBinding)bind(component, view, R.layout.item_suggestion_procedure_image);
  }
}
