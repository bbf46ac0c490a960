/*
 * Holds a non-null list of tutorial images whose element type is unchecked.
 */
package xyz.be.domain.entity

class BeNowTutorialEntity(
    val images: List<*>
)
