/*
 * Single-argument function, reached through the shared instance s, that null-checks its Extras
 * argument and returns a new c0 on every call.
 */
package androidx.lifecycle;

import extras.Extras;
import function.UnaryFunction;
import runtime.BaseLambda;
import runtime.NullChecks;

public final class a0_2 extends BaseLambda implements UnaryFunction {
    public static final a0_2 s = new a0_2();

    public a0_2() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        // The argument is only checked for null and cast to Extras.
        NullChecks.checkParameterNotNull("$this$initializer", (Extras) o);
        return new c0();
    }
}
