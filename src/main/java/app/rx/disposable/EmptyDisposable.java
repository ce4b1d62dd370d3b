/*
 * Stateless disposable that doubles as an always-empty queue: dispose and clear do nothing, poll
 * returns null, isEmpty is true and offer throws UnsupportedOperationException.
 */
package app.rx.disposable;

import t8.QueueDisposable;

public enum EmptyDisposable implements QueueDisposable<Object> {
    INSTANCE,
    NEVER;

    @Override
    public void dispose() {
    }

    @Override
    public void clear() {
    }

    @Override
    public int d() {
        return 2;
    }

    @Override
    public Object poll() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
