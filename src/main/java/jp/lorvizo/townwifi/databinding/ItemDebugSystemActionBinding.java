/*
 * Binds the item_debug_system_action row, which shows a label and an action button for one
 * DebugActivity.SystemFragment.Data.Action. setData stores the action and calls invalidateAll,
 * which sets mDirty and schedules executeBindings. That pass clears the flag and copies the label
 * and the action name into the two views. Rows come from the inflate methods or from bind on an
 * existing view, and both end in the private constructor, which picks the views out of the
 * mapBindings array.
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
 * Binding for R.layout.item_debug_system_action.
 */
public class ItemDebugSystemActionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvLabel;

  @NonNull
  public final android.widget.Button bAction;

  @Nullable
  protected jp.lorvizo.townwifi.activity.DebugActivity.SystemFragment.Data.Action mData;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 1 is tv_label and slot 2 is b_action, matching the indexes the constructor reads; slot
    // 0 is the root.
    sViewsWithIds.put(R.id.tv_label, 1);
    sViewsWithIds.put(R.id.b_action, 2);
  }

  public ItemDebugSystemActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots are needed: the root plus the two mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ItemDebugSystemActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tvLabel = (android.widget.TextView) bindings[1];
    this.bAction = (android.widget.Button) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public void setData(@Nullable jp.lorvizo.townwifi.activity.DebugActivity.SystemFragment.Data.Action data) {
    this.mData = data;
    // The views change only when the queued bind pass runs, so reading tvLabel right after setData
    // can still show the old text.
    invalidateAll();
  }

  @Nullable
  public jp.lorvizo.townwifi.activity.DebugActivity.SystemFragment.Data.Action getData() {
    return mData;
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    // A null action skips both setText calls, so the row keeps the text it had. If setData(null)
    // follows setData(a), the views still show a's label and action name.
    if (mData != null) {
      this.tvLabel.setText(mData.getLabel());
      // The button's caption is the action name, which is separate from the label in tvLabel.
      this.bAction.setText(mData.getActionName());
    }
  }

  @NonNull
  public static ItemDebugSystemActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebugSystemActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDebugSystemActionBinding>inflateInternal(inflater, R.layout.item_debug_system_action, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDebugSystemActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebugSystemActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemDebugSystemActionBinding>inflateInternal(inflater, R.layout.item_debug_system_action, null, false, component);
  }

  public static ItemDebugSystemActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDebugSystemActionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDebugSystemActionBinding)bind(component, view, R.layout.item_debug_system_action);
  }

}
