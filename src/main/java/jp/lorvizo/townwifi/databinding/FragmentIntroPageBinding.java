/*
 * Binds the intro page layout's image view and two text views to an IntroPageParams value.
 * setParams stores the value and schedules a rebind. executeBindings then clears the dirty flag
 * and pushes the image id and the two string resource ids from the params into the views. Views
 * are located once, through the slot array built from sViewsWithIds, and cast into final fields by
 * the private constructor.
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
 * Binding for R.layout.fragment_intro_page.
 */
public class FragmentIntroPageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivImage;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvDesc;

  /**
   * Null until setParams is called; while it is null, a rebind leaves the three views as inflated.
   */
  @Nullable
  protected jp.lorvizo.townwifi.activity.IntroActivity.IntroPageParams mParams;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_image, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.tv_desc, 3);
  }

  public FragmentIntroPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: indices 1 to 3 come from sViewsWithIds, and slot 0 is read by no field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private FragmentIntroPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivImage = (android.widget.ImageView) bindings[1];
    this.tvTitle = (android.widget.TextView) bindings[2];
    this.tvDesc = (android.widget.TextView) bindings[3];
    setRootTag(root);
    // Starts dirty, so the first scheduled rebind applies whatever params have been set by then.
    invalidateAll();
  }

  /**
   * Each call, even with the same value or with null, marks the binding dirty and requests another
   * rebind.
   */
  public void setParams(@Nullable jp.lorvizo.townwifi.activity.IntroActivity.IntroPageParams params) {
    this.mParams = params;
    invalidateAll();
  }

  @Nullable
  public jp.lorvizo.townwifi.activity.IntroActivity.IntroPageParams getParams() {
    return mParams;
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
      return mDirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so params can only be supplied through setParams.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only the flag is changed under the lock; mParams is read afterwards without holding it.
    synchronized (this) {
      mDirty = false;
    }
    // setText receives an int here, so each value is treated as a string resource id and resolved,
    // not shown as a number.
    if (mParams != null) {
      this.ivImage.setImageResource(mParams.getImageResId());
      this.tvTitle.setText(mParams.getTitleResId());
      this.tvDesc.setText(mParams.getDescResId());
    }
  }

  @NonNull
  public static FragmentIntroPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIntroPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIntroPageBinding>inflateInternal(inflater, R.layout.fragment_intro_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIntroPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIntroPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached and with no parent, leaving attachment to the caller.
    return ViewDataBinding.<FragmentIntroPageBinding>inflateInternal(inflater, R.layout.fragment_intro_page, null, false, component);
  }

  public static FragmentIntroPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIntroPageBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding the library returns for view and fragment_intro_page.
    return (FragmentIntroPageBinding)bind(component, view, R.layout.fragment_intro_page);
  }

}
