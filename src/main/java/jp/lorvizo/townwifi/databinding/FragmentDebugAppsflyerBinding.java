/*
 * Gives typed access to a media source input, a link text and a result text in the
 * fragment_debug_appsflyer layout; these are mapped by id when the binding is built. Static
 * inflate and bind helpers are included. No value or listener is bound: executeBindings only
 * clears the dirty flag, so the caller reads etMediaSource and writes tvLink and tvResult itself.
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
 * Binding for R.layout.fragment_debug_appsflyer.
 */
public class FragmentDebugAppsflyerBinding extends ViewDataBinding {
  /**
   * Slot 1; the EditText whose content the caller reads.
   */
  @NonNull
  public final android.widget.EditText etMediaSource;

  /**
   * Slot 2.
   */
  @NonNull
  public final android.widget.TextView tvLink;

  /**
   * Slot 3.
   */
  @NonNull
  public final android.widget.TextView tvResult;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Three ids plus the root's slot 0 give the size 4 passed to mapBindings.
    sViewsWithIds.put(R.id.et_media_source, 1);
    sViewsWithIds.put(R.id.tv_link, 2);
    sViewsWithIds.put(R.id.tv_result, 3);
  }

  public FragmentDebugAppsflyerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private FragmentDebugAppsflyerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed local fields.
    super(bindingComponent, root, 0);
    this.etMediaSource = (android.widget.EditText) bindings[1];
    this.tvLink = (android.widget.TextView) bindings[2];
    this.tvResult = (android.widget.TextView) bindings[3];
    setRootTag(root);
    // Marks a pass pending, so hasPendingBindings starts out true.
    invalidateAll();
  }

  /**
   * Read and written only under the instance lock.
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
    // There are no variables, so this returns false for every id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Text in the three views stays as the caller set it, since this pass writes nothing.
    synchronized (this) {
      mDirty = false;
    }
  }

  @NonNull
  public static FragmentDebugAppsflyerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether root receives the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDebugAppsflyerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDebugAppsflyerBinding>inflateInternal(inflater, R.layout.fragment_debug_appsflyer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDebugAppsflyerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDebugAppsflyerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentDebugAppsflyerBinding>inflateInternal(inflater, R.layout.fragment_debug_appsflyer, null, false, component);
  }

  public static FragmentDebugAppsflyerBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_debug_appsflyer.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugAppsflyerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDebugAppsflyerBinding)bind(component, view, R.layout.fragment_debug_appsflyer);
  }

}
