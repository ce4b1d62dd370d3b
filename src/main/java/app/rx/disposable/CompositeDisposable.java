/*
 * Collects disposables so they can be disposed together, once. add, remove and dispose first read
 * the volatile disposed flag without locking, then check it again inside synchronized(this), so
 * the list is only changed under the lock. Once disposed, add disposes the incoming item at once
 * and returns false, and remove returns false. dispose detaches the list under the lock, then
 * disposes each item after leaving it, collecting any failures.
 */
package app.rx.disposable;

import androidx.lifecycle.f0_2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import o8.Disposable;

import p8.CompositeException;

import x8.g_2;

import y8.ExceptionHelper;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Created on the first successful add; null before that and after dispose.
     */
    public LinkedList<Disposable> disposables;
    public volatile boolean disposed;

    @Override
    public boolean add(Disposable obj) {
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    if (this.disposables == null) {
                        this.disposables = new LinkedList<>();
                    }
                    this.disposables.add(obj);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed, so the new item is disposed here
        // rather than left live.
        obj.dispose();
        return false;
    }

    @Override
    public boolean remove(final Disposable value) {
        if (value == null) {
            throw new NullPointerException("Disposable item is null");
        } else if (this.disposed) {
            return false;
        } else {
            synchronized (this) {
                if (this.disposed) {
                    return false;
                } else {
                    LinkedList<Disposable> linkedList = this.disposables;
                    // Returns false when nothing was ever added or the item is absent; for a
                    // duplicate, LinkedList.remove drops only the first occurrence.
                    if (linkedList == null || !linkedList.remove(value)) {
                        return false;
                    }
                    return true;
                }
            }
        }
    }

    @Override
    public boolean removeAndDispose(Disposable value) {
        // The item is disposed only if it was actually held, so a foreign or already-removed item
        // is left untouched.
        if (!remove(value)) {
            return false;
        }
        value.dispose();
        return true;
    }

    @Override
    public void dispose() {
        if (!this.disposed) {
            List<Disposable> list = null;
            synchronized (this) {
                if (!this.disposed) {
                    this.disposed = true;
                    list = this.disposables;
                    this.disposables = null;
                }
            }
            // Items are disposed after the monitor is released, so their dispose code runs without
            // holding this object's lock.
            if (list != null) {
                ArrayList<Throwable> arrayList = null;
                for (Disposable disposable : list) {
                    try {
                        disposable.dispose();
                    } catch (Throwable th) {
                        f0_2.w(th);
                        if (arrayList == null) {
                            arrayList = new ArrayList<>();
                        }
                        arrayList.add(th);
                    }
                }

                // Every item is disposed even after one throws; a single failure is rethrown
                // through ExceptionHelper.wrapOrThrow, two or more are wrapped in one
                // CompositeException.
                if (arrayList != null) {
                    if (arrayList.size() == 1) {
                        throw ExceptionHelper.wrapOrThrow(arrayList.get(0));
                    }
                    throw new CompositeException(arrayList);
                }
                return;
            }
            return;
        }
    }
}
