/*
 * Holds two shared label strings, reachable through the companion without any instance.
 */
package xyz.be.core.util

abstract class HomeConstants {
    companion object {
        val home = "home"
        val work = "work"
    }
}
