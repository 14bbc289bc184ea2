package com.norvelor.live.entities;

import java.util.List;

/**
 * The remotes of a brand, as candidates for matching (the older device data sources and their
 * match screen work on this package's RemoteControl).
 */
public class BrandnameRemoteControl {

    private int total;

    private List<RemoteControl> results;

    public List<RemoteControl> getResults() {
        return results;
    }

    public void setResults(List<RemoteControl> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
