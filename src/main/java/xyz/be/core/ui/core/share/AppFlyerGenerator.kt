/*
 * Builds an AppsFlyer invite link from the caller's parameters and reports the result through the
 * two callbacks, each tagged with the caller's key so a result can be matched to its request.
 */
package xyz.be.core.ui.core.share

import android.app.Activity
import com.appsflyer.AppsFlyerLib
import com.appsflyer.CreateOneLinkHttpTask
import com.appsflyer.share.ShareInviteHelper

class AppFlyerGenerator(
    val onSuccess: (String, String) -> Unit,
    val onError: (String, String) -> Unit,
) {

    fun generateInviteLink(
        activity: Activity,
        key: String,
        params: Map<String, String>,
        appInvite: String,
    ) {
        val linkGenerator = ShareInviteHelper.generateInviteUrl(activity)
        val appsFlyerLib = AppsFlyerLib.getInstance()
        // The OneLink template id is set on the shared AppsFlyer instance before the link is
        // generated.
        appsFlyerLib.setAppInviteOneLink(appInvite)

        linkGenerator.addParameter("af_force_deeplink", "true")
        linkGenerator.addParameters(params)
        linkGenerator.generateLink(
            activity,
            object : CreateOneLinkHttpTask.ResponseListener {
                override fun onResponse(s: String?) {
                    // A null response calls neither callback.
                    s?.also {
                        onSuccess.invoke(key, it)
                    }
                }

                override fun onResponseError(err: String?) {
                    // A null error is passed on as an empty string.
                    onError.invoke(key, err ?: "")
                }
            }
        )
    }
}
