/*
 * Contract each social sign-in provider implements for listener, login and sign-out.
 */
package xyz.be.customer.social

import androidx.fragment.app.Fragment

interface ILogInWithSocial {
    fun setListener(listener: ILoginWithSocialListener?)
    fun logIn(fragment: Fragment)
    fun signOut()
}
