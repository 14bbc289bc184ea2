/*
 * Response wrapper that extends InterfaceResult with a list of UGCLanmu entries, which Gson fills
 * from the JSON key "result".
 */
package com.norvelor.live.ugc.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvelor.live.entities.InterfaceResult;

import java.util.List;

public class UGCLanmuResult extends InterfaceResult {

	@Expose
	@SerializedName("result")
	private List<UGCLanmu> result;
	
	public List<?> getResult() {
		return result;
	}
	public void setResult(List<UGCLanmu> result) {
		this.result = result;
	}
	
}
