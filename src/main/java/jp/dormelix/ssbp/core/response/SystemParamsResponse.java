/*
 * Reply holding the system parameters that Gson maps from the JSON key sysParams, plus the base
 * result fields.
 */
package jp.dormelix.ssbp.core.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.dormelix.ssbp.core.model.SSBPSysParam;

public class SystemParamsResponse extends BaseResponse {
	public static final long serialVersionUID = -1180387736149597532L;

	@SerializedName("sysParams")
	public List<SSBPSysParam> 		sysParams;
	
	/**
	 * Lazily stores an empty ArrayList when none was parsed, so the returned list is never null
	 * and edits to it persist.
	 */
	public List<SSBPSysParam> getSysParams() {
		if (sysParams == null) sysParams = new ArrayList<SSBPSysParam>();
		return sysParams;
	}
	
	public void setSysParams(List<SSBPSysParam> sysParams) {
		this.sysParams = sysParams;
	}

	/**
	 * A null list prints as empty brackets.
	 */
	@Override
	public String toString() {
		String fmat = super.toString();
		fmat += " sysParams:[";
		if (sysParams != null) fmat += TextUtils.join(" ", sysParams);
		return fmat + "]";
	}
}
