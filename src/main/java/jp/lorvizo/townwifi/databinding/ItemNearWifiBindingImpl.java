/*
 * Binds the near-Wi-Fi row layout. The public constructor collects its five id-tagged views into
 * an array and passes them up to the parent, each cast to its widget type. A dirty flag, guarded
 * by the binding's own lock, tracks pending work: setModel and invalidateAll raise it and request
 * a rebind, and executeBindings lowers it.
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
 * Implementation of ItemNearWifiBinding: its views are found by id.
 */
public class ItemNearWifiBindingImpl extends ItemNearWifiBinding {
  /**
   * Maps each view id to its slot in the bindings array that the constructor reads, using slots 1
   * to 5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_wifi, 1);
    sViewsWithIds.put(R.id.iv_wifi_kind, 2);
    sViewsWithIds.put(R.id.tv_wifi_kind_label, 3);
    sViewsWithIds.put(R.id.tv_wifi_name, 4);
    sViewsWithIds.put(R.id.tv_wifi_status, 5);
  }

  public ItemNearWifiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the array length: the highest slot used here, 5, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ItemNearWifiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]);
    // Tags the root view with this binding so a later bind on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setModel(@Nullable jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi value) {
    this.mModel = value;
    invalidateAll();
  }

  /**
   * Starts true so a fresh binding counts as pending before its first pass.
   */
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
    // Returns false for every id, so nothing is taken through this generic path; the model goes in
    // through setModel.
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
  }
}
