/*
 * Google sign-in provider that launches Google's sign-in screen from an activity and turns the
 * result into a UserSocial for the current listener. startSignIn builds a client that requests
 * email and an ID token. If an account is still signed in, it signs that account out before
 * launching, so the user picks an account afresh. The intent is launched through a launcher
 * registered on the activity's result registry under a fixed key, and handleSignInResult reads the
 * returned account. Failures report onLoginFailure with SocialType.GOOGLE.
 */
package xyz.be.customer.social

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import xyz.be.customer.R
import xyz.be.customer.utils.Utils

internal data class LogInWithGoogle(private var listener: ILoginWithSocialListener?) : ILogInWithSocial {
    /**
     * Replaced on every startSignIn call and used by signOut.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    private var signInClient: SignInClient? = null

    fun currentListener(): ILoginWithSocialListener? = listener

    override fun setListener(listener: ILoginWithSocialListener?) {
        this.listener = listener
    }

    override fun logIn(fragment: Fragment) {
        // Only a fragment currently added to an activity starts sign-in; otherwise logIn does
        // nothing and no listener callback fires.
        fragment.takeIf { it.isAdded }?.activity?.let { activity ->
            startSignIn(activity)
        }
    }

    fun startSignIn(activity: ComponentActivity) {
        GoogleSignIn.getClient(activity,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(Utils.getString(R.string.server_client_id))
                .build())
            .also { client ->
                try {
                    googleSignInClient = client
                    // With a remembered account, the launch waits for sign-out to complete, and
                    // launchSignInAfterSignOut runs whether or not that sign-out task succeeded.
                    if (GoogleSignIn.getLastSignedInAccount(activity) != null) {
                        // Sign out the previous account first, then start a fresh sign-in
                        googleSignInClient?.signOut()?.addOnCompleteListener { task ->
                            launchSignInAfterSignOut(this, activity, client, task)
                        }
                    } else {
                        // Only exceptions thrown while this block runs synchronously are caught;
                        // the launch inside the sign-out completion listener happens later,
                        // outside this try.
                        registerActivityLauncher(activity).launch(client.signInIntent)
                    }
                } catch (e: Exception) {
                    listener?.onLoginFailure(SocialType.GOOGLE)
                }
            }
    }

    private fun registerActivityLauncher(
        activity: ComponentActivity
    ): ActivityResultLauncher<Intent> {
        return activity.activityResultRegistry.register("google-login",
            ActivityResultContracts.StartActivityForResult()) { result ->
            handleSignInResult(activity, this, result)
        }
    }

    private fun handleSignInResult(
        activity: ComponentActivity,
        google: LogInWithGoogle,
        activityResult: ActivityResult
    ) {
        // getResult throws ApiException when the intent carries a failed sign-in, which sends
        // control to the catch below.
        try {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
                .getResult(ApiException::class.java)

            // The account is read from the last signed-in state rather than from the task result;
            // a missing ID token becomes an empty string because userToken is non-null.
            GoogleSignIn.getLastSignedInAccount(activity)?.let {
                google.listener?.onLoginSuccess(
                    UserSocial(it.id,
                        it.idToken ?: "",
                        it.displayName,
                        it.photoUrl?.toString(),
                        it.email, SocialType.GOOGLE)
                )
            } ?: listener?.onLoginFailure(SocialType.GOOGLE)
        } catch (e: ApiException) {
            listener?.onLoginFailure(SocialType.GOOGLE)
        }
    }

    private fun launchSignInAfterSignOut(
        google: LogInWithGoogle,
        activity: ComponentActivity,
        signInClient: GoogleSignInClient,
        task: Task<Void>
    ) {
        google.registerActivityLauncher(activity).launch(signInClient.signInIntent)
    }

    override fun signOut() {
        signInClient?.signOut()
        googleSignInClient?.signOut()
    }
}
