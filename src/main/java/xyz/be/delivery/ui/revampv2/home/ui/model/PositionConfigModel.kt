/*
 * The home screen's layout as buildPositionConfig makes it: ordered sections, each a decoration
 * with its block types; positions lists the block types in drawing order.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

data class PositionConfig(val sections: List<Pair<PositionDecoration, List<PositionType>>>) {
    val positions: List<PositionType>
        get() = sections.flatMap { it.second }
}
