/*
 * Reply holding the list of locales that Gson maps from the JSON key locales, plus the base result
 * fields.
 */
package jp.dormelix.ssbp.core.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.dormelix.ssbp.core.model.SSBPLocale;

public class LocalesResponse extends BaseResponse {
    public static final long serialVersionUID = -123913951156719768L;
    
	@SerializedName("locales")
	public List<SSBPLocale> 	locales;
	
	/**
	 * A missing list is replaced by an empty ArrayList that is kept, so later calls return the
	 * same object.
	 */
	public List<SSBPLocale> getLocales() {
		if (locales == null) locales = new ArrayList<SSBPLocale>();
		return locales;
	}
	
	public void setLocales(List<SSBPLocale> locales) {
		this.locales = locales;
	}

	/**
	 * A null list prints as empty brackets rather than the word null.
	 */
	@Override
	public String toString() {
		String fmat = super.toString();
		
		fmat += " locales:[";
		fmat += locales != null ? TextUtils.join(" ", locales) : "";
		return fmat + "]";
	}
}
