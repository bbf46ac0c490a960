/*
 * Holds the tutorial's image strings as a required, non-null list.
 */
package xyz.be.data.remote.dto

class BeNowTutorial(
    val images: List<String>
)
