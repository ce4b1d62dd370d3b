// Moved out of the build, unchanged, from MultiTaskRunnable.java (kind 2 of run(), Guava's
// Callables.threadRenaming lambda): Guava's Callables.trySetName is private, so it cannot compile,
// and nothing creates a MultiTaskRunnable of kind 2.
package app.ui.support;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;

final class MultiTaskRunnableKind2 {
    // switch (this.kind) {
            case 2:
                Supplier supplier = (Supplier) this.first;
                Runnable runnable = (Runnable) this.second;
                Thread currentThread = Thread.currentThread();
                String name = currentThread.getName();
                // The old name is restored only if the rename succeeded. The finally block
                // restores it even when the wrapped runnable throws.
                boolean rename = Callables.trySetName((String) supplier.get(), currentThread);
                try {
                    runnable.run();
                } finally {
                    if (rename) {
                        Callables.trySetName(name, currentThread);
                    }
                }
                return;
    // }
}
