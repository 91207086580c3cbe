/*
 * Holds direct references to the views of the fragment_wifi_list layout: a tag button and tag
 * name, a location icon and label, a search card and a RecyclerView. inflate inflates the layout
 * and passes its root to bind, which looks up all six child views by id and builds an instance
 * only when every one is present. getRoot returns the top ConstraintLayout.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.lorvizo.townwifi.R;

public final class FragmentWifiListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bChangeTag;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final CardView searchAreaView;

  @NonNull
  public final TextView tvLocationLabel;

  @NonNull
  public final TextView tvTagName;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private FragmentWifiListBinding(@NonNull ConstraintLayout rootView, @NonNull Button bChangeTag,
      @NonNull ImageView ivLocation, @NonNull RecyclerView rv, @NonNull CardView searchAreaView,
      @NonNull TextView tvLocationLabel, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.bChangeTag = bChangeTag;
    this.ivLocation = ivLocation;
    this.rv = rv;
    this.searchAreaView = searchAreaView;
    this.tvLocationLabel = tvLocationLabel;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; parent only supplies layout params here, and a
    // true attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiListBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so when a lookup returns null and the block is left, the error
    // below names that view.
    int id;
    missingId: {
      id = R.id.b_change_tag;
      Button bChangeTag = ViewBindings.findChildViewById(rootView, id);
      if (bChangeTag == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.searchAreaView;
      CardView searchAreaView = ViewBindings.findChildViewById(rootView, id);
      if (searchAreaView == null) {
        break missingId;
      }

      id = R.id.tv_location_label;
      TextView tvLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationLabel == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top element is another type fails
      // here with ClassCastException.
      return new FragmentWifiListBinding((ConstraintLayout) rootView, bChangeTag, ivLocation, rv,
          searchAreaView, tvLocationLabel, tvTagName);
    }
    // Converts the failing numeric id to its resource name, then throws NullPointerException so no
    // partly filled binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
