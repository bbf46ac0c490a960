/*
 * Five star levels, stored as zero-based values from 0 to 4.
 */
package xyz.be.model.user

enum class ReasonType(val value: Int) {
    STAR1(0),
    STAR2(1),
    STAR3(2),
    STAR4(3),
    STAR5(4),
}
