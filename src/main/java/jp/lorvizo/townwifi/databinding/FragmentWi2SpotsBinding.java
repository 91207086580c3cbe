/*
 * Holds direct references to the views of the fragment_wi2_spots layout so callers can reach each
 * one without repeated lookups. The inflate overloads inflate the layout and hand its root to
 * bind, and bind can also be called on a view that was inflated elsewhere. bind looks up all
 * fifteen child views by id and builds an instance only when every one is found; otherwise it
 * throws. getRoot returns the top ScrollView, which a fragment would typically hand back as its
 * content view.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.lorvizo.townwifi.R;

public final class FragmentWi2SpotsBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the root it is given to ScrollView, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bMoreDetails;

  @NonNull
  public final ImageView ivCafe;

  @NonNull
  public final ConstraintLayout layoutDetails;

  @NonNull
  public final ConstraintLayout layoutNotice;

  @NonNull
  public final TextView tvCafeBody;

  @NonNull
  public final TextView tvCafeHeading;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNoticeMessage;

  @NonNull
  public final TextView tvShoppingBody;

  @NonNull
  public final TextView tvShoppingHeading;

  @NonNull
  public final TextView tvTownBody;

  @NonNull
  public final TextView tvTownHeading;

  @NonNull
  public final TextView tvTransportationBody;

  @NonNull
  public final TextView tvTransportationHeading;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentWi2SpotsBinding(@NonNull ScrollView rootView, @NonNull Button bMoreDetails,
      @NonNull ImageView ivCafe, @NonNull ConstraintLayout layoutDetails,
      @NonNull ConstraintLayout layoutNotice, @NonNull TextView tvCafeBody,
      @NonNull TextView tvCafeHeading, @NonNull TextView tvHeading, @NonNull TextView tvMessage,
      @NonNull TextView tvNoticeMessage, @NonNull TextView tvShoppingBody,
      @NonNull TextView tvShoppingHeading, @NonNull TextView tvTownBody,
      @NonNull TextView tvTownHeading, @NonNull TextView tvTransportationBody,
      @NonNull TextView tvTransportationHeading) {
    this.rootView = rootView;
    this.bMoreDetails = bMoreDetails;
    this.ivCafe = ivCafe;
    this.layoutDetails = layoutDetails;
    this.layoutNotice = layoutNotice;
    this.tvCafeBody = tvCafeBody;
    this.tvCafeHeading = tvCafeHeading;
    this.tvHeading = tvHeading;
    this.tvMessage = tvMessage;
    this.tvNoticeMessage = tvNoticeMessage;
    this.tvShoppingBody = tvShoppingBody;
    this.tvShoppingHeading = tvShoppingHeading;
    this.tvTownBody = tvTownBody;
    this.tvTownHeading = tvTownHeading;
    this.tvTransportationBody = tvTransportationBody;
    this.tvTransportationHeading = tvTransportationHeading;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout params are not resolved
   * against any container.
   */
  @NonNull
  public static FragmentWi2SpotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWi2SpotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so the root's layout params
    // are built for it, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_wi2_spots, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids in a fixed order and leaves the labeled block on the first miss. Because id
   * always holds the last id tried, the error names exactly the missing view: if tv_heading is
   * absent, the first six lookups succeed, id is left at R.id.tv_heading, and the message reports
   * that id.
   */
  @NonNull
  public static FragmentWi2SpotsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b_more_details;
      Button bMoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (bMoreDetails == null) {
        break missingId;
      }

      id = R.id.iv_cafe;
      ImageView ivCafe = ViewBindings.findChildViewById(rootView, id);
      if (ivCafe == null) {
        break missingId;
      }

      id = R.id.layout_details;
      ConstraintLayout layoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetails == null) {
        break missingId;
      }

      id = R.id.layout_notice;
      ConstraintLayout layoutNotice = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotice == null) {
        break missingId;
      }

      id = R.id.tv_cafe_body;
      TextView tvCafeBody = ViewBindings.findChildViewById(rootView, id);
      if (tvCafeBody == null) {
        break missingId;
      }

      id = R.id.tv_cafe_heading;
      TextView tvCafeHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvCafeHeading == null) {
        break missingId;
      }

      id = R.id.tv_heading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_notice_message;
      TextView tvNoticeMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeMessage == null) {
        break missingId;
      }

      id = R.id.tv_shopping_body;
      TextView tvShoppingBody = ViewBindings.findChildViewById(rootView, id);
      if (tvShoppingBody == null) {
        break missingId;
      }

      id = R.id.tv_shopping_heading;
      TextView tvShoppingHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvShoppingHeading == null) {
        break missingId;
      }

      id = R.id.tv_town_body;
      TextView tvTownBody = ViewBindings.findChildViewById(rootView, id);
      if (tvTownBody == null) {
        break missingId;
      }

      id = R.id.tv_town_heading;
      TextView tvTownHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvTownHeading == null) {
        break missingId;
      }

      id = R.id.tv_transportation_body;
      TextView tvTransportationBody = ViewBindings.findChildViewById(rootView, id);
      if (tvTransportationBody == null) {
        break missingId;
      }

      id = R.id.tv_transportation_heading;
      TextView tvTransportationHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvTransportationHeading == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null, so every public field of the new
      // binding is set.
      return new FragmentWi2SpotsBinding((ScrollView) rootView, bMoreDetails, ivCafe, layoutDetails,
          layoutNotice, tvCafeBody, tvCafeHeading, tvHeading, tvMessage, tvNoticeMessage,
          tvShoppingBody, tvShoppingHeading, tvTownBody, tvTownHeading, tvTransportationBody,
          tvTransportationHeading);
    }
    // getResourceName turns the numeric id into its resource name for the message; this runs only
    // after a lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never gets a binding with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
