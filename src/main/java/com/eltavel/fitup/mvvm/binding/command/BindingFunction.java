/*
 * Callback returning a T; BindingCommand uses it as its Boolean guard.
 */
package com.eltavel.fitup.mvvm.binding.command;

public interface BindingFunction<T> {
    /**
     * 无参数带T返回值命令
     */
    T call();
}
