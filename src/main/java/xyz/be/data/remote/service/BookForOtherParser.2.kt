/*
 * Maps one JSON object to a RecommendedPlan.BookForOther; RecommendedPlanParser hands it to
 * getObjectOrNull with the book_for_other key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RecommendedPlan

object BookForOtherParser : (JSONObject) -> RecommendedPlan.BookForOther {

    override fun invoke(element: JSONObject): RecommendedPlan.BookForOther {
        TODO()
    }
}
