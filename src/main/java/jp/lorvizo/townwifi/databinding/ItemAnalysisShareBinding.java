/*
 * Binds the item_analysis_share row layout, exposing its icon view and holding one AnalysisShare
 * item for the row. setItem stores the item and calls invalidateAll, which sets mDirty and asks
 * for a rebind. executeBindings then clears the flag without writing to any view, so the icon
 * changes only through the public ivAnalysisShareIcon field. Rows are built by the inflate methods
 * or by bind on an inflated view, and both paths end in the constructor.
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
 * Binding for R.layout.item_analysis_share.
 */
public class ItemAnalysisShareBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAnalysisShareIcon;

  @Nullable
  protected jp.lorvizo.townwifi.fragment.AnalysisFragment.AnalysisShare mItem;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The icon takes slot 1 of the array that mapBindings fills, because slot 0 is reserved for
    // the root.
    sViewsWithIds.put(R.id.iv_analysis_share_icon, 1);
  }

  public ItemAnalysisShareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private ItemAnalysisShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivAnalysisShareIcon = (android.widget.ImageView) bindings[1];
    setRootTag(root);
    // Marks the new binding dirty so that the first frame runs executeBindings.
    invalidateAll();
  }

  public void setItem(@Nullable jp.lorvizo.townwifi.fragment.AnalysisFragment.AnalysisShare item) {
    // There is no null check: a null item is stored, and getItem returns it.
    this.mItem = item;
    invalidateAll();
  }

  @Nullable
  public jp.lorvizo.townwifi.fragment.AnalysisFragment.AnalysisShare getItem() {
    return mItem;
  }

  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // requestRebind schedules executeBindings for a later frame rather than running it at once.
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
    // Returning false for every id means the item can be set only through setItem.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag under the lock lets hasPendingBindings report false once the pass has
      // run.
      mDirty = false;
    }
  }

  @NonNull
  public static ItemAnalysisShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAnalysisShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAnalysisShareBinding>inflateInternal(inflater, R.layout.item_analysis_share, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAnalysisShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAnalysisShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemAnalysisShareBinding>inflateInternal(inflater, R.layout.item_analysis_share, null, false, component);
  }

  public static ItemAnalysisShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAnalysisShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAnalysisShareBinding)bind(component, view, R.layout.item_analysis_share);
  }

}
