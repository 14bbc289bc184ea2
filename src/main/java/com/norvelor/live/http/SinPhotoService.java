/*
 * Declares a single lookup of a SinPhoto by app id.
 */
package com.norvelor.live.http;

import com.norvelor.live.entities.SinPhoto;

public interface SinPhotoService {
	SinPhoto getSinPhotoByAppid(String appId);
}
