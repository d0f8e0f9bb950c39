package io.valvadex.app.ValvaDex.model;

import c.c.h0;
import c.c.r0.n;
import c.c.u0;

/**
 * Stored id and name pair. Unlike the other models, the constructor sets no defaults, so both stay
 * null until set.
 */
public class Company extends h0 implements u0 {

    private String id;
    private String name;

    public Company() {
        // A managed proxy is set up first
        if (this instanceof n) {
            ((n) this).b();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }
}
