/*
 * Gives typed access to the name-input screen's views. inflate builds the activity_auth_name_input
 * layout and passes its root to bind. bind looks up two buttons, two text fields and an included
 * toolbar by id, and throws if any of them is absent. The toolbar is wrapped in its own
 * ToolbarBinding, so callers reach it through top.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.lorvizo.townwifi.R;

public final class ActivityAuthNameInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bNext;

  @NonNull
  public final Button bSkip;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final ToolbarBinding top;

  private ActivityAuthNameInputBinding(@NonNull LinearLayout rootView, @NonNull Button bNext,
      @NonNull Button bSkip, @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull ToolbarBinding top) {
    this.rootView = rootView;
    this.bNext = bNext;
    this.bSkip = bSkip;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthNameInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthNameInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still lets the inflater build layout params for
    // that parent; attachToParent true then needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_auth_name_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthNameInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, which
    // skips construction and reaches the exception below; with no et_last_name view, for example,
    // id is R.id.et_last_name when the block exits.
    missingId: {
      id = R.id.b_next;
      Button bNext = ViewBindings.findChildViewById(rootView, id);
      if (bNext == null) {
        break missingId;
      }

      id = R.id.b_skip;
      Button bSkip = ViewBindings.findChildViewById(rootView, id);
      if (bSkip == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // The view found under R.id.top is handed to ToolbarBinding.bind, and that binding, not the
      // raw view, is what gets stored.
      ToolbarBinding binding_top = ToolbarBinding.bind(top);

      return new ActivityAuthNameInputBinding((LinearLayout) rootView, bNext, bSkip, etFirstName,
          etLastName, binding_top);
    }
    // getResourceName turns the numeric id into its full resource name so the error message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
