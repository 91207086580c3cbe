/*
 * Declares the bound views and the model variable for the Wi2 screen layout. A concrete subclass
 * implements setModel and reacts to changes in the model. Every static inflate and bind overload
 * ends in a ViewDataBinding helper with the activity_wi2 layout. When no binding component is
 * given, they use whatever DataBindingUtil reports as the default.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.activity.Wi2Activity;

public abstract class ActivityWi2Binding extends ViewDataBinding {
  @NonNull
  public final MaterialButton bConnect;

  @NonNull
  public final ImageView ivNavigationArrow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNavigation;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Holds the last model passed to setModel, and stays null until one is set.
   */
  @Bindable
  protected Wi2Activity.ViewModel mModel;

  /**
   * _localFieldCount is the number of observable objects the subclass tracks. The view arguments
   * come from the subclass's mapped view array.
   */
  protected ActivityWi2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton bConnect, ImageView ivNavigationArrow, ProgressBar progressBar,
      TabLayout tabLayout, Toolbar toolbar, TextView tvNavigation, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bConnect = bConnect;
    this.ivNavigationArrow = ivNavigationArrow;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvNavigation = tvNavigation;
    this.viewPager = viewPager;
  }

  /**
   * Implementations must also register the model for change notices and schedule a rebind, as
   * ActivityWi2BindingImpl does.
   */
  public abstract void setModel(@Nullable Wi2Activity.ViewModel model);

  @Nullable
  public Wi2Activity.ViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityWi2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the current default component, which may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWi2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_wi2 into root, or attaches it there when attachToRoot is true, and returns
    // its binding typed as this class.
    return ViewDataBinding.<ActivityWi2Binding>inflateInternal(inflater, R.layout.activity_wi2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWi2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWi2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with no parent and no attaching.
    return ViewDataBinding.<ActivityWi2Binding>inflateInternal(inflater, R.layout.activity_wi2, null, false, component);
  }

  public static ActivityWi2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWi2Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout. The cast assumes the view really came from
    // activity_wi2.
    return (ActivityWi2Binding)bind(component, view, R.layout.activity_wi2);
  }
}
