/* Stand-in for Forge's event bus: listeners and @SubscribeEvent methods, called with the events of their type. */
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Consumer<Object>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Forge resolves a listener's event type; here none is kept, so every listener gets every
     * event.
     */
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Object>) listener);
    }

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class))
                continue;
            listeners.add(event -> {
                if (!method.getParameterTypes()[0].isInstance(event))
                    return;
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    /**
     * Forge's post returns whether the event was cancelled; this returns nothing.
     */
    public void post(Object event) {
        for (Consumer<Object> listener : listeners) {
            try {
                listener.accept(event);
            } catch (ClassCastException e) {
                // a listener added for another type of event
                if (!String.valueOf(e.getMessage()).contains(event.getClass().getName() + " cannot be cast"))
                    throw e;
            }
        }
    }
}
