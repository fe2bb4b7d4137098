/*
 * Callback with no argument and no result, run by BindingCommand.execute().
 */
package com.eltavel.fitup.mvvm.binding.command;

public interface BindingAction {
    void call();
}
