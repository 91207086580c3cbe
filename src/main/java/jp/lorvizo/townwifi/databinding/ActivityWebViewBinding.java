/*
 * Binds four views of the activity_web_view layout to final typed fields: the toolbar, the
 * tv_title TextView, the pb_loading ProgressBar and the WebView. There are no variables or
 * expressions. The public constructor collects the views by ID into a five-slot array through
 * sViewsWithIds. The private constructor casts slots 1 to 4, tags the root and marks the binding
 * dirty. Static inflate builds the view tree and bind adopts an existing one; after that only the
 * lock-guarded mDirty flag changes.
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
 * Binding for R.layout.activity_web_view.
 */
public class ActivityWebViewBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.ProgressBar pbLoading;

  @NonNull
  public final android.webkit.WebView webView;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.pb_loading, 3);
    // web_view is index 4, the highest, so mapBindings is asked for 5 slots (0 to 4).
    sViewsWithIds.put(R.id.web_view, 4);
  }

  public ActivityWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ActivityWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
    this.tvTitle = (android.widget.TextView) bindings[2];
    this.pbLoading = (android.widget.ProgressBar) bindings[3];
    // Casting fails with ClassCastException if the web_view ID names a view that is not a WebView.
    this.webView = (android.webkit.WebView) bindings[4];
    setRootTag(root);
    // Starts a pass via requestRebind. Until it runs, hasPendingBindings returns true.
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
      return mDirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false since no observable field is registered; the 0 passed to super declares none.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Resetting mDirty is all a pass does here; the views keep whatever state callers set on
      // them.
      mDirty = false;
    }
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityWebViewBinding>inflateInternal(inflater, R.layout.activity_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebViewBinding>inflateInternal(inflater, R.layout.activity_web_view, null, false, component);
  }

  public static ActivityWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWebViewBinding)bind(component, view, R.layout.activity_web_view);
  }

}
