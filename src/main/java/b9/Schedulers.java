/*
 * Sets up RxJava 2's standard schedulers once, when this class is first used. The static block
 * hands a Callable for each scheduler kind to RxJavaPlugins. Each Callable returns the instance
 * from its own nested holder class, so a scheduler object is only built when the plugins call that
 * Callable. Only the io scheduler is kept here, in IO. The others are reached through
 * RxJavaPlugins.
 */
package b9;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * RxJava 2's Schedulers: the static block runs once, on first use of this class. It registers the
 * single, computation, io and new-thread schedulers with RxJavaPlugins and keeps the io scheduler in IO.
 */
public final class Schedulers {
    /**
     * Holds what initIoScheduler returns, which is the scheduler RxJavaPlugins settled on. That
     * need not be the IoHolder instance.
     */
    public static final Scheduler IO;

    static {
        // The order of these calls fixes the order in which the plugins may build the schedulers.
        // Each Callable is handed over before any scheduler exists.
        RxJavaPlugins.initSingleScheduler(new SingleTask());
        RxJavaPlugins.initComputationScheduler(new ComputationTask());
        IO = RxJavaPlugins.initIoScheduler(new IoTask());
        // the call initializes TrampolineScheduler
        TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new NewThreadTask());
    }

    /**
     * Each Callable reads a nested holder class, so the holder's instance is built only when
     * call() first runs, not at registration.
     */
    public static final class ComputationTask implements Callable {
        @Override
        public final Object call() {
            return ComputationHolder.DEFAULT;
        }
    }

    public static final class SingleTask implements Callable {
        @Override
        public final Object call() {
            return SingleHolder.DEFAULT;
        }
    }

    public static final class NewThreadTask implements Callable {
        @Override
        public final Object call() {
            return NewThreadHolder.DEFAULT;
        }
    }

    public static final class IoTask implements Callable {
        @Override
        public final Object call() {
            return IoHolder.DEFAULT;
        }
    }

    /**
     * The JVM initializes a holder class only on first access to DEFAULT. That makes the
     * construction lazy and thread-safe without locks.
     */
    public static final class NewThreadHolder {
        public static final NewThreadScheduler DEFAULT = new NewThreadScheduler();
    }

    public static final class IoHolder {
        public static final IoScheduler DEFAULT = new IoScheduler();
    }

    public static final class ComputationHolder {
        public static final ComputationScheduler DEFAULT = new ComputationScheduler();
    }

    public static final class SingleHolder {
        public static final SingleScheduler DEFAULT = new SingleScheduler();
    }
}
