package xyz.be.tracking

/**
 * Orders tracking verbosity, where a lower value means more severe.
 */
enum class BeTrackingLevel(val value: Int) {
    NONE(0),
    CRITICAL(1),
    ERROR(2),
    WARNING(3),
    PERFORMANCE(4),
    TRACE(5),
    INFO(6),
    /**
     * DEBUG's large value means a configured DEBUG level admits every event.
     */
    DEBUG(9999);

    companion object {
        fun fromValue(value: Int): BeTrackingLevel {
            // Unknown values, such as 7, fall back to NONE.
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
