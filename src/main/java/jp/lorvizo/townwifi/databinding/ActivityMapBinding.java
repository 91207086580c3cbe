/*
 * Holds typed references to the map screen's views: a CoordinatorLayout root, a MapPlaceView
 * bottom sheet, a CardView, two FragmentContainerViews named for the autocomplete and map
 * fragments, and a ProgressBar. inflate builds the activity_map layout and delegates to bind,
 * which resolves each view by id in a fixed order. bind throws, naming the first view it cannot
 * find. The fields are final and set once, so a binding always refers to the view tree it was
 * bound to.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.lorvizo.townwifi.R;
import jp.lorvizo.townwifi.view.MapPlaceView;

public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MapPlaceView bottomSheet;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FragmentContainerView fragmentAutocomplete;

  @NonNull
  public final FragmentContainerView fragmentMap;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityMapBinding(@NonNull CoordinatorLayout rootView, @NonNull MapPlaceView bottomSheet,
      @NonNull CardView cardView, @NonNull FragmentContainerView fragmentAutocomplete,
      @NonNull FragmentContainerView fragmentMap, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.cardView = cardView;
    this.fragmentAutocomplete = fragmentAutocomplete;
    this.fragmentMap = fragmentMap;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build matching layout params; the root
    // is attached only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order is bottom_sheet, card_view, fragment_autocomplete, fragment_map, progress_bar;
    // if both card_view and fragment_map were absent, the error would name card_view because the
    // block exits at the first null.
    missingId: {
      id = R.id.bottom_sheet;
      MapPlaceView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.fragment_autocomplete;
      // Only the container views are captured here; the fragments inside them are not touched by
      // this binding.
      FragmentContainerView fragmentAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAutocomplete == null) {
        break missingId;
      }

      id = R.id.fragment_map;
      FragmentContainerView fragmentMap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMap == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityMapBinding((CoordinatorLayout) rootView, bottomSheet, cardView,
          fragmentAutocomplete, fragmentMap, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
