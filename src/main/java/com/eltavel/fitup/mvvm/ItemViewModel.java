/*
 * Holds the owning BaseViewModel subtype in a protected field for subclasses.
 */
package com.eltavel.fitup.mvvm;

public class ItemViewModel<VM extends BaseViewModel> {

    protected VM viewModel;

    public ItemViewModel(VM viewModel){
        this.viewModel = viewModel;
    }
}
