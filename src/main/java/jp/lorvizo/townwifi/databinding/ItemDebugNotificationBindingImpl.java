/*
 * Finds the b_run button and the tv_ssid text view by id for ItemDebugNotificationBinding, and
 * shows the label of a DebugNotificationItem. setItem stores the item in mItem and calls
 * invalidateAll. The queued executeBindings pass then clears mDirty and copies the item's label
 * into tvSsid.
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
 * Implementation of ItemDebugNotificationBinding: its views are found by id.
 */
public class ItemDebugNotificationBindingImpl extends ItemDebugNotificationBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.b_run, 1);
    sViewsWithIds.put(R.id.tv_ssid, 2);
  }

  public ItemDebugNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ItemDebugNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The two casts follow the slot order of sViewsWithIds: b_run in slot 1 and tv_ssid in slot 2.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.TextView) bindings[2]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setItem(@Nullable jp.lorvizo.townwifi.activity.DebugNotificationItem value) {
    this.mItem = value;
    // The text view updates on the next bind pass, not during this call.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    // With a null item, the text view keeps whatever text it showed before, such as a label from
    // an earlier item.
    if (mItem != null) {
      this.tvSsid.setText(mItem.getLabel());
    }
  }
}
