/*
 * Pushes two int resource ids into the heading's title and message views. Each setter stores its
 * value, sets its own dirty bit (0x1 for the title, 0x2 for the message) and requests a rebind,
 * and invalidateAll sets 0x4. executeBindings clears the bits under the lock and updates only the
 * views whose bit or 0x4 is set. For example, after setTitleResId alone the flags are 0x1: 0x1 &
 * 0x6 is 0, so tvMessage is left alone, and 0x1 & 0x5 is 1, so tvTitle is rewritten.
 */
package jp.lorvizo.townwifi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.extensions.DatabindingKt;

public class ItemControlledWifiHeadingBindingImpl extends ItemControlledWifiHeadingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public ItemControlledWifiHeadingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: index 0 is bg, 1 is tvTitle and 2 is tvMessage, as the private constructor maps
    // them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemControlledWifiHeadingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.bg.setTag(null);
    this.tvMessage.setTag(null);
    this.tvTitle.setTag(null);
    // The constructor ends with invalidateAll, so both text views are set on the first pass, even
    // to 0 ids.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 lies in both masks used by executeBindings, so both views are rewritten.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // 23 and 12 are the ids the title and message setters pass to notifyPropertyChanged. The
      // (int) cast unboxes, so a null value throws NullPointerException and a non-Integer value
      // throws ClassCastException.
      if (23 == variableId) {
        setTitleResId((int) variable);
      }
      else if (12 == variableId) {
        setMessageResId((int) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setTitleResId(int TitleResId) {
    this.mTitleResId = TitleResId;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }
  @Override
  public void setMessageResId(int MessageResId) {
    this.mMessageResId = MessageResId;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is bound, so a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The bits are taken and cleared together under the lock, so a setter that runs during this
    // pass queues another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The values are read after the lock is released, so a setter that runs in between supplies
    // its newer value now and its bit causes one more pass.
    int titleResId = mTitleResId;
    int messageResId = mMessageResId;

    // Runs when the message bit 0x2 or the invalidate bit 0x4 is set.
    if ((dirtyFlags & 0x6L) != 0) {

        DatabindingKt.textId(this.tvMessage, messageResId);
    }
    // Runs when the title bit 0x1 or the invalidate bit 0x4 is set.
    if ((dirtyFlags & 0x5L) != 0) {

        DatabindingKt.textId(this.tvTitle, titleResId);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): titleResId
      flag 1 (0x2L): messageResId
      flag 2 (0x4L): null
    flag mapping end*/
}
