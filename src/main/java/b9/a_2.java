package b9;

import java.util.concurrent.Callable;

import x8.i_2;
import x8.j_2;

/**
 * The static block runs once, on first use of a_2. It registers four Callables with a9.a_2.a and
 * keeps the result of the c_2 registration in a.
 */
public final class a_2 {
    public static final m8.c_2 a;

    static {
        a9.a_2.a(new h_2());
        a9.a_2.a(new b_2());
        a = a9.a_2.a(new c_2());
        // reading the field initializes that class
        int value = j_2.a;
        a9.a_2.a(new f_2());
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
        public static final x8.c_2 a = new x8.c_2();
    }

    public static final class d_2 {
        public static final x8.b_2 a = new x8.b_2();
    }

    public static final class a_3 {
        public static final x8.a_2 a = new x8.a_2();
    }

    public static final class g_2 {
        public static final i_2 a = new i_2();
    }
}
