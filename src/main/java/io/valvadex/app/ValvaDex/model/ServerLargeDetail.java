/*
 * Wraps a map of long keys to long values. toString serializes the whole object to JSON with Gson,
 * for example {"serverDetailValues":{"1":300}}.
 */
package io.valvadex.app.ValvaDex.model;

import com.google.gson.GsonBuilder;

import java.util.TreeMap;

public final class ServerLargeDetail {

    private TreeMap<Long, Long> serverDetailValues;

    public final TreeMap<Long, Long> getServerDetailValues() {
        return this.serverDetailValues;
    }

    @Override
    public String toString() {
        // Keys come out in ascending numeric order, so 2 is written before 10. A null map is left
        // out, giving {}.
        GsonBuilder cfg = new GsonBuilder();
        cfg.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return cfg.create().toJson(this);
    }

    public final void setServerDetailValues(TreeMap<Long, Long> serverDetailValues) {
        this.serverDetailValues = serverDetailValues;
    }
}
