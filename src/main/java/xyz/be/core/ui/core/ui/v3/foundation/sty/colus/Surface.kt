/*
 * Bundles one instance of each ButtonSurface subclass, typed as that subclass so its own colors
 * are reachable without a cast.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.colus

class Surface {
    val invert: ButtonSurface.invert = ButtonSurface.invert()
    val primary: ButtonSurface.primary = ButtonSurface.primary()
    val secondary: ButtonSurface.secondary = ButtonSurface.secondary()
    val ghost: ButtonSurface.ghost = ButtonSurface.ghost()
}
