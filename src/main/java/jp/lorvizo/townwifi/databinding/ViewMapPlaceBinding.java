/*
 * Declares the binding type for the view_map_place layout. It keeps eight bindable values:
 * address, category, image URL, name, speed, SSID, star count and website. It also keeps final
 * references to the buttons, groups, guidelines, images and text views the layout exposes. The
 * abstract setters are implemented by ViewMapPlaceBindingImpl, which turns each value change into
 * view updates, while the getters only return the stored values. Static factories inflate the
 * layout or bind an existing view.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

@SuppressWarnings("unchecked")
public abstract class ViewMapPlaceBinding extends ViewDataBinding {
    @Bindable
    protected String mAddress;
    @Bindable
    protected String mCategory;
    @Bindable
    protected String mImageUrl;
    @Bindable
    protected String mName;
    @Bindable
    protected String mSpeed;
    @Bindable
    protected String mSsid;
    /**
     * The star count is a plain int, so it starts at 0 and cannot be null, unlike the string
     * values.
     */
    @Bindable
    protected int mStars;
    @Bindable
    protected String mWebsite;
    /**
     * The views are public and final so callers can reach them directly; the subclass writes bound
     * values into only some of them.
     */
    public final Button bNavigate;
    public final Button bWebsite;
    public final ConstraintLayout clSpeed;
    public final View dividerWebsite;
    public final Group groupAddress;
    public final Group groupCategory;
    public final Group groupSpeed;
    public final Group groupSsid;
    public final Group groupWebsite;
    /**
     * Guidelines and Groups are ConstraintLayout helpers. A Group applies its visibility to every
     * view it references, so one call can show or hide a whole set of views.
     */
    public final Guideline guidelineBottom;
    public final Guideline guidelineTop;
    public final ImageView ivStar1;
    public final ImageView ivStar2;
    public final ImageView ivStar3;
    public final ImageView ivWifi;
    public final TextView tvAddress;
    public final TextView tvAddressTitle;
    public final TextView tvCategory;
    public final TextView tvCategoryTitle;
    public final TextView tvSpeed;
    public final TextView tvSpeedTitle;
    public final TextView tvSsid;
    public final TextView tvSsidTitle;
    public final TextView tvWebsiteTitle;
    public final TextView tvWifiName;

    /**
     * The subclass passes views in this parameter order, each cast from its slot in the
     * mapBindings array, so reordering these parameters requires the same change there.
     */
    protected ViewMapPlaceBinding(Object _bindingComponent, View _root, int _localFieldCount, Button bNavigate, Button bWebsite, ConstraintLayout clSpeed, View dividerWebsite, Group groupAddress, Group groupCategory, Group groupSpeed, Group groupSsid, Group groupWebsite, Guideline guidelineBottom, Guideline guidelineTop, ImageView ivStar1, ImageView ivStar2, ImageView ivStar3, ImageView ivWifi, TextView tvAddress, TextView tvAddressTitle, TextView tvCategory, TextView tvCategoryTitle, TextView tvSpeed, TextView tvSpeedTitle, TextView tvSsid, TextView tvSsidTitle, TextView tvWebsiteTitle, TextView tvWifiName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bNavigate = bNavigate;
        this.bWebsite = bWebsite;
        this.clSpeed = clSpeed;
        this.dividerWebsite = dividerWebsite;
        this.groupAddress = groupAddress;
        this.groupCategory = groupCategory;
        this.groupSpeed = groupSpeed;
        this.groupSsid = groupSsid;
        this.groupWebsite = groupWebsite;
        this.guidelineBottom = guidelineBottom;
        this.guidelineTop = guidelineTop;
        this.ivStar1 = ivStar1;
        this.ivStar2 = ivStar2;
        this.ivStar3 = ivStar3;
        this.ivWifi = ivWifi;
        this.tvAddress = tvAddress;
        this.tvAddressTitle = tvAddressTitle;
        this.tvCategory = tvCategory;
        this.tvCategoryTitle = tvCategoryTitle;
        this.tvSpeed = tvSpeed;
        this.tvSpeedTitle = tvSpeedTitle;
        this.tvSsid = tvSsid;
        this.tvSsidTitle = tvSsidTitle;
        this.tvWebsiteTitle = tvWebsiteTitle;
        this.tvWifiName = tvWifiName;
    }

    /**
     * Each implementation stores its value, sets its own dirty bit and requests a rebind, so
     * several setters called in a row are handled together by a single scheduled rebind.
     */
    public abstract void setAddress(String address);
    public abstract void setCategory(String category);
    public abstract void setImageUrl(String imageUrl);
    public abstract void setName(String name);
    public abstract void setSpeed(String speed);
    public abstract void setSsid(String ssid);
    public abstract void setStars(int stars);
    public abstract void setWebsite(String website);

    /**
     * The getters return the stored value without touching the views or the dirty flags.
     */
    public String getAddress() {
        return mAddress;
    }
    public String getCategory() {
        return mCategory;
    }
    public String getImageUrl() {
        return mImageUrl;
    }
    public String getName() {
        return mName;
    }
    public String getSpeed() {
        return mSpeed;
    }
    public String getSsid() {
        return mSsid;
    }
    public int getStars() {
        return mStars;
    }
    public String getWebsite() {
        return mWebsite;
    }

    /**
     * Uses DataBindingUtil's default component; the deprecated overload below takes an explicit
     * one.
     */
    public static ViewMapPlaceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMapPlaceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ViewMapPlaceBinding>inflateInternal(inflater, R.layout.view_map_place, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, leaving placement to the caller.
     */
    public static ViewMapPlaceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMapPlaceBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<ViewMapPlaceBinding>inflateInternal(inflater, R.layout.view_map_place, null, false, component);
    }

    /**
     * For a view already inflated from view_map_place: it binds that view instead of inflating a
     * new one.
     */
    public static ViewMapPlaceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMapPlaceBinding bind(View view, Object component) {
        return (ViewMapPlaceBinding)bind(component, view, R.layout.view_map_place);
    }
}
