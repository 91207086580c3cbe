/*
 * Binds the ViewPager, the tab_dot TabLayout and the b_nav Button of the activity_intro layout to
 * final typed fields; nothing in the layout is data-bound. The views are found once at
 * construction through sViewsWithIds and cast by index. Afterwards only the lock-guarded mDirty
 * flag changes, set by invalidateAll and cleared by executeBindings. Static inflate creates the
 * view tree, and bind attaches to an existing one.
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
 * Binding for R.layout.activity_intro.
 */
public class ActivityIntroBinding extends ViewDataBinding {
  @NonNull
  public final androidx.viewpager.widget.ViewPager pager;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabDot;

  @NonNull
  public final android.widget.Button bNav;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The slots are pager 1, tab_dot 2 and b_nav 3. These are the indices the private constructor
    // casts, inside a four-slot array.
    sViewsWithIds.put(R.id.pager, 1);
    sViewsWithIds.put(R.id.tab_dot, 2);
    sViewsWithIds.put(R.id.b_nav, 3);
  }

  public ActivityIntroBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The null for the includes argument means no included layouts are bound into slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActivityIntroBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.pager = (androidx.viewpager.widget.ViewPager) bindings[1];
    this.tabDot = (com.google.android.material.tabs.TabLayout) bindings[2];
    // If the view under b_nav is not a Button, this cast throws ClassCastException during
    // construction.
    this.bNav = (android.widget.Button) bindings[3];
    setRootTag(root);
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
    synchronized (this) {
      // Returns true from construction until the first binding pass, and again after every
      // invalidateAll.
      return mDirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable is registered, so no change notification leads to a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on to the overload that takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, null, false, component);
  }

  public static ActivityIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_intro tree.
    return (ActivityIntroBinding)bind(component, view, R.layout.activity_intro);
  }

}
