/*
 * Pairs a view model class with the function InitializerViewModelFactory applies to the extras to
 * build it. The function is a0_2.s, assigned through an unchecked cast.
 */
package app.viewmodel;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.e0_2;

import k9.l_2;

public final class ViewModelInitializer<T extends e0_2> {
    public final l_2<CreationExtras, T> initializer;
    public final Class<T> viewModelClass;

    public ViewModelInitializer(Class viewModelClass) {
        // every instance shares the same initializer lambda
        a0_2 initializer = a0_2.s;
        this.viewModelClass = viewModelClass;
        this.initializer = (l_2<CreationExtras, T>) (l_2) initializer;
    }
}
