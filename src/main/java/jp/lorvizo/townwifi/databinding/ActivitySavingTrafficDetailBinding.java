/*
 * Declares the view fields and five bindable variables for the saving-traffic detail layout: one
 * Param, plus one entry each for email, Facebook, LINE and Twitter sharing. The class is abstract:
 * setters are left to the implementing subclass, while the getters here just return the stored
 * fields. The static inflate and bind methods go through ViewDataBinding with the
 * activity_saving_traffic_detail layout id. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.activity.SavingTrafficDetailActivity;
import jp.lorvizo.townwifi.model.SharePlatform;

public abstract class ActivitySavingTrafficDetailBinding extends ViewDataBinding {
  @NonNull
  public final View bgEmail;

  @NonNull
  public final View bgFacebook;

  @NonNull
  public final View bgLine;

  @NonNull
  public final View bgTwitter;

  @NonNull
  public final Group groupEmail;

  @NonNull
  public final Group groupFacebook;

  @NonNull
  public final Group groupLine;

  @NonNull
  public final Group groupTwitter;

  @NonNull
  public final ImageView ivEffect;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivTwitter;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFacebook;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvPrimaryMessage;

  @NonNull
  public final TextView tvPrimaryTitle;

  @NonNull
  public final TextView tvSavingTraffic;

  @NonNull
  public final TextView tvSavingTrafficLabel;

  @NonNull
  public final TextView tvSecondaryMessage;

  @NonNull
  public final TextView tvSecondaryTitle;

  @NonNull
  public final TextView tvTwitter;

  /**
   * Holds the last value passed to setParam by the implementing class; it is null until set and is
   * read back by getParam.
   */
  @Bindable
  protected SavingTrafficDetailActivity.Param mParam;

  /**
   * Each platform field is null until its setter runs, and getEmail, getFacebook, getLine and
   * getTwitter return it unchanged.
   */
  @Bindable
  protected SharePlatform.Email mEmail;

  @Bindable
  protected SharePlatform.Facebook mFacebook;

  @Bindable
  protected SharePlatform.Line mLine;

  @Bindable
  protected SharePlatform.Twitter mTwitter;

  /**
   * The implementing class supplies the views in field order, and _localFieldCount tells
   * ViewDataBinding how many observable local fields to track.
   */
  protected ActivitySavingTrafficDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bgEmail, View bgFacebook, View bgLine, View bgTwitter,
      Group groupEmail, Group groupFacebook, Group groupLine, Group groupTwitter, ImageView ivEffect,
      ImageView ivEmail, ImageView ivFacebook, ImageView ivLine, ImageView ivLogo,
      ImageView ivTwitter, Toolbar toolbar, TextView tvEmail, TextView tvFacebook, TextView tvLine,
      TextView tvPrimaryMessage, TextView tvPrimaryTitle, TextView tvSavingTraffic,
      TextView tvSavingTrafficLabel, TextView tvSecondaryMessage, TextView tvSecondaryTitle,
      TextView tvTwitter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgEmail = bgEmail;
    this.bgFacebook = bgFacebook;
    this.bgLine = bgLine;
    this.bgTwitter = bgTwitter;
    this.groupEmail = groupEmail;
    this.groupFacebook = groupFacebook;
    this.groupLine = groupLine;
    this.groupTwitter = groupTwitter;
    this.ivEffect = ivEffect;
    this.ivEmail = ivEmail;
    this.ivFacebook = ivFacebook;
    this.ivLine = ivLine;
    this.ivLogo = ivLogo;
    this.ivTwitter = ivTwitter;
    this.toolbar = toolbar;
    this.tvEmail = tvEmail;
    this.tvFacebook = tvFacebook;
    this.tvLine = tvLine;
    this.tvPrimaryMessage = tvPrimaryMessage;
    this.tvPrimaryTitle = tvPrimaryTitle;
    this.tvSavingTraffic = tvSavingTraffic;
    this.tvSavingTrafficLabel = tvSavingTrafficLabel;
    this.tvSecondaryMessage = tvSecondaryMessage;
    this.tvSecondaryTitle = tvSecondaryTitle;
    this.tvTwitter = tvTwitter;
  }

  /**
   * Abstract so the subclass can mark the Param dirty and schedule a rebind in addition to storing
   * it.
   */
  public abstract void setParam(@Nullable SavingTrafficDetailActivity.Param param);

  @Nullable
  public SavingTrafficDetailActivity.Param getParam() {
    return mParam;
  }

  public abstract void setEmail(@Nullable SharePlatform.Email email);

  @Nullable
  public SharePlatform.Email getEmail() {
    return mEmail;
  }

  public abstract void setFacebook(@Nullable SharePlatform.Facebook facebook);

  @Nullable
  public SharePlatform.Facebook getFacebook() {
    return mFacebook;
  }

  public abstract void setLine(@Nullable SharePlatform.Line line);

  @Nullable
  public SharePlatform.Line getLine() {
    return mLine;
  }

  public abstract void setTwitter(@Nullable SharePlatform.Twitter twitter);

  @Nullable
  public SharePlatform.Twitter getTwitter() {
    return mTwitter;
  }

  /**
   * Supplies the default binding component and forwards to the component-taking overload.
   */
  @NonNull
  public static ActivitySavingTrafficDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySavingTrafficDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id into root, attaching it when attachToRoot is true.
    // It returns the binding the library creates for that layout, typed by the explicit type
    // argument.
    return ViewDataBinding.<ActivitySavingTrafficDetailBinding>inflateInternal(inflater, R.layout.activity_saving_traffic_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySavingTrafficDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySavingTrafficDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above, but with no parent and no attach, producing a standalone root.
    return ViewDataBinding.<ActivitySavingTrafficDetailBinding>inflateInternal(inflater, R.layout.activity_saving_traffic_detail, null, false, component);
  }

  public static ActivitySavingTrafficDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySavingTrafficDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The protected ViewDataBinding.bind returns the base type, so the cast narrows it; the layout
    // id tells the library which binding to create for the view.
    return (ActivitySavingTrafficDetailBinding)bind(component, view, R.layout.activity_saving_traffic_detail);
  }
}
