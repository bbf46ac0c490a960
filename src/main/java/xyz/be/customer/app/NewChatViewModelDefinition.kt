/*
 * Creates a NewChatViewModel from the chat, general and user repositories, all resolved from the
 * scope Koin passes to invoke.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.chat.fragment.NewChatViewModel
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.repository.ChatRepository

object NewChatViewModelDefinition : (Scope, ParametersHolder) -> NewChatViewModel {

    override fun invoke(scope: Scope, parameter: ParametersHolder): NewChatViewModel {

        val chatRepository: ChatRepository = scope.get()
        val beGeneralRepository: BeGeneralRepository = scope.get()
        val beUserRepository: BeUserRepository = scope.get()

        // Arguments are passed by position, so their order has to follow the NewChatViewModel
        // constructor, not the order of the lookups above.
        return NewChatViewModel(
                chatRepository,
                beGeneralRepository,
                beUserRepository
        )
    }

}
