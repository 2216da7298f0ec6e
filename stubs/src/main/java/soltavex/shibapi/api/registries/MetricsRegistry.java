/*
 * Stand-in for ShibaAPI's MetricsRegistry: registers metrics with Prometheus, served over HTTP on the port that the
 * system property shibapi.metrics.port sets, when it is set.
 */
package soltavex.shibapi.api.registries;

import io.prometheus.client.Collector;
import io.prometheus.client.CollectorRegistry;
import io.prometheus.client.exporter.HTTPServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import soltavex.shibapi.api.metrics.Metric;

public class MetricsRegistry {
    private static final Map<String, Collector> collectors = new HashMap<>();
    private static HTTPServer server;

    /** Registers the metric, in place of one registered before under the same name. */
    public static synchronized void register(Metric metric) {
        Collector old = collectors.remove(metric.getName());
        if (old != null)
            CollectorRegistry.defaultRegistry.unregister(old);
        collectors.put(metric.getName(), metric.toCollector().register());
        String port = System.getProperty("shibapi.metrics.port");
        if (server == null && port != null) {
            try {
                server = new HTTPServer(new InetSocketAddress(Integer.parseInt(port)), CollectorRegistry.defaultRegistry, true);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
