/*
 * Refreshes the cached loyalty tier name. It builds a UserHistoryBody from the current token and
 * the context's language, posts it through the loyalty API service, and on success hands the
 * response to Data.saveUserTierName. The request is asynchronous, so doAction returns before the
 * tier name is stored.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import xyz.be.core.user.UserManager
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.Data
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.home.models.UserHistoryBody
import xyz.be.customer.retrofit.RestClient
import xyz.be.customer.retrofit.model.UserTierNameResponse

class UpdateLoyaltyInfoFlutterAction : FlutterAction, KoinComponent {
    private val userManager: UserManager? by inject()

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val activity = container.hostContext

        // A null user manager or a null token becomes an empty string, which skips the request
        // entirely.
        val token = userManager?.token ?: ""
        if (token.isNotEmpty()) {
            val language = LocaleHelper.getLanguage(activity)
            val userRequestHistoryBody =
                UserHistoryBody(token, language)

            // If the loyalty service is null, the call is skipped silently.
            RestClient.getLoyaltyApiService()?.getUserTierName(
                userRequestHistoryBody, object : Callback<UserTierNameResponse> {
                    override fun success(
                        userProfileResponse: UserTierNameResponse,
                        response: Response
                    ) {
                        Data.updateTierInfo(userProfileResponse)
                    }

                    // Failures are ignored, and nothing is saved.
                    override fun failure(error: RetrofitError) {}
                })
        }
    }
}
