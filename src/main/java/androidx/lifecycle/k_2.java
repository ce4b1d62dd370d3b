/*
 * Single-method interface whose implementors supply an l_2 through L().
 */
package androidx.lifecycle;

public interface k_2 {
    l_2 L();
}
