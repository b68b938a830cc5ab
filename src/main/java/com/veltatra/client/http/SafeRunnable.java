/*
 * Wraps a callback so that any throwable, even an Error, goes to Logger.exception instead of
 * propagating.
 */
package com.veltatra.client.http;

import com.veltatra.client.ads.internals.utils.Logger;

/**
 * Runs a task and logs whatever it throws, so a failing callback cannot crash the thread it is
 * posted to.
 */
public class SafeRunnable implements Runnable {

    private final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable e) {
            // Nothing is rethrown, so with logging off a failure leaves no trace.
            Logger.exception("SafeRunnable", e);
        }
    }
}
