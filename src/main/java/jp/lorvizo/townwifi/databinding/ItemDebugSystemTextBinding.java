/*
 * Binds the item_debug_system_text row, which shows a label and a value for one
 * DebugActivity.SystemFragment.Data.Text. setData stores the entry and calls invalidateAll. The
 * later executeBindings pass clears mDirty under the lock and writes the label and the value to
 * the two text views. inflate builds the row from the layout and bind wraps an existing one;
 * either way, the private constructor fills tvLabel and tvValue from the mapBindings array.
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
 * Binding for R.layout.item_debug_system_text.
 */
public class ItemDebugSystemTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvLabel;

  @NonNull
  public final android.widget.TextView tvValue;

  @Nullable
  protected jp.lorvizo.townwifi.activity.DebugActivity.SystemFragment.Data.Text mData;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The tv_label id is also used by the action row binding; these slot numbers matter only
    // within this binding's own array.
    sViewsWithIds.put(R.id.tv_label, 1);
    sViewsWithIds.put(R.id.tv_value, 2);
  }

  public ItemDebugSystemTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root in 0, tv_label in 1 and tv_value in 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ItemDebugSystemTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tvLabel = (android.widget.TextView) bindings[1];
    this.tvValue = (android.widget.TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public void setData(@Nullable jp.lorvizo.townwifi.activity.DebugActivity.SystemFragment.Data.Text data) {
    this.mData = data;
    // There is no null check: a null entry is stored, and the next bind pass leaves both views as
    // they were.
    invalidateAll();
  }

  @Nullable
  public jp.lorvizo.townwifi.activity.DebugActivity.SystemFragment.Data.Text getData() {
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
    // Skipping on null avoids calling the getters on a missing entry, and the views keep their
    // previous text.
    if (mData != null) {
      this.tvLabel.setText(mData.getLabel());
      // String.valueOf turns the value into text, so the value need not already be a CharSequence.
      this.tvValue.setText(String.valueOf(mData.getValue()));
    }
  }

  @NonNull
  public static ItemDebugSystemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebugSystemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDebugSystemTextBinding>inflateInternal(inflater, R.layout.item_debug_system_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDebugSystemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebugSystemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemDebugSystemTextBinding>inflateInternal(inflater, R.layout.item_debug_system_text, null, false, component);
  }

  public static ItemDebugSystemTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDebugSystemTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDebugSystemTextBinding)bind(component, view, R.layout.item_debug_system_text);
  }

}
