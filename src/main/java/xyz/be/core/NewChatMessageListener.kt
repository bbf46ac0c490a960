/*
 * Unit-typed EventListener, giving the chat-message signal a distinct type without data.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface NewChatMessageListener : EventListener<Unit>
