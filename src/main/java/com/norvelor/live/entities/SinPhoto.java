package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * The photo list of a photo column.
 */
public class SinPhoto {
	@Expose
	private List<ResultSinPhoto> resultSinPhotos;

	public List<ResultSinPhoto> getResultSinPhotos() {
		return resultSinPhotos;
	}
}
