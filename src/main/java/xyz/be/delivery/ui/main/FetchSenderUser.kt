package xyz.be.delivery.ui.main

import xyz.be.model.user.User

/**
 * Returns the current user loaded from the model's user repository.
 */
suspend fun fetchSenderUser(model: PadBookingModel): User? {
    return model.userRepository.loadCurrentUser()
}
