package xyz.be.tracking

/**
 * Holds mutable, process-wide tracking settings with no synchronization. By default both
 * priorities are disabled and the level is NONE, so only NONE-level events pass the tracker's
 * level filter until the app configures it. Each setter returns this object through apply, so
 * calls can be chained.
 */
object BeTrackingPreferences {
    private var trackingEnabled: Boolean = false
    private var syncEnabled: Boolean = false
    private var offlineEnabled: Boolean = false
    private var highPriorityEnabled: Boolean = false
    private var prod: Boolean = false
    private var batchSize: Int = 100
    private var level: BeTrackingLevel = BeTrackingLevel.NONE
    private var flushIntervalMinutes: Int = 60

    fun getLevel(): BeTrackingLevel = level
    fun setLevel(level: BeTrackingLevel) = apply { this.level = level }

    fun setLowPriorityEnabled(enable: Boolean) =
        apply { this.trackingEnabled = enable }
    fun setHighPriorityEnabled(enable: Boolean) =
        apply { this.highPriorityEnabled = enable }

    fun isLowPriorityEnabled(): Boolean = trackingEnabled
    fun isHighPriorityEnabled(): Boolean = highPriorityEnabled
    fun isOfflineEnabled(): Boolean = offlineEnabled
    fun setOfflineEnabled(enable: Boolean) = apply { offlineEnabled = enable }
    fun isSyncEnabled(): Boolean = syncEnabled

    fun getBatchSize(): Int = batchSize

    fun setProd(isProd: Boolean) = apply { prod = isProd }
    fun isProd(): Boolean = prod

    fun getFlushIntervalMinutes(): Int = flushIntervalMinutes
    fun setFlushIntervalMinutes(intervalMinutes: Int) =
        apply { flushIntervalMinutes = intervalMinutes }

    fun setSyncEnabled(enable: Boolean) = apply { syncEnabled = enable }
}
