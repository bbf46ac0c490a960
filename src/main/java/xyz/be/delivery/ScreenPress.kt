/*
 * Sealed base for screen press events such as InfoStopPress.
 */
package xyz.be.delivery

sealed class ScreenPress
