/*
 * Base for every reply type here: it carries a result code and message, and Gson maps the JSON
 * keys resultCode and resultMess onto them.
 */
package jp.dormelix.ssbp.core.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements  Serializable {
	public static final long serialVersionUID = 4727222810508971005L;
    @SerializedName("resultCode")
	public Integer resultCode;
    @SerializedName("resultMess")
    public String resultMess;

    /**
     * Reports -1 when no code was set or parsed, so callers never unbox a null Integer.
     */
    public Integer getResultCode() {
    	if (resultCode == null)
    		return -1;
		return resultCode;
	}
	public String getResultMess() {
		return resultMess;
	}
	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}
	public void setResultMess(String resultMess) {
		this.resultMess = resultMess;
	}
}
