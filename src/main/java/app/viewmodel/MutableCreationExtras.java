/*
 * Extras that can grow after construction: one constructor copies another instance's map, the
 * no-argument one starts from CreationExtras.Empty.INSTANCE, and put adds one value.
 */
package app.viewmodel;

import l9.h_2;

public final class MutableCreationExtras extends CreationExtras {
    public <T> void put(CreationExtras.Key<T> key, T t) {
        this.map.put(key, t);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        h_2.e("initialExtras", initialExtras);
        this.map.putAll(initialExtras.map);
    }

    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }
}
