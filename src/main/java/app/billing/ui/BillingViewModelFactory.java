/*
 * Factory that ViewModelProvider uses to build BillingViewModel, giving every instance it creates
 * the one repository passed to this factory.
 */
package app.billing.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public final class BillingViewModelFactory implements ViewModelProvider.Factory
{
    private final billing.BillingViewModel repository;

    public BillingViewModelFactory(billing.BillingViewModel billingRepository)
    {
        super();
        Intrinsics.checkNotNullParameter(billingRepository, "billingRepository");
        this.repository = billingRepository;
    }

    public ViewModel create(Class modelClass)
    {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts BillingViewModel itself or a supertype such as ViewModel; any
        // other class gets the exception below.
        if (!modelClass.isAssignableFrom(BillingViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        else {
            return (ViewModel) (new BillingViewModel(this.repository));
        }
    }

    /**
     * Defers to the interface's default implementation; no extras are read here.
     */
    public ViewModel create(Class modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras) ;
    }
}
