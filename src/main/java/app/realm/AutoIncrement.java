package app.realm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime because assignPrimaryKey finds it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoIncrement {
}
