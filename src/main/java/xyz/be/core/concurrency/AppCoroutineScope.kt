/*
 * Marks the app's coroutine scopes with one shared type.
 */
package xyz.be.core.concurrency

import kotlinx.coroutines.CoroutineScope

interface AppCoroutineScope : CoroutineScope
