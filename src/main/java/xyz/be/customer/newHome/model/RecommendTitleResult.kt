/*
 * A SearchResult row that always reports type RECOMMEND_TITLE and carries pick-up and popularity
 * flags.
 */
package xyz.be.customer.newHome.model

import xyz.be.core.data.models.SearchResult

class RecommendTitleResult(
    val isPickUp: Boolean = false,
    val isPopularRecommend: Boolean = false
) : SearchResult() {

    override fun getType(): SearchResult.Type = SearchResult.Type.RECOMMEND_TITLE

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
