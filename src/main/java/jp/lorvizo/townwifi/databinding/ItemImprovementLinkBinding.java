/*
 * Declares the typed handle for the item_improvement_link layout, exposing one text view,
 * tvImprovementLink. Every inflate and bind overload ends in the base class's inflateInternal or
 * bind, carrying the item_improvement_link layout id. The overloads without a component supply
 * DataBindingUtil's default component. The subclass builds the instance and passes the text view
 * it found into the protected constructor.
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

public abstract class ItemImprovementLinkBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvImprovementLink;

  /**
   * _localFieldCount counts tracked observable fields; the concrete class passes 0.
   */
  protected ItemImprovementLinkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvImprovementLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvImprovementLink = tvImprovementLink;
  }

  @NonNull
  public static ItemImprovementLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaches to root only when attachToRoot is true and uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemImprovementLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Nothing here checks that the component argument is of the expected type.
    return ViewDataBinding.<ItemImprovementLinkBinding>inflateInternal(inflater, R.layout.item_improvement_link, root, attachToRoot, component);
  }

  @NonNull
  public static ItemImprovementLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemImprovementLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns a detached root.
    return ViewDataBinding.<ItemImprovementLinkBinding>inflateInternal(inflater, R.layout.item_improvement_link, null, false, component);
  }

  public static ItemImprovementLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemImprovementLinkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view came from item_improvement_link.
    return (ItemImprovementLinkBinding)bind(component, view, R.layout.item_improvement_link);
  }
}
