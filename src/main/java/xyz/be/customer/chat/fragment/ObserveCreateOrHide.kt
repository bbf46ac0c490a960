package xyz.be.customer.chat.fragment

internal suspend fun ChatFragment.observeCreateOrHide(): Nothing =
    presetMessageModel.editEvents.collect {
        handleCreateOrHide(it)
    }
