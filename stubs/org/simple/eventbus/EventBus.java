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

    /** Adds the @Subscriber methods that the object's class declares; twice is once. */
    public synchronized void register(Object target) {
        if (target == null) {
            return;
        }
        unregister(target);
        for (Method m : target.getClass().getDeclaredMethods()) {
            Subscriber subscriber = m.getAnnotation(Subscriber.class);
            if (subscriber != null && m.getParameterTypes().length == 1) {
                m.setAccessible(true);
                subscriptions.add(new Subscription(target, m, subscriber.tag()));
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
        // Always the main thread, since Subscriber has no mode; the library's ThreadMode can
        // choose another.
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
                if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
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
}
