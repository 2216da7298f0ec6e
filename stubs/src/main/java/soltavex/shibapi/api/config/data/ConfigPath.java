/* Stand-in for ShibaAPI's @ConfigPath: where a config class is saved. */
package soltavex.shibapi.api.config.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigPath {
    String value();
}
