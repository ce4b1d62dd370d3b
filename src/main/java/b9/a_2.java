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
 * RxJava 2's Schedulers: the static block runs once, on first use of a_2. It registers the single,
 * computation, io and new-thread schedulers with RxJavaPlugins and keeps the io scheduler in a.
 */
public final class a_2 {
    public static final Scheduler a;

    static {
        RxJavaPlugins.initSingleScheduler(new h_2());
        RxJavaPlugins.initComputationScheduler(new b_2());
        a = RxJavaPlugins.initIoScheduler(new c_2());
        // reading the field initializes that class
        Scheduler value = TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new f_2());
    }

    /**
     * Each Callable reads a nested holder class, so the holder's instance is built only when
     * call() first runs, not at registration.
     */
    public static final class b_2 implements Callable {
        @Override
        public final Object call() {
            return a_3.a;
        }
    }

    public static final class h_2 implements Callable {
        @Override
        public final Object call() {
            return g_2.a;
        }
    }

    public static final class f_2 implements Callable {
        @Override
        public final Object call() {
            return e_2.a;
        }
    }

    public static final class c_2 implements Callable {
        @Override
        public final Object call() {
            return d_2.a;
        }
    }

    public static final class e_2 {
        public static final NewThreadScheduler a = new NewThreadScheduler();
    }

    public static final class d_2 {
        public static final IoScheduler a = new IoScheduler();
    }

    public static final class a_3 {
        public static final ComputationScheduler a = new ComputationScheduler();
    }

    public static final class g_2 {
        public static final SingleScheduler a = new SingleScheduler();
    }
}
