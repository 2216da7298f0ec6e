/*
 * Registers the reward metrics set with the shared metrics registry whenever initialize is called.
 */
package soltavex.shibarewards;

import soltavex.shibapi.api.registries.MetricsRegistry;
import soltavex.shibarewards.metrics.ShibaRewardMetrics;

public class MetricDefaults {

    public static void initialize() {
        MetricsRegistry.register(new ShibaRewardMetrics());
    }
}
