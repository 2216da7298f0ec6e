/* Stand-in for ShibaAPI's RandomCollection: items drawn at random in proportion to their weights. */
package soltavex.shibapi.api.util;

import java.util.Collection;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

public class RandomCollection {
    private final NavigableMap<Double, String> items = new TreeMap<>();
    private final Random random = new Random();
    private double total = 0;

    public void add(double weight, String item) {
        if (weight <= 0)
            return;
        total += weight;
        items.put(total, item);
    }

    /** An item drawn at random, or null when there is none. */
    public String next() {
        if (items.isEmpty())
            return null;
        return items.higherEntry(random.nextDouble() * total).getValue();
    }

    public Collection<String> getItems() {
        return items.values();
    }
}
