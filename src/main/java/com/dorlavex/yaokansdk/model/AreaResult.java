package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import com.norvelor.live.entities.Area;

/**
 * The provinces, or the cities of one province ("areas").
 */
public class AreaResult {
    @Expose
    private Area[] result;

    public Area[] getResult() {
        return result;
    }
}
