/*
 * Binds the controlled Wi-Fi list screen. inflate creates the activity_controlled_wifi_list layout
 * and bind finds its RecyclerView and Toolbar by id under a ConstraintLayout root. Both views are
 * required, and the binding is built only after both lookups succeed.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.lorvizo.townwifi.R;

public final class ActivityControlledWifiListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Toolbar toolbar;

  private ActivityControlledWifiListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rv, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rv = rv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlledWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlledWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only when asked, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_controlled_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlledWifiListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run rv first, then toolbar; the first one missing leaves its id in id and jumps past
    // the constructor to the exception.
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if bind is given a view of
      // another type.
      return new ActivityControlledWifiListBinding((ConstraintLayout) rootView, rv, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
