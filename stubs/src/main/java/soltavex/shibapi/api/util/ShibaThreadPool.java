/* Stand-in for ShibaAPI's ShibaThreadPool: a scheduled pool whose tasks already handed to it finish before the process exits. */
package soltavex.shibapi.api.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ShibaThreadPool extends ScheduledThreadPoolExecutor {
    public ShibaThreadPool(String name, int threads, boolean daemon) {
        super(threads, task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(daemon);
            return thread;
        });
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            shutdown();
            try {
                awaitTermination(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }));
    }
}
