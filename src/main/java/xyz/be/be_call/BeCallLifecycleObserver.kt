/*
 * Tracks whether the observed lifecycle owner is started, and on each start asks the dispatcher to
 * resume the call service. The dispatcher reads isStarted when it starts incoming calls.
 */
package xyz.be.be_call

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class BeCallLifecycleObserver : DefaultLifecycleObserver {
  private var started = false

  private val dispatcher: BeCallDispatcher
    get() {
      return BeCall.instance.dispatcher
    }

  val isStarted: Boolean
    get() {
      return started
    }

  override fun onStart(owner: LifecycleOwner) {
    super.onStart(owner)
    started = true
    dispatcher.startService()
  }

  override fun onStop(owner: LifecycleOwner) {
    super.onStop(owner)
    started = false
  }
}
