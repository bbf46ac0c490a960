/*
 * Creates a BookRideForOtherViewModel from the Koin scope with two use cases over recent contacts.
 * One fetches recent contacts together with tags, and the other deletes a recent contact. Both
 * must be registered, or resolution throws before the view model exists.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.usecase.DeleteRecentContactUseCase
import xyz.be.transport.domain.usecase.FetchRecentContactAndTagUseCase
import xyz.be.transport.presentation.book_for_other.viewmodel.BookRideForOtherViewModel

internal val BookRideForOtherViewModelFactory: Scope.(ParametersHolder) -> BookRideForOtherViewModel = { parametersHolder ->
    BookRideForOtherViewModel(
        fetchRecentContactAndTagUseCase = get<FetchRecentContactAndTagUseCase>(),
        deleteRecentContactUseCase = get<DeleteRecentContactUseCase>(),
    )
}
