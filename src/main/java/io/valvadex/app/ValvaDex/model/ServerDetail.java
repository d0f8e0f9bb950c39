/*
 * Wraps a map of long keys to double values, kept in ascending key order. toString serializes the
 * whole object to JSON with Gson, for example {"serverDetailValues":{"1":2.5}}.
 */
package io.valvadex.app.ValvaDex.model;

import com.google.gson.GsonBuilder;

import java.util.TreeMap;

public final class ServerDetail {

    private TreeMap<Long, Double> serverDetailValues;

    public final TreeMap<Long, Double> getServerDetailValues() {
        return this.serverDetailValues;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call. A null map is left out of the JSON, giving {}.
        GsonBuilder cfg = new GsonBuilder();
        cfg.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return cfg.create().toJson(this);
    }

    public final void setServerDetailValues(TreeMap<Long, Double> serverDetailValues) {
        this.serverDetailValues = serverDetailValues;
    }
}
