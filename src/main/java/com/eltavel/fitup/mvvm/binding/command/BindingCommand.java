/*
 * Wraps a callback for data binding: either a no-argument BindingAction or a BindingConsumer
 * taking a T, plus an optional BindingFunction<Boolean> guard. execute() runs only the action and
 * execute(T) only the consumer, each when the guard is absent or returns true. Calling the variant
 * whose callback was not supplied does nothing.
 */
package com.eltavel.fitup.mvvm.binding.command;

public class BindingCommand<T> {

    private BindingAction execute; // method
    private BindingFunction<Boolean> canExecute0; // if can execute
    private BindingConsumer<T> consumer;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public BindingCommand(BindingConsumer<T> execute) {
        this.consumer = execute;
    }

    public BindingCommand(BindingAction execute, BindingFunction<Boolean> canExecute0) {
        this.execute = execute;
        this.canExecute0 = canExecute0;
    }
    public BindingCommand(BindingConsumer<T> execute, BindingFunction<Boolean> canExecute0) {
        this.consumer = execute;
        this.canExecute0 = canExecute0;
    }

    public void execute() {
        if (execute != null && canExecute0()) {
            execute.call();
        }
    }
    public void execute(T parameter) {
        if (consumer != null && canExecute0()) {
            consumer.call(parameter);
        }
    }
    private boolean canExecute0() {
        if (canExecute0 == null) {
            return true;
        }

        return canExecute0.call();
    }
}
