/*
 * Single entry point to the four style groups, each built once when the object is first used.
 */
package xyz.be.core.ui.core.ui.v3.foundation.sty.typography

object BeTypograpphyV3 {
    val title: Title = Title()
    val body: Body = Body()
    val caption: Caption = Caption()
    val label: Label = Label()
    val footnote: Caption get() = caption
}
