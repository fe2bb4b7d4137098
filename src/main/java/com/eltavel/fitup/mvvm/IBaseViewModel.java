/*
 * Contract of a lifecycle observer. The androidx lifecycle machinery calls each annotated method
 * for the matching event of the owner it observes. onAny is called for every event, alongside the
 * specific method.
 */
package com.eltavel.fitup.mvvm;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * View model that follows the lifecycle of the screen it is added to as an observer
 * (BaseVMActivity adds it), receiving each lifecycle event.
 */
public interface IBaseViewModel extends LifecycleObserver {

    /**
     * Only ON_ANY methods may take the owner and the event as arguments; the others here take
     * none.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onAny(LifecycleOwner owner, Lifecycle.Event event);

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    /**
     * Keys of the parameter map of a start-activity event.
     */
    final class ParameterField {
        /**
         * Values are the literal key strings, so the producer and the consumer of the map must use
         * these constants rather than their own text.
         */
        public static final String CLASS = "CLASS";
        public static final String BUNDLE = "BUNDLE";

        /**
         * Private so the class serves only as a holder of constants.
         */
        private ParameterField() {
        }
    }
}
