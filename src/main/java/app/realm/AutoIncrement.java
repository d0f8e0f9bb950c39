package app.realm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime because save finds it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoIncrement {
}
