/*
 * Declares the abstract binding for the item_saving_traffic_wifi layout: a logo image, a usage
 * text and a name text held as final fields, plus the SavingWifiTraffic item shown in the row. The
 * subclass implements setItem so that it can mark itself dirty. The static inflate and bind
 * overloads without a component pass DataBindingUtil's default component to the overloads that
 * take one. Those overloads hand the layout id to ViewDataBinding, which builds the concrete
 * binding.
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
import jp.lorvizo.townwifi.fragment.SavingTrafficFragment;

public abstract class ItemSavingTrafficWifiBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivWifiLogo;
    @NonNull
    public final TextView tvUsage;
    @NonNull
    public final TextView tvWifiName;
    /**
     * Bindable, so listeners can be told through notifyPropertyChanged when setItem replaces it.
     */
    @Bindable
    protected SavingTrafficFragment.SavingWifiTraffic mItem;

    /**
     * The local field count is the number of observable fields the subclass tracks, and it is
     * passed on to ViewDataBinding.
     */
    protected ItemSavingTrafficWifiBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivWifiLogo, TextView tvUsage, TextView tvWifiName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivWifiLogo = ivWifiLogo;
        this.tvUsage = tvUsage;
        this.tvWifiName = tvWifiName;
    }

    /**
     * Abstract because the dirty flags and rebind request belong to the concrete class.
     */
    public abstract void setItem(@Nullable SavingTrafficFragment.SavingWifiTraffic item);

    @Nullable
    public SavingTrafficFragment.SavingWifiTraffic getItem() {
        return mItem;
    }

    @NonNull
    public static ItemSavingTrafficWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_saving_traffic_wifi, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ItemSavingTrafficWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated row is added to root. With false, root only supplies
        // layout parameters.
        return ViewDataBinding.<ItemSavingTrafficWifiBinding>inflateInternal(inflater, R.layout.item_saving_traffic_wifi, root, attachToRoot, component);
    }

    @NonNull
    public static ItemSavingTrafficWifiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_saving_traffic_wifi, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ItemSavingTrafficWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root and no attach, the row's root layout parameters have no parent to be
        // resolved against.
        return ViewDataBinding.<ItemSavingTrafficWifiBinding>inflateInternal(inflater, R.layout.item_saving_traffic_wifi, null, false, component);
    }

    public static ItemSavingTrafficWifiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ItemSavingTrafficWifiBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of this layout, and the result is cast to this
        // binding type.
        return (ItemSavingTrafficWifiBinding)bind(component, view, R.layout.item_saving_traffic_wifi);
    }
}
