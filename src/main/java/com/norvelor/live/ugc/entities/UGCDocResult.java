/*
 * Response wrapper that extends InterfaceResult with a list of UGCDoc entries, which Gson fills
 * from the JSON key "result" through the annotations below.
 */
package com.norvelor.live.ugc.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvelor.live.entities.InterfaceResult;

import java.util.List;

public class UGCDocResult extends InterfaceResult{

	@Expose
	@SerializedName("result")
	private List<UGCDoc> result;
	
	public List<UGCDoc> getResult() {
		return result;
	}
	public void setResult(List<UGCDoc> result) {
		this.result = result;
	}

}
