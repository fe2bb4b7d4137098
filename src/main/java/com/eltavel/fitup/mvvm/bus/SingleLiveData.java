/*
 * MutableLiveData that gates delivery behind one flag. setValue raises the flag, and the wrapped
 * observer passes a value on only while it can clear the flag.
 */
package com.eltavel.fitup.mvvm.bus;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for one-off events: each value set is delivered once, so an observer that
 * re-subscribes (e.g. after a configuration change) does not receive the old event again.
 */
public class SingleLiveData<T> extends MutableLiveData<T> {
    /**
     * One flag serves every observer. With several observers, only the first one notified receives
     * each value.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // compareAndSet consumes the flag. A replay of the stored value to a
                // re-subscribing observer finds the flag false and is swallowed.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // The flag is raised before super.setValue, which dispatches to active observers at once,
        // so they see it true.
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Fires the event without a value.
     */
    @MainThread
    public void call() {
        // Observers receive null as the value.
        setValue(null);
    }
}
