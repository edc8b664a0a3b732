package com.sylavex.hssdk.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

/** The calls made on a listener, by method name, awaited while the main looper runs (20 s at most). */
public class Calls {
    private final Map<String, LinkedBlockingQueue<Object[]>> calls = new ConcurrentHashMap<>();

    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            queue(method.getName()).add(args != null ? args : new Object[0]);
            return null;
        }));
    }

    private LinkedBlockingQueue<Object[]> queue(String name) {
        return calls.computeIfAbsent(name, k -> new LinkedBlockingQueue<>());
    }

    public Object[] poll(String name) {
        return queue(name).poll();
    }

    public Object[] await(String name) throws InterruptedException {
        return await(() -> poll(name));
    }

    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
