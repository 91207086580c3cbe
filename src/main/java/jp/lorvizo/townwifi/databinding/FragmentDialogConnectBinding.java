/*
 * Gives typed access to six id-tagged views of the fragment_dialog_connect layout: a title text, a
 * ConstraintLayout Group, a passphrase text, an image button, a checkbox and a button.
 * ViewDataBinding's mapBindings fills an array by view id, and the private constructor casts each
 * slot into its final field. The layout binds no variables. A dirty flag guarded by the lock on
 * this is the only mutable state; invalidateAll sets it and executeBindings clears it.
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
 * Binding for R.layout.fragment_dialog_connect.
 */
public class FragmentDialogConnectBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final androidx.constraintlayout.widget.Group gPassphrase;

  @NonNull
  public final android.widget.TextView tvPassphrase;

  @NonNull
  public final android.widget.ImageButton ibCopy;

  @NonNull
  public final android.widget.CheckBox cbDontAskAgain;

  @NonNull
  public final android.widget.Button bNext;

  /**
   * Mapped ids take slots 1 to 6. For example, R.id.cb_dont_ask_again maps to slot 5, which the
   * constructor casts to CheckBox.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.g_passphrase, 2);
    sViewsWithIds.put(R.id.tv_passphrase, 3);
    sViewsWithIds.put(R.id.ib_copy, 4);
    sViewsWithIds.put(R.id.cb_dont_ask_again, 5);
    sViewsWithIds.put(R.id.b_next, 6);
  }

  public FragmentDialogConnectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots hold indexes 0 to 6. A mapped id missing from the layout leaves its slot null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private FragmentDialogConnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tvTitle = (android.widget.TextView) bindings[1];
    // gPassphrase is a ConstraintLayout Group, which applies visibility to the views it
    // references.
    this.gPassphrase = (androidx.constraintlayout.widget.Group) bindings[2];
    this.tvPassphrase = (android.widget.TextView) bindings[3];
    // A view with id ib_copy that is not an ImageButton makes this cast throw.
    this.ibCopy = (android.widget.ImageButton) bindings[4];
    this.cbDontAskAgain = (android.widget.CheckBox) bindings[5];
    this.bNext = (android.widget.Button) bindings[6];
    // Tags the root so that later bind calls on this view return this object.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Kept under the lock on this, because rebind requests and executeBindings may run on different
   * threads.
   */
  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // The request is made after the flag is set and outside the lock.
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
    // The layout has no variables, so nothing is accepted.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so no change causes a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The binding has no expressions, so the rebind only marks it clean.
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentDialogConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogConnectBinding>inflateInternal(inflater, R.layout.fragment_dialog_connect, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the returned root is neither attached nor given parent layout parameters.
    return ViewDataBinding.<FragmentDialogConnectBinding>inflateInternal(inflater, R.layout.fragment_dialog_connect, null, false, component);
  }

  public static FragmentDialogConnectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogConnectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_dialog_connect.
    return (FragmentDialogConnectBinding)bind(component, view, R.layout.fragment_dialog_connect);
  }

}
