/*
 * A Unit-typed EventListener, used as a separate type for the preset-message refresh signal.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface RefreshPresetMessageListener : EventListener<Unit>
