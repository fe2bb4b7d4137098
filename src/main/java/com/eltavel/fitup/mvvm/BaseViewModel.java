/*
 * Base view model through which a subclass asks the UI to show toasts, show or dismiss a dialog,
 * hide the keyboard, report a network error, start an activity, go back or finish, without holding
 * a view. Each request is set on one of the SingleLiveData events inside the nested
 * UIChangeLiveData, which an observer gets through getUC(). RxJava subscriptions handed to
 * addSubscribe are kept in one CompositeDisposable and cleared in onCleared. The lifecycle
 * callbacks required by IBaseViewModel are empty here.
 */
package com.eltavel.fitup.mvvm;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.eltavel.fitup.mvvm.bus.SingleLiveData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class BaseViewModel extends AndroidViewModel  implements IBaseViewModel {
    /**
     * Holds every subscription passed to addSubscribe. onCleared clears it rather than replacing
     * it, and a CompositeDisposable accepts new adds after clear().
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Created lazily by getUC() and null until then. Every show, dismiss, start, finish and back
     * method below reads it directly, so getUC() must run before any of them.
     */
    private UIChangeLiveData<Void> uc;
    /**
     * Optional context set through setContext; getString uses it before falling back to the
     * Application.
     */
    private Context mContext;

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public BaseViewModel(@NonNull Application application) {
        super(application);
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Recreates the container if it is null before adding, so each disposable given here is
     * disposed when onCleared runs.
     */
    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public UIChangeLiveData<Void> getUC() {
        if (uc == null) {
            uc = new UIChangeLiveData<>();
        }
        return uc;
    }

    /**
     * Resolves the resource through the context given to setContext when one is set, otherwise
     * through the Application, so the result follows whichever context is active.
     */
    public String getString(int resId) {
        if(mContext != null){
            return mContext.getString(resId);
        }else{
            return getApplication().getString(resId);
        }

    }

    /**
     * Empty lifecycle hooks from IBaseViewModel; a subclass can override only the callbacks it
     * needs.
     */
    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }


    /**
     * The outer class writes the private event fields directly, and each field is created only by
     * its getter in UIChangeLiveData. The matching getter, here getShowInfoToastEvent, must
     * therefore have run before this call. Like the other setValue senders, this must be called on
     * the main thread, as LiveData requires.
     */
    public void showInfoToast(String message) {
        uc.showInfoToastEvent.setValue(message);
    }

    public void showSuccessToast(String message) {
        uc.showSuccessToastEvent.setValue(message);
    }

    public void showWarningToast(String message) {
        uc.showWarningToastEvent.setValue(message);
    }

    public void showWarningSuccessToast(String message) {
        uc.showWarningSuccessToastEvent.setValue(message);
    }

    /**
     * Sends a null message; the observer of showDialogEvent decides what a dialog without text
     * shows.
     */
    public void showDialog() {
        showDialog(null);
    }

    public void showDialog(String message) {
        uc.showDialogEvent.setValue(message);
    }

    public void dismissDialog() {
        uc.dismissDialogEvent.call();
    }

    public void showNetworkError() {
        uc.showNetworkErrorEvent.call();
    }

    public void hideKeyboard() {
        uc.hideKeyboardEvent.call();
    }

    /**
     * Passes a null bundle, so the map carries only the CLASS entry.
     */
    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        // The map has two possible keys from ParameterField. CLASS always holds the target class,
        // and BUNDLE is added only when a bundle is given.
        Map<String, Object> params = new HashMap<>();
        params.put(ParameterField.CLASS, clz);
        if (bundle != null) {
            params.put(ParameterField.BUNDLE, bundle);
        }
        // Unlike the other senders this uses postValue, so it may be called from a background
        // thread and reaches observers later on the main thread. If two maps are posted before
        // that dispatch, only the last one is delivered.
        uc.startActivityEvent.postValue(params);
    }

    /**
     * finish and finishResult share finishEvent. finishResult sends an explicit true or false,
     * while finish goes through call() without passing a flag.
     */
    public void finish() {
        uc.finishEvent.call();
    }

    public void finishResult(boolean isResultOk) {
        uc.finishEvent.setValue(isResultOk);
    }

    public void onBackPressed() {
        uc.onBackPressedEvent.call();
    }


    /**
     * Holds one SingleLiveData per kind of UI request. Each getter creates its event on first use
     * and returns that same instance afterwards, so an observer and a sender always share one
     * object.
     */
    public final static class UIChangeLiveData<T> extends SingleLiveData<T> {
        private SingleLiveData<String> showInfoToastEvent;
        private SingleLiveData<String> showSuccessToastEvent;
        private SingleLiveData<String> showWarningToastEvent;
        private SingleLiveData<String> showWarningSuccessToastEvent;
        private SingleLiveData<String> showDialogEvent;
        private SingleLiveData<Void> dismissDialogEvent;
        private SingleLiveData<Map<String, Object>> startActivityEvent;
        private SingleLiveData<Map<String, Object>> startContainerActivityEvent;
        private SingleLiveData<Boolean> finishEvent;
        private SingleLiveData<Void> onBackPressedEvent;
        private SingleLiveData<Void> hideKeyboardEvent;
        private SingleLiveData<Void> showNetworkErrorEvent;

        public SingleLiveData<String> getShowInfoToastEvent() {
            if (showInfoToastEvent == null) {
                showInfoToastEvent = new SingleLiveData<>();
            }
            return showInfoToastEvent;
        }
        public SingleLiveData<String> getShowSuccessToastEvent() {
            if (showSuccessToastEvent == null) {
                showSuccessToastEvent = new SingleLiveData<>();
            }
            return showSuccessToastEvent;
        }
        public SingleLiveData<String> getShowWarningToastEvent() {
            if (showWarningToastEvent == null) {
                showWarningToastEvent = new SingleLiveData<>();
            }
            return showWarningToastEvent;
        }

        public SingleLiveData<String> getShowWarningSuccessToastEvent() {
            if (showWarningSuccessToastEvent == null) {
                showWarningSuccessToastEvent = new SingleLiveData<>();
            }
            return showWarningSuccessToastEvent;
        }

        public SingleLiveData<String> getShowDialogEvent() {
            if (showDialogEvent == null) {
                showDialogEvent = new SingleLiveData<>();
            }
            return showDialogEvent;
        }

        public SingleLiveData<Void> getDismissDialogEvent() {
            if (dismissDialogEvent == null) {
                dismissDialogEvent = new SingleLiveData<>();
            }
            return dismissDialogEvent;
        }

        public SingleLiveData<Map<String, Object>> getStartActivityEvent() {
            if (startActivityEvent == null) {
                startActivityEvent = new SingleLiveData<>();
            }
            return startActivityEvent;
        }

        public SingleLiveData<Map<String, Object>> getStartContainerActivityEvent() {
            if (startContainerActivityEvent == null) {
                startContainerActivityEvent = new SingleLiveData<>();
            }
            return startContainerActivityEvent;
        }

        public SingleLiveData<Boolean> getFinishEvent() {
            if (finishEvent == null) {
                finishEvent = new SingleLiveData<>();
            }
            return finishEvent;
        }

        public SingleLiveData<Void> getOnBackPressedEvent() {
            if (onBackPressedEvent == null) {
                onBackPressedEvent = new SingleLiveData<>();
            }
            return onBackPressedEvent;
        }

        public SingleLiveData<Void> getHideKeyboardEvent() {
            if (hideKeyboardEvent == null) {
                hideKeyboardEvent = new SingleLiveData<>();
            }
            return hideKeyboardEvent;
        }

        public SingleLiveData<Void> getShowNetworkErrorEvent() {
            if (showNetworkErrorEvent == null) {
                showNetworkErrorEvent = new SingleLiveData<>();
            }
            return showNetworkErrorEvent;
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, observer);
        }
    }

    /**
     * 跳转页面时携带的数据
     */
    public final static class ParameterField {
        /**
         * String keys for the map sent by startActivity. CLASS maps to the Class<?> to open and
         * BUNDLE to the optional Bundle.
         */
        public static String CLASS = "CLASS";
        public static String CANONICAL_NAME = "CANONICAL_NAME";
        public static String BUNDLE = "BUNDLE";
    }

    @Override
    protected void onCleared() {
        // Disposes every subscription added through addSubscribe when the view model is cleared,
        // so none keeps calling into it afterwards.
        super.onCleared();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * These callbacks are also empty by default.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
