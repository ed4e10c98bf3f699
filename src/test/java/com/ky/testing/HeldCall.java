package com.ky.testing;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/** Holds the next call of the older API in the thread that makes it until closed: a reply that comes back late. */
public class HeldCall extends ProxySelector implements AutoCloseable {
    private final ProxySelector proxies = ProxySelector.getDefault();
    private final AtomicReference<Thread> held = new AtomicReference<>();
    private final CountDownLatch release = new CountDownLatch(1);

    public HeldCall() {
        ProxySelector.setDefault(this);
    }

    @Override
    public List<Proxy> select(URI uri) {
        if (uri.getPath().startsWith("/App/") && held.compareAndSet(null, Thread.currentThread()))
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        return proxies.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException e) {
        proxies.connectFailed(uri, sa, e);
    }

    /** Waits until a call is held. */
    public void waitHeld() {
        Waiter.until(() -> held.get() != null);
    }

    /** Lets the held call go on and waits until its thread has ended. */
    @Override
    public void close() {
        ProxySelector.setDefault(proxies);
        release.countDown();
        try {
            if (held.get() != null)
                held.get().join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
