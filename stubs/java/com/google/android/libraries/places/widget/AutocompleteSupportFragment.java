// Stand-in for the Places SDK (com.google.android.libraries.places.widget.AutocompleteSupportFragment): a search field. With no Places
// backend to search, a submitted query ends with onError (API not connected) instead of a picked place.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private final List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;

    /**
     * The fields are kept but change nothing, since no Place is ever built here; in the Places SDK
     * they choose which fields the picked Place carries.
     */
    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> fields) {
        placeFields.clear();
        placeFields.addAll(fields);
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText field = new EditText(inflater.getContext());
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setHint(android.R.string.search_go);
        field.setOnEditorActionListener((view, actionId, event) -> {
            if (listener != null) {
                listener.onError(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Places API is not available"));
            }
            return true;
        });
        return field;
    }
}
