// Stand-in for RxLife (not served here): com.rxjava.rxlife.RxLife. toMain(owner) is the converter
// for Observable.to(...) that binds a chain to a LifecycleOwner: results on the main thread, the
// subscription disposed when the owner reaches ON_DESTROY.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {

    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
