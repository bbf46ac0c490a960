/*
 * PAD service types, where each id is a distinct power of two.
 */
package xyz.be.delivery

enum class PadServiceType(val id: Int) {
    NORMAL(1),
    SMART_LOGISTICS(2),
    SMART_LOGISTICS_2(8),
    PLUS(16),
    SAME_DAY(32);
}
