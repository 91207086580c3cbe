/*
 * Binds the item_app_log row, whose only view is the text view tvAppLog. The layout carries no
 * variables, so whoever holds the binding sets the text through the public field. inflate creates
 * the view tree from the layout, and bind wraps an existing tree. Both reach the private
 * constructor, which takes the text view from slot 1 of the mapBindings array, tags the root and
 * queues a first bind pass through invalidateAll.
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
 * Binding for R.layout.item_app_log.
 */
public class ItemAppLogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvAppLog;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_app_log, 1);
  }

  public ItemAppLogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 2 slots: slot 0 for the root and slot 1 for tv_app_log, as mapped in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private ItemAppLogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tvAppLog = (android.widget.TextView) bindings[1];
    // The tag lets bind find this binding again for the same root view.
    setRootTag(root);
    invalidateAll();
  }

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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor passes 0 observed fields to the superclass, so no field change ever concerns
    // this binding.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
  }

  @NonNull
  public static ItemAppLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the row is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAppLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAppLogBinding>inflateInternal(inflater, R.layout.item_app_log, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAppLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAppLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemAppLogBinding>inflateInternal(inflater, R.layout.item_app_log, null, false, component);
  }

  public static ItemAppLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppLogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_app_log.
    return (ItemAppLogBinding)bind(component, view, R.layout.item_app_log);
  }

}
