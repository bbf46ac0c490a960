package xyz.be.tracking

/**
 * Holds the app id and token for the tracking process, and each getter returns an empty string
 * when no credential is set.
 */
object BeTrackingCredential {
    private var appId: String? = null
    private var appToken: String? = null

    fun setCredentials(id: String, token: String) {
        this.appId = id
        this.appToken = token
    }

    fun clearCredentials() {
        appId = null
        appToken = null
    }

    fun getToken(): String {
        return appToken ?: ""
    }

    fun getAppId(): String {
        return appId ?: ""
    }
}
