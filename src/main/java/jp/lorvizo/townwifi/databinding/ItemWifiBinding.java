/*
 * Declares the binding type for the item_wifi layout. It holds final references to the layout's
 * barrier, card, image and three text views, along with the bound WifiViewModel. Its static
 * factories either inflate the layout or bind a view that was already inflated.
 * ItemWifiBindingImpl supplies setItem and pushes the model's values into the views.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.model.WifiViewModel;

@SuppressWarnings("unchecked")
public abstract class ItemWifiBinding extends ViewDataBinding {
    /**
     * Last model handed to setItem, or null. getItem returns it and the subclass reads it when it
     * rebinds.
     */
    @Bindable
    protected WifiViewModel mItem;
    public final Barrier barrier;
    public final CardView cvRoot;
    public final ImageView ivImage;
    public final TextView tvDescription;
    public final TextView tvSpotsCountText;
    public final TextView tvSsid;

    /**
     * The subclass passes these view references already resolved from the array built by
     * mapBindings. _localFieldCount is the number of observable fields the binding tracks.
     */
    protected ItemWifiBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, CardView cvRoot, ImageView ivImage, TextView tvDescription, TextView tvSpotsCountText, TextView tvSsid) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.cvRoot = cvRoot;
        this.ivImage = ivImage;
        this.tvDescription = tvDescription;
        this.tvSpotsCountText = tvSpotsCountText;
        this.tvSsid = tvSsid;
    }

    public abstract void setItem(WifiViewModel item);

    public WifiViewModel getItem() {
        return mItem;
    }

    /**
     * Shorthand for the four-argument form using DataBindingUtil's default component. When
     * attachToRoot is false, root only supplies layout parameters for the inflated view.
     */
    public static ItemWifiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemWifiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ItemWifiBinding>inflateInternal(inflater, R.layout.item_wifi, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the returned root is not attached to any view group.
     */
    public static ItemWifiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemWifiBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<ItemWifiBinding>inflateInternal(inflater, R.layout.item_wifi, null, false, component);
    }

    /**
     * Binds a view already inflated from item_wifi instead of inflating a new one.
     */
    public static ItemWifiBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemWifiBinding bind(View view, Object component) {
        return (ItemWifiBinding)bind(component, view, R.layout.item_wifi);
    }
}
