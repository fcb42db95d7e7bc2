// Stand-in for RxLife (not served here): ObservableLife, what RxLife.toMain(owner) turns an
// Observable into. Each subscribe observes on the main thread and is disposed on the owner's
// ON_DESTROY (at once when the owner is already destroyed); it stops watching the owner when the
// chain ends.
package com.rxjava.rxlife;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Observer<? super T> observer) {
        bound().subscribe(observer);
    }

    /** Errors without a handler go to RxJavaPlugins.onError, as with Observable.subscribe(onNext). */
    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, e -> RxJavaPlugins.onError(new OnErrorNotImplementedException(e)));
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return bound().subscribe(onNext, onError);
    }

    private Observable<T> bound() {
        Binding binding = new Binding(owner.getLifecycle());
        return upstream.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(binding::attach)
                .doFinally(binding::detach);
    }

    /** Disposes one subscription when its lifecycle reaches ON_DESTROY. */
    private static final class Binding implements LifecycleEventObserver {
        private final Lifecycle lifecycle;
        private Disposable disposable;

        Binding(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        void attach(Disposable d) {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                d.dispose();
                return;
            }
            disposable = d;
            lifecycle.addObserver(this);
        }

        void detach() {
            lifecycle.removeObserver(this);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                detach();
                disposable.dispose();
            }
        }
    }
}
