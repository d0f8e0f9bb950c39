/*
 * Exposes one shared array of four fixed integer attribute ids.
 */
package app.attrs;

public final class StyleableAttrs {
    public static final int[] attributeIds = {2130903570, 2130903571, 2130903572, 2130903573};
}
