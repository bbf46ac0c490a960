/*
 * Renders the home loyalty challenge section in a Compose view inside a list row. Full binds and
 * payload binds both pass the session payload to one method. That method clears the content and
 * logs a screen view. It then shows MainChallengeWidget only for an ACTION_COMPLETE flag and at
 * least two challenges.
 */
package xyz.be.customer.newHome.viewHolders.loyalty

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import xyz.be.customer.R
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.newHome.model.GetHomeLoyaltyChallengeResponse
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.viewHolders.NewHomeVH

class LoyaltyChallengeListViewHolder(itemView: View) : NewHomeVH(itemView)
{
    private val composeView: ComposeView = itemView.findViewById(R.id.loyalty_compose_view)
    private val trackingKey = "mkp_challenge"
    init {
        // Keeps the composition across row recycling and disposes it only when the view tree's
        // lifecycle is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }
    private fun bindLoyaltyContent(payload: Any?) {
        // Clearing first stops a recycled row from showing an earlier item's widget, even when the
        // payload is null.
        composeView.setContent {  }
        if (payload == null)  return
        val response = payload as? GetHomeLoyaltyChallengeResponse
        val entityModel = response?.entityModel
        // Runs for any non-null payload, even one that fails the cast or is not displayed.
        HomeChallengeTracking.trackScreenView()

        val shouldDisplay = entityModel
            ?.flag
            ?.let { it == ApiResponseFlags.ACTION_COMPLETE.flag }
            ?: false

        val challenges = entityModel?.data?.challenges
        // The size check hides a section with exactly one challenge.
        if (entityModel != null && shouldDisplay && !challenges.isNullOrEmpty() && challenges.size>1 ){
            composeView.setContent {
                MainChallengeWidget(entityModel)
            }
        }else{
            composeView.setContent {  }
        }
    }
    override  fun bind(data: Session){
        bindLoyaltyContent(data.payload)
    }
    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
        bindLoyaltyContent(data.payload)
    }
    override fun getKey()=trackingKey
}
