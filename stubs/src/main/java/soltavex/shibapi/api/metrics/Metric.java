/* Stand-in for ShibaAPI's Metric: a named Prometheus collector whose data is gathered by collect() before each scrape. */
package soltavex.shibapi.api.metrics;

import io.prometheus.client.Collector;

import java.util.List;

public abstract class Metric {
    private final String name;
    private final Collector collector;

    public Metric(String name, Collector collector) {
        this.name = name;
        this.collector = collector;
    }

    public static String getMetricName(String modId, String name) {
        return modId + "_" + name;
    }

    public String getName() {
        return name;
    }

    protected abstract void collect();

    /** What Prometheus scrapes: collect(), then the collector's samples. */
    public Collector toCollector() {
        return new Collector() {
            @Override
            public List<MetricFamilySamples> collect() {
                Metric.this.collect();
                return collector.collect();
            }
        };
    }
}
