/*
 * Facebook login provider: logIn asks the shared login manager for read permissions, and the
 * callback registered once in init receives the outcome through callbackManager. On success, a
 * graph request is built and executed, and its response becomes a UserSocial for the listener.
 * Cancel, error or missing data report failure instead. Because setListener can swap the listener
 * at any time, results go to whichever listener is current when the callback fires.
 */
package xyz.be.customer.social

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import xyz.be.core.util.letBoth
import xyz.be.customer.facebook.login.LoginManagerPlus

data class LogInWithFB(private var listener: ILoginWithSocialListener?) : ILogInWithSocial {
    /**
     * Created once per instance and passed both to registerCallback and to every logIn call, so
     * each login flow's result reaches the callback registered in init.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    init {
        LoginManagerPlus.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    // The response lambda reports failure whenever letBoth yields null instead of
                    // running its block.
                    val request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken()
                    ) { jsonObject, _response ->
                        letBoth(
                            AccessToken.getCurrentAccessToken()?.token,
                            jsonObject
                        ) { token, profile ->
                            listener?.onLoginSuccess(
                                UserSocial(
                                    AccessToken.getCurrentAccessToken()?.userId,
                                    token,
                                    profile.optString("name"),
                                    "http://graph.facebook.com/${AccessToken.getCurrentAccessToken()?.userId}/picture?type=large",
                                    profile.optString("email"),
                                    SocialType.FACEBOOK
                                )
                            )
                        } ?: listener?.onLoginFailure(SocialType.FACEBOOK)
                    }
                    // The requested fields go in as one comma-separated string under the fields
                    // key.
                    val parameters = Bundle()
                    parameters.putString("fields", "id,name,link")
                    request.parameters = parameters
                    request.executeAsync()
                }

                // Cancellation is reported exactly like an error, so the listener cannot tell them
                // apart.
                override fun onCancel() {
                    listener?.onLoginFailure(SocialType.FACEBOOK)
                }

                override fun onError(exception: FacebookException) {
                    listener?.onLoginFailure(SocialType.FACEBOOK)
                }
            })
    }

    fun currentListener(): ILoginWithSocialListener? = listener

    override fun setListener(listener: ILoginWithSocialListener?) {
        this.listener = listener
    }

    override fun logIn(fragment: Fragment) {
        LoginManagerPlus.getInstance().logInWithReadPermissions(
            fragment,
            callbackManager,
            listOf("public_profile", "email", "user_friends")
        )
    }

    override fun signOut() {
        LoginManagerPlus.getInstance().logOut()
    }
}
