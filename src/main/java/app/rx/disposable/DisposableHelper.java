/*
 * Uses the single DISPOSED constant as a marker in an AtomicReference slot to record that the slot
 * is disposed. dispose swaps the marker in and disposes whatever the slot held before. After that,
 * any setOnce call finds a non-null slot and disposes its argument. setOnce fills an empty slot
 * only once; a later attempt disposes the new item and reports a ProtocolViolationException
 * through RxJavaPlugins.onError, unless the slot holds the marker.
 */
package app.rx.disposable;

import a9.RxJavaPlugins;

import o8.Disposable;

import p8.ProtocolViolationException;

import java.util.concurrent.atomic.AtomicReference;

public enum DisposableHelper implements Disposable {
    DISPOSED;

    @Override
    public void dispose() {
    }

    public static void dispose(AtomicReference reference) {
        Disposable current = (Disposable) reference.get();
        Disposable d = DISPOSED;
        // The plain read skips the atomic swap when the slot is already marked; getAndSet ensures
        // only one caller disposes the previous value.
        if (current != d) {
            Disposable disposable = (Disposable) reference.getAndSet(d);
            if (disposable != d && disposable != null) {
                disposable.dispose();
            }
        }
    }

    public static void setOnce(AtomicReference reference, Disposable d) {
        if (d == null) {
            throw new NullPointerException("d is null");
        } else {
            boolean success;
            while (true) {
                // The loop repeats only while the CAS fails and a fresh read still sees null.
                if (reference.compareAndSet(null, d)) {
                    success = true;
                    break;
                }
                if (reference.get() != null) {
                    success = false;
                    break;
                }
            }
            if (!success) {
                d.dispose();
                if (reference.get() != DISPOSED) {
                    RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
                    return;
                }
                return;
            }
            return;
        }
    }

}
