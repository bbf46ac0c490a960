package xyz.be.delivery.ui.main

import android.os.Handler
import android.os.Looper

/**
 * Creates a new Handler on the main looper per call, so posted work runs on the UI thread.
 */
val MainFragmentHandlerToast: () -> Handler = { Handler(Looper.getMainLooper()) }
