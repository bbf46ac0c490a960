/*
 * Sealed base for screen back events such as InfoStopBack.
 */
package xyz.be.delivery

sealed class ScreenBack
