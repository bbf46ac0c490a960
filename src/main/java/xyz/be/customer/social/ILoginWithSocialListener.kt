/*
 * Callbacks a provider calls once a login attempt succeeds or fails.
 */
package xyz.be.customer.social

interface ILoginWithSocialListener {
    fun onLoginSuccess(userSocial: UserSocial)
    fun onLoginFailure(socialType: SocialType)
}
