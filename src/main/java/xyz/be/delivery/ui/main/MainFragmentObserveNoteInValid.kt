package xyz.be.delivery.ui.main

/**
 * Suspends while collecting noteInValidState, passing each value to a note-validity collector for
 * the given fragment.
 */
suspend fun PadBookingModel.observeNoteInValid(fragment: MainFragment) =
    noteInValidState.collect(MainFragmentNoteInValidCollector(fragment))
