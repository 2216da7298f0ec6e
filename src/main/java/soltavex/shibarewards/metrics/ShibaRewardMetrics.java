package soltavex.shibarewards.metrics;

import java.util.Map;

import soltavex.shaded.prometheus.client.Gauge;
import soltavex.shibapi.api.metrics.Metric;
import soltavex.shibarewards.handlers.MetricsCacheHandler;

/**
 * This is the metric class for ShibaRewards
 *
 */
public class ShibaRewardMetrics extends Metric {
    // Stores the commands and number of times they appear in rewards
    private static final Gauge REWARDS = Gauge.build()
            .name(Metric.getMetricName("shibarewards", "rewards"))
            .help("Shows how often commands have been run")
            .labelNames("name")
            .create();
    /**
     * Creates a new ShibaRewardMetrics instance
     */
    public ShibaRewardMetrics() {
        super("REWARDS", REWARDS);
    }

    @Override
    protected void collect() {
        // Set all collected data
        for(Map.Entry<String, Integer> entry : MetricsCacheHandler.rewardsMetricCache.entrySet()) {
            REWARDS.labels(entry.getKey()).set(entry.getValue());
        }

        // Clear the cache
        MetricsCacheHandler.rewardsMetricCache.clear();
    }
}
