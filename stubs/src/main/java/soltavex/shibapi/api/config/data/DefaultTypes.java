/* Stand-in for ShibaAPI's @DefaultTypes: the classes a config holds. */
package soltavex.shibapi.api.config.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultTypes {
    Class<?>[] value();
}
