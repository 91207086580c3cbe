/*
 * Exposes the heading and message text views of the dialog_wi2_error layout, which are mapped by
 * id when the binding is built, plus static inflate and bind helpers. Nothing is bound from data:
 * executeBindings only clears the dirty flag, so the caller sets both texts directly on the
 * fields.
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
 * Binding for R.layout.dialog_wi2_error.
 */
public class DialogWi2ErrorBinding extends ViewDataBinding {
  /**
   * Slot 1 of the bindings array.
   */
  @NonNull
  public final android.widget.TextView tvHeading;

  /**
   * Slot 2 of the bindings array.
   */
  @NonNull
  public final android.widget.TextView tvMessage;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Two ids in slots 1 and 2, plus the root's slot 0, give the size 3 passed to mapBindings.
    sViewsWithIds.put(R.id.tv_heading, 1);
    sViewsWithIds.put(R.id.tv_message, 2);
  }

  public DialogWi2ErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private DialogWi2ErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed fields, since nothing here is observable.
    super(bindingComponent, root, 0);
    this.tvHeading = (android.widget.TextView) bindings[1];
    this.tvMessage = (android.widget.TextView) bindings[2];
    setRootTag(root);
    // Marks the binding dirty so a first pass runs, which here only clears the flag.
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
    // True until the first scheduled pass has run.
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // There are no variables to set, so this returns false for every id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Text the caller set on the views survives a rebind, because this pass writes nothing.
    synchronized (this) {
      mDirty = false;
    }
  }

  @NonNull
  public static DialogWi2ErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form of inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWi2ErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<DialogWi2ErrorBinding>inflateInternal(inflater, R.layout.dialog_wi2_error, root, attachToRoot, component);
  }

  @NonNull
  public static DialogWi2ErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the dialog content comes back on its own.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWi2ErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogWi2ErrorBinding>inflateInternal(inflater, R.layout.dialog_wi2_error, null, false, component);
  }

  public static DialogWi2ErrorBinding bind(@NonNull View view) {
    // For a view already inflated from dialog_wi2_error.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWi2ErrorBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogWi2ErrorBinding)bind(component, view, R.layout.dialog_wi2_error);
  }

}
