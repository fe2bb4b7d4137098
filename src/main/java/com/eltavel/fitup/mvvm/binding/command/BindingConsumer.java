/*
 * Callback taking one T and returning nothing, run by BindingCommand.execute(T).
 */
package com.eltavel.fitup.mvvm.binding.command;

public interface BindingConsumer<T> {
    /**
     * 带有一个参数T 无返回命令
     */
    void call(T parameter);
}
