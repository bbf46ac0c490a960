/*
 * Folds a chain of boolean criteria into one answer: and/add require every criterion, or accepts
 * any one. A chain with no criteria yields false.
 */
package xyz.be.utils

class CriteriaCollector private constructor() {

    private var value: Boolean? = null

    fun and(criterion: Boolean) = apply { value = (value ?: true) && criterion }

    fun add(criterion: Boolean) = and(criterion)

    fun or(criterion: Boolean) = apply { value = (value ?: false) || criterion }

    val result: Boolean get() = value ?: false

    fun result(): Boolean = result

    fun evaluate(): Boolean = result

    /** A new, empty chain. */
    fun create() = CriteriaCollector()

    fun start() = create()

    companion object {
        fun create() = CriteriaCollector()

        fun factory() = create()

        fun allOf() = create()

        fun anyOf() = create()

        val factory: CriteriaCollector get() = create()
    }
}
