/*
 * Fills the item_controlled_wifi views from a ControlledWifiListActivity.ControlledWifiItem.
 * setItem stores the item, sets a dirty bit and requests a rebind. executeBindings later takes and
 * clears the bits under the lock, reads the item's imageUrl, ng and ssid, and writes the image and
 * its visibility, the switch state, the label text and colour, and the SSID text. mDirtyFlags is
 * shared by the setters and executeBindings and is guarded by synchronized(this). The constructor
 * calls invalidateAll so the first pass runs even if no item is ever set.
 */
package jp.lorvizo.townwifi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.activity.ControlledWifiListActivity;
import jp.lorvizo.townwifi.extensions.DatabindingKt;

public class ItemControlledWifiBindingImpl extends ItemControlledWifiBinding {

  /**
   * No included layouts and no id-only views, so mapBindings collects only the views it finds by
   * their binding tags.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public ItemControlledWifiBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills a five-slot array, one slot per view; the private constructor maps slot 0
    // to bg, 1 to ivImage, 2 to tvSsid, 3 to tvAutoConnection and 4 to tgAutoConnection.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemControlledWifiBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, which fits onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[1]
        , (SwitchCompat) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    // Each view's tag is cleared once the view has been mapped.
    this.bg.setTag(null);
    this.ivImage.setTag(null);
    this.tgAutoConnection.setTag(null);
    this.tvAutoConnection.setTag(null);
    this.tvSsid.setTag(null);
    setRootTag(root);
    // Forces the first executeBindings pass, so the views start in the null-item state.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the bits with 0x2, the flag not tied to item. It still falls inside the 0x3
        // mask, so every view is rewritten.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True while any dirty bit has not yet been consumed by executeBindings.
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // 9 is the id setItem reports through notifyPropertyChanged. Any other id returns false so
      // the caller knows it was not handled. A value of the wrong type fails the cast with
      // ClassCastException.
      if (9 == variableId) {
        setItem((ControlledWifiListActivity.ControlledWifiItem) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable ControlledWifiListActivity.ControlledWifiItem Item) {
    // The field is written before the bit is set, so the rebind that follows reads the new item.
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is tracked, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies the bits and clears them inside the lock. A setItem that arrives during this pass
    // sets fresh bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemSsid = null;
    java.lang.String itemImageUrl = null;
    int tvAutoConnectionTvAutoConnectionMdGrey500TvAutoConnectionColorPrimary = 0;
    java.lang.String itemNgBooleanTrueStringControlledWifiListAutoConnectionOffItemNgBooleanFalseStringControlledWifiListAutoConnectionOn = null;
    boolean imageVisible = false;
    boolean itemNg = false;
    ControlledWifiListActivity.ControlledWifiItem item = mItem;

    // Runs on either the item bit 0x1 or the invalidate bit 0x2.
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null item, imageUrl and ssid stay null and itemNg stays false, so the image is
        // hidden, the switch is unchecked, and the label gets the _on string in md_grey_500.
        if (item != null) {
          // read item.imageUrl
          itemImageUrl = item.getImageUrl();
          // read item.ng
          itemNg = item.isNg();
          // read item.ssid
          itemSsid = item.getSsid();
        }
      if((dirtyFlags & 0x3L) != 0) {
        if(itemNg) {
            dirtyFlags |= 0x28L;
        }
        else {
            dirtyFlags |= 0x14L;
        }
      }
        // read item.imageUrl != null
        imageVisible = (itemImageUrl) != (null);
        // read item.ng ? @color/colorPrimary : @color/md_grey_500
        tvAutoConnectionTvAutoConnectionMdGrey500TvAutoConnectionColorPrimary = ((itemNg) ? (getColorFromResource(tvAutoConnection, R.color.colorPrimary)) : (getColorFromResource(tvAutoConnection, R.color.md_grey_500)));
        // read item.ng ? @string/controlled_wifi_list_auto_connection_off : @string/controlled_wifi_list_auto_connection_on
        itemNgBooleanTrueStringControlledWifiListAutoConnectionOffItemNgBooleanFalseStringControlledWifiListAutoConnectionOn = ((itemNg) ? (tvAutoConnection.getResources().getString(R.string.controlled_wifi_list_auto_connection_off)) : (tvAutoConnection.getResources().getString(R.string.controlled_wifi_list_auto_connection_on)));
    }

    // Uses the same mask as the computation above, so the views are written only when fresh values
    // were just derived.
    if ((dirtyFlags & 0x3L) != 0) {

        // loadImage is called even for a null URL; the visibleIf call right after it hides the
        // view in that case.
        DatabindingKt.loadImage(this.ivImage, itemImageUrl);
        DatabindingKt.visibleIf(this.ivImage, imageVisible);
        // The switch is checked exactly when itemNg is true, the same case in which the label
        // shows the _off string in colorPrimary.
        CompoundButtonBindingAdapter.setChecked(this.tgAutoConnection, itemNg);
        TextViewBindingAdapter.setText(this.tvAutoConnection, itemNgBooleanTrueStringControlledWifiListAutoConnectionOffItemNgBooleanFalseStringControlledWifiListAutoConnectionOn);
        this.tvAutoConnection.setTextColor(tvAutoConnectionTvAutoConnectionMdGrey500TvAutoConnectionColorPrimary);
        TextViewBindingAdapter.setText(this.tvSsid, itemSsid);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
