package xyz.be.customer.newHome

import xyz.be.customer.home.mapper.toServiceShortcuts

/**
 * Maps the recommended plan rows to their presentation models.
 */
internal val RecommendedPlansMapper: (List<*>) -> List<*> = { rows ->
    rows.toServiceShortcuts()
}
