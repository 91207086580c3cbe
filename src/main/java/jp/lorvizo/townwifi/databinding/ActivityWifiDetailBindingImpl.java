/*
 * Fills the Wi-Fi detail screen from two bound values: a Wi-Fi record and a humanized
 * saving-traffic figure. The constructor maps fifteen id-tagged views into an array and hands each
 * one, cast to its widget type, to the superclass. Each setter stores its value and marks the
 * whole binding dirty, which schedules executeBindings. That pass copies both values under the
 * instance lock and pushes them into the views. Neither value is observed, so a change inside a
 * Wi-Fi object reaches the views only when a setter or invalidateAll runs again.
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
import jp.lorvizo.townwifi.util.AnalysisUtil;

/**
 * Implementation of ActivityWifiDetailBinding: its views are found by id.
 */
public class ActivityWifiDetailBindingImpl extends ActivityWifiDetailBinding {
  /**
   * Maps each view id in the layout to its slot in the bindings array; slot 0 is not listed, and
   * slots 1 to 15 follow the order in which the superclass constructor takes the views.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.bg_control, 1);
    sViewsWithIds.put(R.id.bg_saving, 2);
    sViewsWithIds.put(R.id.bg_terms, 3);
    sViewsWithIds.put(R.id.bg_wifi, 4);
    sViewsWithIds.put(R.id.group_terms, 5);
    sViewsWithIds.put(R.id.iv_control, 6);
    sViewsWithIds.put(R.id.iv_wifi, 7);
    sViewsWithIds.put(R.id.toolbar, 8);
    sViewsWithIds.put(R.id.tv_control, 9);
    sViewsWithIds.put(R.id.tv_control_label, 10);
    sViewsWithIds.put(R.id.tv_name, 11);
    sViewsWithIds.put(R.id.tv_saving_byte, 12);
    sViewsWithIds.put(R.id.tv_saving_label, 13);
    sViewsWithIds.put(R.id.tv_ssids, 14);
    sViewsWithIds.put(R.id.tv_terms, 15);
  }

  public ActivityWifiDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 16 is one more than the highest slot, 15, so every mapped id has a place.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  private ActivityWifiDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts each slot to the widget type expected there; a view of another type in that slot
    // throws ClassCastException while the binding is built. The 0 tells the superclass there are
    // no observed local fields.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[4]
        , (androidx.constraintlayout.widget.Group) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (androidx.appcompat.widget.Toolbar) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]);
    // Tags the root with this binding so it can be found again from the view.
    setRootTag(root);
    // Marks everything dirty so the first executeBindings pass runs even if no setter is ever
    // called.
    invalidateAll();
  }

  @Override
  public void setSavingTraffic(@Nullable AnalysisUtil.HumanizedSavingTraffic value) {
    // Any change, including null, rebinds every view, not only the saving text.
    this.mSavingTraffic = value;
    invalidateAll();
  }

  @Override
  public void setWifi(@Nullable jp.lorvizo.townwifi.model.realm.Wifi value) {
    this.mWifi = value;
    invalidateAll();
  }

  /**
   * Starts true so a pass is pending from construction; it is read and written only under this
   * instance's lock.
   */
  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // Runs outside the lock and schedules executeBindings rather than running it here.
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
    // Returns false for every id, so no variable can be set by id; callers must use the typed
    // setters.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    jp.lorvizo.townwifi.model.realm.Wifi wifi;
    AnalysisUtil.HumanizedSavingTraffic savingTraffic;
    // Clears the flag and copies both values in one locked step; a setter that arrives after this
    // sets the flag again and schedules another pass, so its value is not lost.
    synchronized (this) {
      mDirty = false;
      wifi = mWifi;
      savingTraffic = mSavingTraffic;
    }
    // With a null Wi-Fi, the image, name, SSIDs, control text and terms row keep whatever they
    // last showed.
    if (wifi != null) {
      jp.lorvizo.townwifi.extensions.DatabindingKt.loadImage(this.ivWifi, wifi.getImageUrl());
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, wifi.getName());
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSsids, wifi.getFormattedSsids());
      jp.lorvizo.townwifi.extensions.DatabindingKt.textId(this.tvControl, wifi.getControlType().getStatusResId());
      // The terms row shows only for a Wi-Fi with terms of use.
      jp.lorvizo.townwifi.extensions.DatabindingKt.goneIf(this.groupTerms, wifi.getTermsUrl() == null);
    }
    // Likewise, a null saving value leaves the saving text unchanged.
    if (savingTraffic != null) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSavingByte, savingTraffic.getViewString());
    }
  }
}
