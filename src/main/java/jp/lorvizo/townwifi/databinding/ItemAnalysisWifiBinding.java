/*
 * Binds the item_analysis_wifi row: an image view, a text view for bytes, and two untyped values,
 * analysis and wifi. Each setter stores its value and calls invalidateAll, which raises mDirty and
 * schedules executeBindings. That pass only lowers the flag, so neither value is written to the
 * views here; the views are changed through the public fields. The inflate and bind methods both
 * create the binding through the constructor, which fills the fields from the mapBindings array.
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
 * Binding for R.layout.item_analysis_wifi.
 */
public class ItemAnalysisWifiBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAnalysisWifi;

  @NonNull
  public final android.widget.TextView tvAnalysisWifiBytes;

  /**
   * Typed as Object, so any value, including null, can be stored without a cast.
   */
  @Nullable
  protected Object mAnalysis;

  @Nullable
  protected Object mWifi;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 1 and 2 follow the root in slot 0, which is why mapBindings below is asked for 3
    // slots.
    sViewsWithIds.put(R.id.iv_analysis_wifi, 1);
    sViewsWithIds.put(R.id.tv_analysis_wifi_bytes, 2);
  }

  public ItemAnalysisWifiBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ItemAnalysisWifiBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivAnalysisWifi = (android.widget.ImageView) bindings[1];
    this.tvAnalysisWifiBytes = (android.widget.TextView) bindings[2];
    setRootTag(root);
    // Starts dirty, so a first bind pass is queued even before any setter is called.
    invalidateAll();
  }

  public void setAnalysis(@Nullable Object analysis) {
    this.mAnalysis = analysis;
    invalidateAll();
  }

  @Nullable
  public Object getAnalysis() {
    return mAnalysis;
  }

  public void setWifi(@Nullable Object wifi) {
    // Each setter marks the binding dirty, so the order in which wifi and analysis are set does
    // not matter.
    this.mWifi = wifi;
    invalidateAll();
  }

  @Nullable
  public Object getWifi() {
    return mWifi;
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
      // True from construction until the first executeBindings pass, and true again after any
      // setter.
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
  }

  @NonNull
  public static ItemAnalysisWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAnalysisWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAnalysisWifiBinding>inflateInternal(inflater, R.layout.item_analysis_wifi, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAnalysisWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAnalysisWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemAnalysisWifiBinding>inflateInternal(inflater, R.layout.item_analysis_wifi, null, false, component);
  }

  public static ItemAnalysisWifiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAnalysisWifiBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAnalysisWifiBinding)bind(component, view, R.layout.item_analysis_wifi);
  }

}
