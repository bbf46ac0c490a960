/*
 * Sends analytics for the home challenge section through BeAppTracking.trackEvent, each event
 * tagged with a screen name and a component id in a string map. Card view and select events also
 * carry the challenge id, the position and the link. The section view and the title click carry
 * only the screen and component ids.
 */
package xyz.be.customer.newHome.viewHolders.loyalty

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent

object HomeChallengeTracking {
    // Item view tracking
    fun trackItemView(challengeId: String?, index: Int?, url: String?) {
        val params = HashMap<String, String>()
        params["screen_name"] = "challenge_behome"
        params["component_id"] = "challenge_behome"
        // String templates turn a null id or index into the text "null" rather than dropping the
        // key.
        params["challenge_id"] = "$challengeId"
        params["index"]= "$index"
        params["url"]= url?:""
        BeAppTracking.trackEvent("item_view" , params )
    }

    // Screen view tracking
    fun trackScreenView() {
        val params = HashMap<String, String>()
        params["screen_name"] = "challenge_behome"
        params["component_id"] = "challenge_behome"
        BeAppTracking.trackEvent("screen_view" , params )
    }

    fun trackSelect(challengeId: String? , index: Int?, url: String?) {
        val params = HashMap<String, String>()
        params["screen_name"] = "challenge_behome"
        params["component_id"] = "challenge_behome"
        params["challenge_id"]= "$challengeId"
        params["index"]= "$index"
        params["url"]= url?:""
        BeAppTracking.trackEvent("select" , params )
    }

    fun trackChallengeTitleSelect(){
        val params = HashMap<String, String>()
        params["screen_name"] = "challenge_home"
        params["component_id"] = "challenge_title_home"
        BeAppTracking.trackEvent("select" , params )
    }

}
