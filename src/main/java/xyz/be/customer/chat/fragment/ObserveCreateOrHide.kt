package xyz.be.customer.chat.fragment

internal suspend fun ChatFragment.observeCreateOrHide() =
    getPresetMessageModelOf().presetActionFlow().collect {
        handleCreateOrHide(it)
    }
