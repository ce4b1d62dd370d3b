// Moved out of the build, unchanged, from MultiTaskRunnable.java (kind 2 of run(), Guava's
// Callables.threadRenaming lambda): Guava's Callables.trySetName is private, so it cannot compile,
// and nothing creates a MultiTaskRunnable of kind 2. Kinds 3 (Firebase components' EventHandler /
// Event) and 1 (fragment strict mode's Violation) name types the served libraries lack, and
// nothing creates a MultiTaskRunnable of those kinds either.
package app.ui.support;

import android.util.Log;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;

import java.util.Map;

final class MultiTaskRunnableKind2 {
    // switch (this.kind) {
            case 3:
                ((EventHandler) ((Map.Entry) this.first).getKey()).handle((Event) this.second);
                return;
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
            case 1:
                String tag = (String) this.first;
                Violation violation = (Violation) this.second;
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + tag, violation);
                // Rethrowing after logging sends the violation out of run, so it ends the calling
                // thread unless something above catches it.
                throw violation;
    // }
}
