/*
 * Declares the typed holder for the item_tag layout: its root container, an expand icon, a name
 * text view and one bindable TagItemViewModel. setModel is abstract, and ItemTagBindingImpl turns
 * each new model into a scheduled rebind. getModel returns the last model stored, or null before
 * one is set. The static inflate and bind overloads all reach the data binding library with this
 * layout's id, and the shorter ones add the default component.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.model.TagItemViewModel;

public abstract class ItemTagBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final TextView tvTagName;

  /**
   * Last model handed to setModel. It is null until then, and ItemTagBindingImpl reads it only
   * during a binding pass.
   */
  @Bindable
  protected TagItemViewModel mModel;

  protected ItemTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bg, AppCompatImageView ivExpand, TextView tvTagName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.ivExpand = ivExpand;
    this.tvTagName = tvTagName;
  }

  /**
   * In ItemTagBindingImpl this stores the model and marks it dirty. The views take its values on
   * the next pass, not at once.
   */
  public abstract void setModel(@Nullable TagItemViewModel Model);

  @Nullable
  public TagItemViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the view joins root or only takes root's layout parameters.
    return (ItemTagBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_tag, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller gets a detached view.
    return (ItemTagBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_tag, null, false, component);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View view) {
    // Expects the root view of the item_tag layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * End users should use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static ItemTagBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTagBinding)bind(component, view, R.layout.item_tag);
  }
}
