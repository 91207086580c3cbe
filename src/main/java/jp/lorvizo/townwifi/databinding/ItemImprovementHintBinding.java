/*
 * Declares the typed handle for the item_improvement_hint layout, exposing its single text view.
 * The static inflate and bind methods all end in the base class's inflateInternal or bind with
 * that layout id. The overloads without a component fill in DataBindingUtil's default component,
 * so callers normally use the shorter forms. The concrete subclass supplies the view found at slot
 * 1 through the protected constructor.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public abstract class ItemImprovementHintBinding extends ViewDataBinding {
  /**
   * The text view is fixed at construction and never reassigned, so it is valid for the binding's
   * whole life.
   */
  @NonNull
  public final TextView tvImprovementHint;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the subclass passes
   * 0.
   */
  protected ItemImprovementHintBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvImprovementHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvImprovementHint = tvImprovementHint;
  }

  @NonNull
  public static ItemImprovementHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root, attaching only when attachToRoot is true, and uses the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemImprovementHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a component of the wrong type to this Object-typed parameter is not caught here.
    return ViewDataBinding.<ItemImprovementHintBinding>inflateInternal(inflater, R.layout.item_improvement_hint, root, attachToRoot, component);
  }

  @NonNull
  public static ItemImprovementHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemImprovementHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the returned root has no parent and no layout
    // params from one.
    return ViewDataBinding.<ItemImprovementHintBinding>inflateInternal(inflater, R.layout.item_improvement_hint, null, false, component);
  }

  public static ItemImprovementHintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemImprovementHintBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_improvement_hint.
    return (ItemImprovementHintBinding)bind(component, view, R.layout.item_improvement_hint);
  }
}
