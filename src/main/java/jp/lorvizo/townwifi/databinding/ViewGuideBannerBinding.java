/*
 * Binds the guide banner layout, exposing the banner view and its close button. Static inflate and
 * bind calls resolve view_guide_banner through the data binding library. The constructors pick the
 * two views out of a three-slot array filled by id. A dirty flag under the binding's lock marks
 * pending work: invalidateAll raises it with a rebind request and executeBindings lowers it.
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
 * Binding for R.layout.view_guide_banner.
 */
public class ViewGuideBannerBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final android.view.View bannerGuide;

  @NonNull
  public final android.widget.ImageButton ibCloseBanner;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The banner takes slot 1 and the close button slot 2; the constructor reads them back by the
    // same numbers.
    sViewsWithIds.put(R.id.banner_guide, 1);
    sViewsWithIds.put(R.id.ib_close_banner, 2);
  }

  public ViewGuideBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is one past the highest slot, 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ViewGuideBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.bannerGuide = (android.view.View) bindings[1];
    this.ibCloseBanner = (android.widget.ImageButton) bindings[2];
    // Tags the root so bind on the same view later returns this binding.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * True from the start so a new binding counts as pending.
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
    // Returns false for every id, since the banner holds no variables.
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
  public static ViewGuideBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewGuideBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ViewGuideBannerBinding>inflateInternal(inflater, R.layout.view_guide_banner, root, attachToRoot, component);
  }

  @NonNull
  public static ViewGuideBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewGuideBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attach, leaving placement to the caller.
    return ViewDataBinding.<ViewGuideBannerBinding>inflateInternal(inflater, R.layout.view_guide_banner, null, false, component);
  }

  public static ViewGuideBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewGuideBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves view against view_guide_banner and casts the result to this type.
    return (ViewGuideBannerBinding)bind(component, view, R.layout.view_guide_banner);
  }

}
