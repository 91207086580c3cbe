/*
 * Holds the single title text view of the item_campaign_empty layout, with no bindable values. Its
 * static inflate and bind methods hand that layout to ViewDataBinding and return the typed
 * binding. The overloads without a component pass DataBindingUtil's default component.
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

public abstract class ItemCampaignEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  /**
   * tvTitle arrives already found in the inflated tree and is kept as a public final reference;
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemCampaignEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  /**
   * With attachToRoot true the new view is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ItemCampaignEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCampaignEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses R.layout.item_campaign_empty, so the returned binding wraps a view of that layout.
    return ViewDataBinding.<ItemCampaignEmptyBinding>inflateInternal(inflater, R.layout.item_campaign_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCampaignEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCampaignEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root, no parent layout parameters are applied and the view stays detached.
    return ViewDataBinding.<ItemCampaignEmptyBinding>inflateInternal(inflater, R.layout.item_campaign_empty, null, false, component);
  }

  public static ItemCampaignEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCampaignEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_campaign_empty.
    return (ItemCampaignEmptyBinding)bind(component, view, R.layout.item_campaign_empty);
  }
}
