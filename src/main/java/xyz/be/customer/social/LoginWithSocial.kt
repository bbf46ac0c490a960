/*
 * Keeps at most one provider per SocialType in a static map and creates it on first request. Every
 * call, including later ones, rebinds that shared instance to the given listener. A null type
 * yields null.
 */
package xyz.be.customer.social

abstract class LoginWithSocial {
    companion object {
        private val loginsByType = hashMapOf<SocialType, ILogInWithSocial>()

        @JvmStatic
        fun getOrCreate(
            socialType: SocialType?,
            listener: ILoginWithSocialListener?
        ): ILogInWithSocial? = when (socialType) {
            SocialType.FACEBOOK -> loginsByType[SocialType.FACEBOOK]
                ?: LogInWithFB(listener).apply { loginsByType[SocialType.FACEBOOK] = this }
            SocialType.GOOGLE -> loginsByType[SocialType.GOOGLE]
                ?: LogInWithGoogle(listener).apply { loginsByType[SocialType.GOOGLE] = this }
            null -> null
        }?.apply { setListener(listener) }
    }
}
