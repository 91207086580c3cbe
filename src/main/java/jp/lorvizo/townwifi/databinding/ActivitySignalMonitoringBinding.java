/*
 * Declares the typed view holder for the activity_signal_monitoring layout. It has ten final
 * public view fields, set once through the constructor, and one bindable slot, mViewModel. Callers
 * get an instance from one of the static inflate or bind methods. Each of these passes the same
 * layout id to ViewDataBinding.inflateInternal or bind, so the concrete subclass returned there
 * does the view lookup. The view model is written only through the abstract setViewModel, which
 * the subclass implements so that storing it also schedules a rebind. getViewModel just reads the
 * field back.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.activity.SignalMonitoringViewModel;

public abstract class ActivitySignalMonitoringBinding extends ViewDataBinding {
  @NonNull
  public final Button bReset;

  @NonNull
  public final SeekBar sbRssi;

  @NonNull
  public final SwitchCompat tgSignalMonitoring;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvRssi;

  @NonNull
  public final TextView tvRssiTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the last view model passed to setViewModel. It stays null until one is set, and the
   * subclass reads it each time it recomputes the views.
   */
  @Bindable
  protected SignalMonitoringViewModel mViewModel;

  protected ActivitySignalMonitoringBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bReset, SeekBar sbRssi, SwitchCompat tgSignalMonitoring, Toolbar toolbar,
      TextView tvHigh, TextView tvLow, TextView tvMessage, TextView tvRssi, TextView tvRssiTitle,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bReset = bReset;
    this.sbRssi = sbRssi;
    this.tgSignalMonitoring = tgSignalMonitoring;
    this.toolbar = toolbar;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvMessage = tvMessage;
    this.tvRssi = tvRssi;
    this.tvRssiTitle = tvRssiTitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable SignalMonitoringViewModel viewModel);

  @Nullable
  public SignalMonitoringViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySignalMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, so the deprecated four-argument overload is reached
    // with that component rather than a caller-supplied one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignalMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, LayoutInflater adds the inflated layout to root; with false, root
    // only supplies layout parameters and the view stays detached.
    return ViewDataBinding.<ActivitySignalMonitoringBinding>inflateInternal(inflater, R.layout.activity_signal_monitoring, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySignalMonitoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignalMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // the screen itself.
    return ViewDataBinding.<ActivitySignalMonitoringBinding>inflateInternal(inflater, R.layout.activity_signal_monitoring, null, false, component);
  }

  public static ActivitySignalMonitoringBinding bind(@NonNull View view) {
    // Delegates with the default component, so both bind overloads reach the same lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySignalMonitoringBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for an existing view by this layout id and casts the result to this
    // type.
    return (ActivitySignalMonitoringBinding)bind(component, view, R.layout.activity_signal_monitoring);
  }
}
