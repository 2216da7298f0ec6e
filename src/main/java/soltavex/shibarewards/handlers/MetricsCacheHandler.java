package soltavex.shibarewards.handlers;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * This class holds cache information for prometheus metrics
 *
 */
public class MetricsCacheHandler {
    public static Map<String, Integer> rewardsMetricCache = Maps.newHashMap();
}
