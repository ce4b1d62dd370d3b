/*
 * Holds two values fixed by the constructor and read through the final fields first and second.
 */
package util;

/**
 * A pair of two values (the tasks' result of two paths).
 */
public class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
