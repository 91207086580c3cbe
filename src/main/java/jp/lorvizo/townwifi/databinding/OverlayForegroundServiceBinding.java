/*
 * Declares the abstract binding for the overlay_foreground_service layout. It exposes close and
 * turn-on buttons, a description, an image and a title as final fields, and holds two bindable
 * values: whether notifications are enabled and the resource id of the notification icon. The
 * subclass implements both setters so that each can mark its own dirty bit. The inflate and bind
 * overloads without a component pass DataBindingUtil's default component on to the overloads that
 * take one, which hand the layout id to ViewDataBinding.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public abstract class OverlayForegroundServiceBinding extends ViewDataBinding {
    @NonNull
    public final Button bClose;
    @NonNull
    public final Button bTurnNotificationOn;
    @NonNull
    public final TextView description;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final TextView title;
    /**
     * A primitive, so it starts as false until setIsNotificationEnabled runs.
     */
    @Bindable
    protected boolean mIsNotificationEnabled;
    /**
     * A primitive, so it starts as 0 until setNotificationIconResId supplies a real drawable id.
     */
    @Bindable
    protected int mNotificationIconResId;

    /**
     * The local field count is the number of observable fields the subclass watches.
     */
    protected OverlayForegroundServiceBinding(Object _bindingComponent, View _root, int _localFieldCount, Button bClose, Button bTurnNotificationOn, TextView description, ImageView imageView2, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bClose = bClose;
        this.bTurnNotificationOn = bTurnNotificationOn;
        this.description = description;
        this.imageView2 = imageView2;
        this.title = title;
    }

    /**
     * Abstract so that the subclass can flag only the views that depend on this value.
     */
    public abstract void setIsNotificationEnabled(boolean isNotificationEnabled);

    public boolean getIsNotificationEnabled() {
        return mIsNotificationEnabled;
    }

    /**
     * Abstract so that the subclass can flag only the title, the one view that uses the icon.
     */
    public abstract void setNotificationIconResId(int notificationIconResId);

    public int getNotificationIconResId() {
        return mNotificationIconResId;
    }

    @NonNull
    public static OverlayForegroundServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.overlay_foreground_service, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static OverlayForegroundServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the overlay is added to root. Otherwise root only supplies layout
        // parameters.
        return ViewDataBinding.<OverlayForegroundServiceBinding>inflateInternal(inflater, R.layout.overlay_foreground_service, root, attachToRoot, component);
    }

    @NonNull
    public static OverlayForegroundServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.overlay_foreground_service, null, false, component)
     */
    @NonNull
    @Deprecated
    public static OverlayForegroundServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the overlay's root layout parameters have nothing to be resolved
        // against.
        return ViewDataBinding.<OverlayForegroundServiceBinding>inflateInternal(inflater, R.layout.overlay_foreground_service, null, false, component);
    }

    public static OverlayForegroundServiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static OverlayForegroundServiceBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be this layout's root, and the result is cast to this binding
        // type.
        return (OverlayForegroundServiceBinding)bind(component, view, R.layout.overlay_foreground_service);
    }
}
