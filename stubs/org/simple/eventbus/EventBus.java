package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the org.simple.eventbus library, which no registry serves: a tag-based event bus.
 * {@link #post(Object, String)} calls, on the main thread, every {@link Subscriber} method of the
 * registered objects whose tag equals the post's tag and whose parameter accepts the event.
 */
public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<>();

    private static class Subscription {
        final Object target;
        final Method method;
        final String tag;

        Subscription(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
        }
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** Adds the object's @Subscriber methods (its own and inherited ones); twice is once. */
    public synchronized void register(Object target) {
        if (target == null) {
            return;
        }
        unregister(target);
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber subscriber = m.getAnnotation(Subscriber.class);
                if (subscriber != null && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    subscriptions.add(new Subscription(target, m, subscriber.tag()));
                }
            }
        }
    }

    public synchronized void unregister(Object target) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).target == target) {
                subscriptions.remove(i);
            }
        }
    }

    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Subscription> matching = new ArrayList<>();
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && accepts(s.method.getParameterTypes()[0], event)) {
                    matching.add(s);
                }
            }
        }
        for (Subscription s : matching) {
            synchronized (this) {
                // An earlier subscriber may have unregistered this one.
                if (!subscriptions.contains(s)) {
                    continue;
                }
            }
            try {
                s.method.invoke(s.target, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("EventBus: " + s.method + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (event == null) {
            return !type.isPrimitive();
        }
        if (type.isPrimitive()) {
            Class<?> e = event.getClass();
            return (type == int.class && e == Integer.class) || (type == long.class && e == Long.class)
                    || (type == boolean.class && e == Boolean.class) || (type == double.class && e == Double.class)
                    || (type == float.class && e == Float.class) || (type == short.class && e == Short.class)
                    || (type == byte.class && e == Byte.class) || (type == char.class && e == Character.class);
        }
        return type.isInstance(event);
    }
}
