/*
 * Exposes device, OS and app facts as static getters backed by one instance that wraps an
 * EnvironmentResolver. initialize(resolver) stores that instance once, and every getter reads
 * through it, so reading any getter before initialize throws. Each value is fetched from the
 * resolver on first access and then cached for the life of the process, so later changes seen by
 * the resolver are not reflected.
 */
package xyz.be.common

/**
 * 应用程序环境变量，一些状态快照指标
 *
 * - 在进程启动时初始化一次
 */
class AppEnvironment private constructor(
    private val resolver: EnvironmentResolver
) {

    companion object {

        /**
         * Stays unset until initialize runs, and reading it earlier raises
         * UninitializedPropertyAccessException.
         */
        private lateinit var INSTANCE: AppEnvironment

        /**
         * 初始化全局AppEnvironment变量
         * 设置为一个 "setup-once" 的接口，即初始化操作只允许执行一次 (进程级别)
         */
        fun initialize(resolver: EnvironmentResolver) {
            // Only the first resolver passed is kept; later calls with another resolver are
            // ignored without any error.
            if (!::INSTANCE.isInitialized) {
                INSTANCE = AppEnvironment(resolver)
            }
        }

        /**
         * 应用程序系统是否被root
         */
        val isRootAccess: Boolean
            get() = INSTANCE.rootAccess

        /**
         * Returns the resolver's loginType, read once and then cached like the other values.
         */
        val loginType: String
            get() = INSTANCE.loginType

        /**
         * 安卓车机CLIENT_ID
         */
        val autosClientId: String
            get() = INSTANCE.autosClientId

        /**
         * 当前设备UUID
         */
        val deviceUuid: String
            get() = INSTANCE.deviceUuid

        /**
         * 设备广告标识符
         */
        val advertisingId: String
            get() = INSTANCE.advertisingId

        /**
         * 设备类型
         */
        val deviceType: String
            get() = INSTANCE.deviceType

        /**
         * 设备型号名称
         */
        val deviceModelName: String
            get() = INSTANCE.deviceModelName

        /**
         * 系统数字版本号
         */
        val osCode: Int
            get() = INSTANCE.osCode

        /**
         * 系统版本发布名称
         */
        val osReleaseName: String
            get() = INSTANCE.osReleaseName

        /**
         * APP包名
         */
        val appPackageName: String
            get() = INSTANCE.appPackageName

        /**
         * 获取App版本号
         */
        val appVersionCode: Int
            get() = INSTANCE.appVersionCode

        /**
         * 获取App版本名称
         */
        val appVersionName: String
            get() = INSTANCE.appVersionName

        /**
         * 获取App渠道号
         */
        val appFlavorName: String
            get() = INSTANCE.appFlavorName

        /**
         * 是否为线上版本，正式渠道标
         */
        val isProFlavor: Boolean
            get() = INSTANCE.proFlavor

    }

    /**
     * 应用程序系统是否被root
     */
    private val rootAccess: Boolean by lazy {
        // by lazy uses synchronized initialization by default, so concurrent first reads query the
        // resolver only once per property.
        resolver.rootAccess
    }

    /**
     * 登录类型
     */
    private val loginType: String by lazy {
        resolver.loginType
    }

    /**
     * 安卓车机CLIENT_ID
     */
    private val autosClientId: String by lazy {
        resolver.autosClientId
    }

    /**
     * 当前设备UUID
     */
    private val deviceUuid: String by lazy {
        // The UUID is taken from the resolver as is; this class neither generates nor stores it
        // anywhere else.
        resolver.deviceUuid
    }

    /**
     * 设备广告标识符
     */
    private val advertisingId: String by lazy {
        resolver.advertisingId
    }

    /**
     * 设备类型
     */
    private val deviceType: String by lazy {
        resolver.deviceType
    }

    /**
     * 设备型号名称
     */
    private val deviceModelName: String by lazy {
        resolver.deviceModelName
    }

    /**
     * 系统数字版本号
     */
    private val osCode: Int by lazy {
        resolver.osCode
    }

    /**
     * 系统版本代号名称
     */
    private val osCodeName: String by lazy {
        resolver.osCodeName
    }

    /**
     * 系统版本发布名称
     */
    private val osReleaseName: String by lazy {
        resolver.osReleaseName
    }

    /**
     * APP版本号
     */
    private val appVersionCode: Int by lazy {
        resolver.appVersionCode
    }

    /**
     * APP版本名称
     */
    private val appVersionName: String by lazy {
        resolver.appVersionName
    }

    /**
     * APP包名
     */
    private val appPackageName: String by lazy {
        resolver.appPackageName
    }

    /**
     * APP渠道号
     */
    private val appFlavorName: String by lazy {
        resolver.appFlavorName
    }

    /**
     * 是否为线上版本，正式渠道标
     */
    private val proFlavor: Boolean by lazy {
        // Exact, case-sensitive match: "prod" yields true, while "Prod" or "production" yield
        // false. It reads the resolver directly rather than the cached appFlavorName, so the
        // resolver is queried once more for this value.
        resolver.appFlavorName == "prod"
    }

}
