/*
 * Shared click handler that does nothing when invoked and returns Unit.
 */
package xyz.be.delivery.ui.revampv2.home

internal val MainItemClickAction: () -> Unit = {}
