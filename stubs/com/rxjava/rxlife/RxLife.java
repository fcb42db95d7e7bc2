// Stand-in for RxLife (not served here): com.rxjava.rxlife.RxLife. c(owner) is the converter for
// Observable.to(...) that binds a chain to a LifecycleOwner: results on the main thread, the
// subscription disposed when the owner reaches ON_DESTROY.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {

    private RxLife() {
    }

    public static <T> ObservableConverter<T, d_2<T>> c(LifecycleOwner owner) {
        return upstream -> new d_2<>(upstream, owner);
    }
}
