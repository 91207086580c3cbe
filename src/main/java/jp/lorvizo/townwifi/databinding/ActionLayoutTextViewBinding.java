/*
 * Wraps an inflated action_layout_text_view layout whose root is itself a TextView, so the binding
 * holds only that root. inflate creates the view and hands it to bind, which wraps it.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.lorvizo.townwifi.R;

public final class ActionLayoutTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ActionLayoutTextViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActionLayoutTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionLayoutTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_layout_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionLayoutTextViewBinding bind(@NonNull View rootView) {
    // The annotation is not checked at runtime, so a null root is rejected here with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given root is any view other than a TextView.
    return new ActionLayoutTextViewBinding((TextView) rootView);
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }
}
