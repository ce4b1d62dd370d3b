/*
 * Builds view models by matching the requested class against a fixed array of ViewModelInitializer
 * entries. It returns what the matching entry's function gives for the supplied extras. Only
 * method b, which takes extras, builds anything; a always throws.
 */
package app.viewmodel;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.g0_2;

import l9.h_2;

public final class InitializerViewModelFactory implements g0_2.a_2 {
    public final ViewModelInitializer<?>[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer<?>... initializers) {
        h_2.e("initializers", initializers);
        this.initializers = initializers;
    }

    @Override
    public e0_2 a(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public e0_2 b(Class modelClass, MutableCreationExtras extras) {
        ViewModelInitializer<?>[] initializers = this.initializers;
        e0_2 viewModel = null;
        // the last initializer registered for the class wins
        int index = 0;
        while(index < initializers.length) {
            ViewModelInitializer<?> initializer=initializers[index];
            if (h_2.a(initializer.viewModelClass, modelClass)) {
                Object initializerResult=initializer.initializer.g(extras);
                // A result that is not an e0_2 clears any earlier match, so the class then counts
                // as having no initializer.
                if(initializerResult instanceof e0_2)
                    viewModel=(e0_2) initializerResult;
                else
                    viewModel=null;
            }
            ++index;
        }
        // No match, or a last match giving null, ends in IllegalArgumentException naming the
        // class.
        if(viewModel!=null)
            return viewModel;
        throw new IllegalArgumentException("No initializer set for given class "+modelClass.getName());
    }
}
