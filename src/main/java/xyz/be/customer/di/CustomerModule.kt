/*
 * Registers Koin bindings for the customer feature: view models for emergency contacts and daily
 * commute plans, plus the internal tracker. Each view model factory pulls its repositories and
 * helpers from the Koin graph, so those types must be bound in some other module loaded together
 * with these. getModules returns both modules as one list for Koin startup.
 */
package xyz.be.customer.di

import org.koin.core.module.Module
import org.koin.dsl.module
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.PlansRepository
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.tracking.InternalTracker
import xyz.be.core.user.UserManager
import xyz.be.customer.dialycommute.ui.vm.CreateNewPlanViewModel
import xyz.be.customer.dialycommute.ui.vm.EditPlanViewModel
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.emergency.addcontact.AddContactViewModel
import xyz.be.customer.emergency.addcontact.addcontactselection.AddContactSelectionViewModel
import xyz.be.customer.emergency.callcontact.CallContactViewModel
import xyz.be.customer.emergency.callcontact.callcontactdetail.CallContactDetailViewModel
import xyz.be.customer.emergency.sendcontact.SendContactViewModel
import xyz.be.customer.tracking.BeInternalTracker
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter

/**
 * factory builds a new view model on every request, so no instance is shared between screens or
 * kept after one is gone.
 */
private val viewModelModule: Module = module {
    // Its dependencies are looked up only when the view model is requested, so a missing binding
    // fails then and not when Koin starts.
    factory<AddContactViewModel> {
        AddContactViewModel(
            get<JsonConverter>(),
            get<BeUserRepository>()
        )
    }

    factory<CallContactViewModel> {
        CallContactViewModel()
    }

    factory<CallContactDetailViewModel> {
        CallContactDetailViewModel()
    }

    factory<SendContactViewModel> {
        SendContactViewModel(
            get<BeUserRepository>()
        )
    }

    factory<AddContactSelectionViewModel> {
        AddContactSelectionViewModel(
            get<BeUserRepository>()
        )
    }

    factory<CreateNewPlanViewModel> {
        CreateNewPlanViewModel(
            get<UserManager>(),
            get<ApiServiceRepository>(),
            get<PlansRepository>()
        )
    }

    factory<PlansViewModel> {
        PlansViewModel(
            get<PlansRepository>(),
            get<CommonSharedPref>()
        )
    }

    factory<EditPlanViewModel> {
        EditPlanViewModel()
    }
}

private val trackingModule: Module = module {
    // single creates one BeInternalTracker on first request and reuses it for every
    // InternalTracker injection.
    single<InternalTracker> {
        BeInternalTracker()
    }
}

/**
 * Built once, so every getModules call returns this same list.
 */
private val modules: List<Module> = listOf(viewModelModule, trackingModule)

fun getModules(): List<Module> {
    return modules
}
