/*
 * Contract for holding disposables and removing or disposing individual ones.
 */
package app.rx.disposable;

import o8.Disposable;

public interface DisposableContainer {

    boolean add(Disposable d);

    boolean remove(Disposable d);

    boolean removeAndDispose(Disposable d);

}
