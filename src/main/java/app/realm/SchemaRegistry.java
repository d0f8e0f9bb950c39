package app.realm;

import c.c.c0;
import c.c.f0;

import java.util.HashMap;
import java.util.Map;

public final class SchemaRegistry {

    public static final SchemaRegistry instance = null;
    /**
     * Keyed by model class. This is shared static state that any caller can change.
     */
    public static Map<Class<? extends f0>, c0> registry = new HashMap<>();

}
