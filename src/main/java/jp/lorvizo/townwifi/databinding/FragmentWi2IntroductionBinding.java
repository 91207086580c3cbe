/*
 * Wraps the views of the fragment_wi2_introduction layout so callers reach its button through a
 * field instead of a lookup. The inflate methods build the layout and the binding together, and
 * the bind methods wrap a view that already exists. Both routes end in the private constructor,
 * which maps views by id, tags the root and marks the binding dirty. The mDirty flag is shared,
 * under the object's lock, by invalidateAll, hasPendingBindings and executeBindings.
 * executeBindings only clears the flag, because this layout binds no data.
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
 * Binding for R.layout.fragment_wi2_introduction.
 */
public class FragmentWi2IntroductionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button bMoreDetails;

  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root, so
   * the button gets slot 1 and the array needs 2 slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.b_more_details, 1);
  }

  public FragmentWi2IntroductionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private FragmentWi2IntroductionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.bMoreDetails = (android.widget.Button) bindings[1];
    // Tags the root with this binding so that a later bind on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  @NonNull
  public android.widget.ScrollView getRoot() {
    // The cast throws ClassCastException unless the layout's root element is a ScrollView.
    return (android.widget.ScrollView) super.getRoot();
  }

  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    // The lock keeps the flag consistent when a rebind is requested off the UI thread while
    // executeBindings runs on it.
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
    // No variables exist here, so every id is refused.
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
  public static FragmentWi2IntroductionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWi2IntroductionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWi2IntroductionBinding>inflateInternal(inflater, R.layout.fragment_wi2_introduction, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWi2IntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWi2IntroductionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentWi2IntroductionBinding>inflateInternal(inflater, R.layout.fragment_wi2_introduction, null, false, component);
  }

  public static FragmentWi2IntroductionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWi2IntroductionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWi2IntroductionBinding)bind(component, view, R.layout.fragment_wi2_introduction);
  }

}
