/*
 * Suspends until cancelled, routing each emitted photo option to handlePhotoOption.
 */
package xyz.be.customer.chat.fragment

internal suspend fun ChatFragment.observePhotoOption(): Nothing =
    editPresetMessageModel.eventFlow.collect {
        handlePhotoOption(it)
    }
