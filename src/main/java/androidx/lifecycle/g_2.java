/*
 * Abstract Scope implementation that declares no members, leaving the contract to subclasses.
 */
package androidx.lifecycle;

import coroutines.Scope;

public abstract class g_2 implements Scope {
}
