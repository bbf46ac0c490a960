/*
 * Declares session state (logged in, guest, token, user) and the calls that load, save, refresh,
 * expire or end a session.
 */
package xyz.be.core.user

import xyz.be.model.user.User

interface UserManager {
    val isLoggedIn: Boolean
    val isGuest: Boolean
    val token: String?
    val user: User?
    val deviceToken: String
    fun onSessionExpired()
    fun loadUser()
    fun restoreSession()
    fun clearSession()
    fun clearUserData()
    fun saveToken(token: String?)
    fun updateToken(token: String?)
    fun signOut()
    fun refreshSession()
}
