package xyz.be.customer.newHome

import xyz.be.customer.home.mapper.toServiceShortcuts
import xyz.be.domain.entity.RecommendedPlanEntity

/**
 * Maps the recommended plan rows to their presentation models.
 */
internal val RecommendedPlansMapper: (List<*>) -> List<*> = { rows ->
    rows.filterIsInstance<RecommendedPlanEntity>().toServiceShortcuts()
}
