/*
 * Declares the abstract binding for the item_wifi_history layout. It exposes a logo image and
 * three text views for creation time, SSID and control status as final fields, and holds the
 * WifiHistory item for the row. setItem is left to the subclass, which marks itself dirty. The
 * inflate and bind overloads without a component pass DataBindingUtil's default component on, and
 * the overloads that take one hand the layout id to ViewDataBinding to build the concrete binding.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.model.WifiHistory;

public abstract class ItemWifiHistoryBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivWifiLogo;
    @NonNull
    public final TextView tvCreatedAt;
    @NonNull
    public final TextView tvSsid;
    @NonNull
    public final TextView tvWifiControl;
    /**
     * Bindable, so replacing it through setItem can be reported to listeners with
     * notifyPropertyChanged.
     */
    @Bindable
    protected WifiHistory mItem;

    /**
     * The local field count gives the number of observable fields the subclass tracks.
     */
    protected ItemWifiHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivWifiLogo, TextView tvCreatedAt, TextView tvSsid, TextView tvWifiControl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivWifiLogo = ivWifiLogo;
        this.tvCreatedAt = tvCreatedAt;
        this.tvSsid = tvSsid;
        this.tvWifiControl = tvWifiControl;
    }

    /**
     * Abstract because the dirty bits and rebind request live in the concrete class.
     */
    public abstract void setItem(@Nullable WifiHistory item);

    @Nullable
    public WifiHistory getItem() {
        return mItem;
    }

    @NonNull
    public static ItemWifiHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_wifi_history, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ItemWifiHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the row is added to root. Otherwise root only provides layout
        // parameters.
        return ViewDataBinding.<ItemWifiHistoryBinding>inflateInternal(inflater, R.layout.item_wifi_history, root, attachToRoot, component);
    }

    @NonNull
    public static ItemWifiHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_wifi_history, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ItemWifiHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the row's root layout parameters are inflated with nothing to
        // resolve them against.
        return ViewDataBinding.<ItemWifiHistoryBinding>inflateInternal(inflater, R.layout.item_wifi_history, null, false, component);
    }

    public static ItemWifiHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ItemWifiHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of this layout, and the result is cast to this
        // binding type.
        return (ItemWifiHistoryBinding)bind(component, view, R.layout.item_wifi_history);
    }
}
