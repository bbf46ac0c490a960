/*
 * Turns an incoming deep-link Uri into a DeepLinkResult naming the activity class, the fragment
 * class and a Bundle of extras for the screen that should open. toDeepLinkResult may first rewrite
 * the link: web-style links go through a key-to-URI table read from remote config, and links on
 * configured food domains are rebuilt into a food deep link, after which host and path are read
 * again from the rewritten link. It then branches on the lowercased host, either filling route_key
 * and arguments_key for a Flutter screen or setting service flags for a native screen. Finally it
 * writes the chosen classes and the resolved link into the bundle. The only state held is the
 * injected location provider, read only for promotion links.
 */
package xyz.be.customer.deeplink

import android.net.Uri
import android.os.Bundle
import java.net.URLDecoder
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.location.AppLocationProvider
import xyz.be.customer.BeFlutterFragment
import xyz.be.customer.Data
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.MyApplication
import xyz.be.customer.WebViewActivity
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.fragment.HomeFragment
import xyz.be.customer.newHome.fragment.ProfileFragment
import xyz.be.customer.newHome.fragment.ServiceFragment
import xyz.be.customer.newHome.utils.AppData
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.util.freeCall.FreeCallUtils
import xyz.be.model.loyalty.LoyaltyConfig
import xyz.be.transport.presentation.deep_link.activity.TransportDeepLinkActivity
import xyz.be.utils.extension.getListOrNull

/**
 * Parses an incoming [Uri] into a [DeepLinkResult] describing
 * which Android activity / fragment / route to open.
 */
public class DeepLinkMapper : KoinComponent {

    /**
     * Resolved lazily through Koin on first access; the promotion branch reads it through the
     * lastLocation property below.
     */
    private val locationProvider: AppLocationProvider by inject()

    /**
     * Returns a copy of targetUri with the named parameters of originUri appended after whatever
     * query targetUri already has, in the set's iteration order. Each value comes from
     * getQueryParameter, so a parameter repeated in originUri is copied with only its first value.
     */
    private fun copyQueryParams(originUri: Uri, targetUri: Uri, params: Set<String>): Uri {
        return targetUri.buildUpon().run {
            params.forEach {
                appendQueryParameter(it, originUri.getQueryParameter(it))
            }
            build()
        }
    }

    /**
     * Reads the provider's last known location each time it is accessed; the result may be null,
     * and the promotion branch turns null into 0.0 coordinates.
     */
    private val Uri.lastLocation get() = locationProvider.getLastLocation()

    /**
     * Maps a wallet host string to the integer put under key_e_wallet_service; any other name
     * gives null, and the callers then leave that key unset.
     */
    private fun walletOrdinalOf(name: String): Int? = when (name) {
        "smartpay" -> 19
        "zalopay" -> 26
        "vcb" -> 31
        "momo" -> 21
        "truemoney" -> 22
        else -> null
    }

    private fun resolveAppsFlyerLink(uri: Uri): Uri =
        if (uri.getQueryParameter("af_dp").orEmpty().isNotEmpty())
            Uri.parse(uri.getQueryParameter("af_dp"))
        else
            copyQueryParams(
                originUri = uri,
                targetUri = Uri.parse("xyz.be.customer://food${uri.path}"),
                params = uri.queryParameterNames,
            )

    /**
     * Reads a JSON object from remote config whose keys are substrings to look for and whose
     * values are replacement links. The first key, in the object's key order, that occurs anywhere
     * in the full link string picks the replacement. Invalid JSON, no matching key, or any
     * exception thrown while parsing falls back to the unchanged uri.
     */
    private fun resolveRemoteLink(uri: Uri): Uri = runCatching {
        val key = uri.toString()
        val item = JSONObject(RemoteConfig.textFour)
        // The match is a substring test on the whole link, including its query, so when several
        // keys occur in a link the order of keys in the config decides which one wins.
        item.keys().asSequence().firstOrNull { key.contains(it) }
            ?.run { Uri.parse(item.optString(this)) }
    }.getOrNull() ?: uri

    /**
     * Reports whether the full link text contains any host from the remote-config "items" array,
     * using a built-in list when getListOrNull returns null. Any exception, such as invalid JSON
     * in the config, yields false, so the link then reaches the dispatch unchanged.
     */
    private fun isFoodDomain(uri: Uri): Boolean = runCatching {
        val sources = JSONObject(RemoteConfig.textFive).getListOrNull("items")?.map { it.toString() }
            ?: listOf("food.be.com.vn", "food.veep.me", "food-qa.veep.me")
        sources.any { uri.toString().contains(it) }
    }.getOrDefault(false)

    /**
     * openInsideApp matters only for the external and web hosts. Every branch below changes only
     * the locals declared here, and the shared tail then copies them into both the bundle and the
     * result, so a new host needs only a new branch.
     */
    public fun toDeepLinkResult(uri: Uri, openInsideApp: Boolean): DeepLinkResult {
        // These defaults apply to any branch that does not overwrite them; most Flutter branches
        // set only classFragment, so they open inside FlutterContainerActivity.
        var classActivity: Class<*> = FlutterContainerActivity::class.java
        var classFragment: Class<*> = HomeFragment::class.java

        // Reassigned by no branch; each branch adds its own keys, and the three routing keys are
        // always added after the dispatch.
        var bundle = Bundle()

        // Lowercased so the host and path comparisons below ignore case, while query parameters
        // are still read from resolvedUri with their original case. A link with no host yields an
        // empty string, which reaches the fallback branch.
        var host = uri.host.orEmpty().lowercase()
        var path = uri.path.orEmpty().lowercase()

        // Passed on as DeepLinkResult.isSwitchTab; only the profile and services branches set it
        // to true.
        var backstack = false

        val uriString = uri.toString()
        // The web check comes first, so a link that matches both it and a food domain is resolved
        // only through the remote table and never reaches resolveAppsFlyerLink.
        val resolvedUri = when {
            // Plain substring tests on the whole link, so either pattern can match anywhere in the
            // string, including inside a query value.
            uriString.contains("xyz.be.customer://web") || uriString.contains("https://be.com.vn") -> {
                resolveRemoteLink(uri).apply {
                    // apply runs on the rewritten Uri, so host and path now describe the target
                    // link; when resolveRemoteLink falls back, they are recomputed from the same
                    // uri and do not change.
                    host = this.host.orEmpty().lowercase()
                    path = this.path.orEmpty().lowercase()
                }
            }

            // The rebuilt link keeps the food host unless af_dp pointed somewhere else, in which
            // case the dispatch follows whatever host af_dp names.
            isFoodDomain(uri) -> {
                resolveAppsFlyerLink(uri).apply {
                    host = this.host.orEmpty().lowercase()
                    path = this.path.orEmpty().lowercase()
                }
            }

            else -> uri
        }

        // Flutter branches put a route_key string and usually an arguments_key HashMap
        // (Serializable) whose "deeplink" entry is the full resolved link.
        when (host) {
            "homepaylater" -> {
                val flutterRouteData = hashMapOf(
                    "deeplink" to resolvedUri.toString()
                )
                bundle.putString("route_key", "homepaylater")
                bundle.putSerializable("arguments_key", flutterRouteData)
                // Keeps the default FlutterContainerActivity as host, as every branch that sets
                // only classFragment does.
                classFragment = BeFlutterFragment::class.java
            }

            "socialchat" -> {
                bundle.putString("route_key", "be_socialchat")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            "delivery_shortcut" -> {
                // Opens DeliveryActivity directly instead of going through MainActivity, with the
                // delivery service preselected.
                bundle.putSerializable("open_service", ServiceEnum.DELIVERY)
                classActivity = DeliveryActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "seller_club" -> {
                // Apart from this request_code value, this branch puts the same extras and classes
                // as delivery_form.
                bundle.putSerializable("request_code", 372)
                bundle.putSerializable("open_service", ServiceEnum.DELIVERY)
                classActivity = MainActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "food" -> {
                // Default route; the /detail check below may replace it, since a later putString
                // under the same key replaces the earlier value.
                bundle.putString("route_key", "be_food")

                val flutterRouteData = HashMap<String, Any?>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }

                    if (path == "/detail") {
                        bundle.putString("route_key", "be_food_detail")
                        this["id"] = resolvedUri.getQueryParameter("id")
                        this["from_screen"] = "parallel"
                    }
                    // Put for every food path, detail or not.
                    this["food_nearby_mapview_config"] = RemoteConfig.textTwo
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            "smartpay", "truemoney" -> {
                // Hosts the result in the app's current activity class, or keeps
                // FlutterContainerActivity when there is none.
                classActivity =
                    MyApplication.instance.currentActivity?.javaClass ?: classActivity
                // is_success is written only when the link has a success parameter; toBoolean is
                // true only for "true" in any case, so "1" or "yes" give false, and with no
                // parameter the key is absent rather than false.
                if (resolvedUri.queryParameterNames.contains("success")) {
                    bundle.putBoolean(
                        "is_success",
                        resolvedUri.getQueryParameter("success")?.toBoolean() ?: false
                    )
                }
                // Adds the wallet code for this host; the code lookup is keyed by host, so
                // smartpay and truemoney get different values from the same branch.
                walletOrdinalOf(host)?.let { bundle.putInt("key_e_wallet_service", it) }
                classFragment = BeFlutterFragment::class.java
            }

            "vcb" -> {
                classActivity =
                    MyApplication.instance.currentActivity?.javaClass ?: classActivity
                // Always reports success; no query parameter is read for this host.
                bundle.putBoolean("is_success", true)
                walletOrdinalOf(host)?.let { bundle.putInt("key_e_wallet_service", it) }
                classFragment = BeFlutterFragment::class.java
            }

            "zalopay" -> {
                // is_success is true only when status equals "1", ignoring case; with no status
                // parameter the key is left out. Unlike smartpay and vcb, this branch keeps the
                // default host activity.
                if (resolvedUri.queryParameterNames.contains("status"))
                    bundle.putBoolean(
                        "is_success",
                        "1".equals(resolvedUri.getQueryParameter("status"), true)
                    )
                walletOrdinalOf(host)?.let { bundle.putInt("key_e_wallet_service", it) }
                classFragment = BeFlutterFragment::class.java
            }

            "momo" -> {
                // A missing service_code becomes empty and matches neither code, so such links
                // take the payment-result path.
                val serviceCode = resolvedUri.getQueryParameter("service_code").orEmpty()
                val isVeepRh = serviceCode == "VEEP_RH"
                val isPad = serviceCode == "PAD"

                // For these two codes only the activity changes; the bundle gets no payment extras
                // and HomeFragment stays as the fragment.
                if (isVeepRh || isPad) {
                    classActivity = MainActivity::class.java
                } else {
                    var isSuccess = false
                    // Success needs a message parameter plus errorCode or resultCode. Example:
                    // message=Success&errorCode=0 gives true; message=x&resultCode=9000 gives true
                    // whatever the message says; resultCode=0 alone gives false, because the outer
                    // check requires message.
                    if (resolvedUri.queryParameterNames.contains("message") &&
                        (resolvedUri.queryParameterNames.contains("errorCode") ||
                                resolvedUri.queryParameterNames.contains("resultCode"))
                    ) {
                        val message = resolvedUri.getQueryParameter("message")
                        val errorCode =
                            resolvedUri.getQueryParameter("errorCode")
                        val resultCode =
                            resolvedUri.getQueryParameter("resultCode")
                        // The nullable equals with ignoreCase returns false when the parameter is
                        // missing, so an absent errorCode or resultCode cannot count as success.
                        isSuccess =
                            (message.equals("Success", true) && errorCode.equals(
                                "0",
                                true
                            )) || resultCode.equals("9000", true)
                                    || resultCode.equals("0", true)
                    }

                    // May be null when the link has no orderId; it is still stored under order_id.
                    val orderId =
                        resolvedUri.getQueryParameter("orderId")

                    bundle.putBoolean("is_success", isSuccess)
                    bundle.putString("order_id", orderId)
                    // Uses the PaymentOption ordinal directly rather than walletOrdinalOf.
                    bundle.putInt("key_e_wallet_service", PaymentOption.PAY_BY_MOMO.paymentOptionOrdinal)
                    classFragment = BeFlutterFragment::class.java
                }
            }

            "delivery_form" -> {
                bundle.putSerializable("request_code", 371)
                bundle.putSerializable("open_service", ServiceEnum.DELIVERY)
                classActivity = MainActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "call_center" -> {
                // Copies every query parameter with a non-null first value, then reads six of them
                // by name. Any missing one is passed as an empty string, in the positional order
                // of requestCallCenter, with client as taxonomy, screen_name as title and page_id
                // as message. The request happens here, while the link is being mapped and before
                // any screen opens.
                val params = hashMapOf<String, Any>()
                resolvedUri.queryParameterNames.forEach { key ->
                    val value = resolvedUri.getQueryParameter(key)
                    if (value != null) {
                        params[key] = value
                    }
                }
                val engagementId: String? = params["engagement_id"] as? String
                val bookingServiceId: String? = params["service_type"] as? String
                val taxonomy: String? = params["client"] as? String
                val orderId: String? = params["order_id"] as? String
                val title: String? = params["screen_name"] as? String
                val message: String? = params["page_id"] as? String
                FreeCallUtils.requestCallCenter(
                    taxonomy.orEmpty(),
                    title.orEmpty(),
                    message.orEmpty(),
                    engagementId.orEmpty(),
                    orderId.orEmpty(),
                    bookingServiceId.orEmpty()
                )
                classActivity = MainActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "history" -> {
                val params = hashMapOf<String, Any>()

                if (path == "/detail") {
                    resolvedUri.getQueryParameter("id")?.takeIf { it.isNotEmpty() }?.let {
                        params["id"] = it
                    }
                    resolvedUri.getQueryParameter("schedule_id")?.takeIf { it.isNotEmpty() }?.let {
                        params["schedule_id"] = it
                    }
                }

                resolvedUri.getQueryParameter("service_type")?.takeIf { it.isNotEmpty() }?.let {
                    params["service_type"] = it
                }

                bundle.putSerializable("arguments_key", params)
                bundle.putString("route_key", "history_list")
                classFragment = BeFlutterFragment::class.java
            }

            "ride" -> {
                // Only these four paths go to the transport deep-link activity; any other ride
                // path just opens MainActivity. In both cases the bundle gets no extras beyond the
                // shared routing keys.
                when (path) {
                    "/dropoff_location", "/booking", "/intransit_for_other", "/intrip" -> {
                        classActivity = TransportDeepLinkActivity::class.java
                        classFragment = HomeFragment::class.java
                    }

                    else -> {
                        classActivity = MainActivity::class.java
                        classFragment = HomeFragment::class.java
                    }
                }
            }

            "daily_commute", "dynamic_booking" -> {
                classActivity = TransportDeepLinkActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "pad_share_info" -> {
                // Stores null when draft_order_id is missing.
                bundle.putString("open_pad_by_draft_order", resolvedUri.getQueryParameter("draft_order_id"))
                bundle.putSerializable("open_service", ServiceEnum.DELIVERY)
                classActivity = MainActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "delivery" -> {
                bundle.putSerializable("open_service", ServiceEnum.DELIVERY)
                // Only /share-form adds a request_code and the afsk parameter; other delivery
                // paths just preselect the delivery service.
                if (path == "/share-form") {
                    bundle.putSerializable("request_code", 370)
                    bundle.putSerializable("afsk", resolvedUri.getQueryParameter("afsk"))
                }
                classActivity = MainActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "shopping" -> {
                bundle.putSerializable("open_service", ServiceEnum.SHOPPING)
                classActivity = MainActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "pad" -> {
                // Only /dropoff_location gets a request_code and a preselected service; any other
                // pad path opens MainActivity with no extras.
                if (path == "/dropoff_location") {
                    bundle.putSerializable("request_code", 1)
                    bundle.putSerializable("open_service", ServiceEnum.DELIVERY)
                }
                classActivity = MainActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "pad_history" -> {
                val params = hashMapOf<String, Any>()
                // Limits the shared history_list route to the single service "pad", unlike the
                // history branch, which passes link parameters.
                val enableService = mutableListOf("pad")
                params["enable_service"] = enableService

                bundle.putSerializable("arguments_key", params)
                bundle.putString("route_key", "history_list")
                classFragment = BeFlutterFragment::class.java
            }

            "be_bank" -> {
                // No link parameter is read; MainActivity receives a fixed package name under
                // open_package.
                bundle.putString("open_package", "xyz.be.cake")
                classActivity = MainActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "profile" -> {
                // Sets at most one open flag; an unknown path opens the profile tab with no flag.
                // backstack makes the result a tab switch.
                when (path) {
                    "/edit_profile" -> {
                        bundle.putBoolean("open_edit_profile", true)
                    }

                    "/saved_location" -> {
                        bundle.putBoolean("open_saved_address", true)
                    }

                    "/preset_messages" -> {
                        bundle.putBoolean("open_preset_message", true)
                    }
                }
                classActivity = MainActivity::class.java
                classFragment = ProfileFragment::class.java
                backstack = true
            }

            "help_profile" -> {
                bundle.putString("route_key", "help_center")
                val flutterRouteData = hashMapOf<String, Any>().apply {
                    // Fixed link, so any parameters on the incoming help_profile link are not
                    // passed on.
                    val deepLink = "xyz.be.customer://help_center?screen_name=profile"
                    this["deeplink"] = deepLink
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            "services" -> {
                classActivity = MainActivity::class.java
                // A tab switch to the services tab with no extras.
                classFragment = ServiceFragment::class.java
                backstack = true
            }

            "promotion" -> {

                // /detail hands the whole link to the coupon-detail route; every other path builds
                // the promotion-list arguments below.
                if(path == "/detail"){
                    val flutterRouteData = HashMap<String, Any>().apply {
                        resolvedUri.let { this["deeplink"] = it.toString() }
                    }
                    bundle.putSerializable("arguments_key", flutterRouteData)
                    bundle.putString("route_key", "detailed_coupon")
                    classFragment = BeFlutterFragment::class.java
                }else{
                    val flutterRouteData = HashMap<String, Any>().apply {

                        val service = resolvedUri.getQueryParameter("service_type") ?: ""
                        // page index
                        this["promotionPageIndex"] = if(path == "/redeem") 2 else 0
                        // promotion tab index
                        this["myPromotionTabIndex"] = when(service){
                            "flight" -> 3
                            "pad" -> 2
                            else -> 1
                        }

                        // service filter
                        when(service){
                            "pad" ->
                                this["serviceType"] = 2
                            "trans" -> {
                                // Only pad, trans and flight set serviceType; any other value
                                // leaves the key absent.
                                this["serviceType"] = 1
                            }
                            "flight" -> {
                                this["serviceType"] = 5
                            }
                        }

                        // location
                        val location = resolvedUri.lastLocation
                        // With no known location both coordinates fall back to 0.0 rather than
                        // being left out.
                        this["latitude"] = location?.latitude ?: 0.0
                        this["longitude"] = location?.longitude ?: 0.0

                        // The raw link is passed only for this path; other list paths pass only
                        // derived values.
                        if(path == "/new_promo_engine"){
                            this["deeplink"] = resolvedUri.toString()
                        }

                        this["isCoupon"] = true
                        // promotionConfig is added only when user data exists; otherwise the map
                        // lacks that key entirely.
                        Data.getUserData()?.let {
                            this["promotionConfig"] = hashMapOf<String, Any?>().apply {
                                this["bePoint"] = it.bePoint
                                this["cityId"] = it.cityId
                                this["isEnableBELoyalty"] = RemoteConfig.isFeatureOne
                                this["isEnableSubscriptionBanner"] = RemoteConfig.isFeatureTwelve
                                this["currentPaymentMethod"] = AppData.getPaymentOption().paymentOptionOrdinal
                                this["cardId"] = AppData.getPaymentCardId()
                            }
                        }
                    }

                    // Built separately and merged with putAll; keys already in bundle with the
                    // same names are replaced.
                    val routeBundle = Bundle()
                    routeBundle.putSerializable("arguments_key", flutterRouteData)
                    routeBundle.putString("route_key", "promotion")
                    bundle.putAll(routeBundle)
                    classFragment = BeFlutterFragment::class.java
                }
            }
            "payment" -> {
                // Every payment path uses BeFlutterFragment in the default activity. /vnpay sets
                // no route_key, only the order id and the VNPAY_QR wallet code; any unlisted path
                // opens payment_module.
                when(path){
                    "/be_fwd" -> {
                        val flutterRouteData = hashMapOf<String, Any>().apply {
                            resolvedUri.let { this["deeplink"] = it.toString() }
                        }
                        bundle.putSerializable("arguments_key", flutterRouteData)
                        bundle.putString("route_key", "be_fwd")
                    }
                    "/be_fwd_survey" -> {
                        val flutterRouteData = hashMapOf<String, Any>().apply {
                            resolvedUri.let { this["deeplink"] = it.toString() }
                        }
                        bundle.putSerializable("arguments_key", flutterRouteData)
                        bundle.putString("route_key", "be_fwd_survey")
                    }
                    "/cake_dop" -> bundle.putString("route_key", "be_cake_credit")
                    "/cake_cashloan" -> bundle.putString("route_key", "cake_cashloan")
                    "/cake_account_dop" -> bundle.putString("route_key", "cake_account_dop")
                    "/vnpay" -> {
                        // Reads payment_order_id but stores it under order_id, the key the wallet
                        // branches use.
                        bundle.putString("order_id", resolvedUri.getQueryParameter("payment_order_id"))
                        bundle.putInt("key_e_wallet_service", PaymentOption.VNPAY_QR.paymentOptionOrdinal)
                    }
                    else -> {
                        bundle.putString("route_key", "payment_module")
                    }
                }
                classFragment = BeFlutterFragment::class.java
            }
            "external" ,"web" -> {
                // A missing url parameter or a malformed escape makes decoding throw, which
                // runCatching turns into an empty string.
                val params = resolvedUri.getQueryParameter("url").runCatching {
                    URLDecoder.decode(this, "utf-8")
                }.getOrDefault("")
                bundle.putString("key_web_url", params)
                bundle.putString("key_title", resolvedUri.getQueryParameter("title"))

                // The flag is added only for links opened from inside the app; otherwise the key
                // stays absent.
                if (openInsideApp) {
                    bundle.putBoolean("skip_check_the_link_valid_if_its_from_in_app", true)
                }

                // Only /authorize marks the page as needing authorization.
                if(path == "/authorize"){
                    bundle.putBoolean("key_must_have_authorization", true)
                }

                classActivity = WebViewActivity::class.java
                classFragment = HomeFragment::class.java
            }

            "subscription" -> {
                // Both routes receive the same map; on /detail it also carries id when present,
                // but the detail route is chosen even when id is missing.
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }

                    if (path == "/detail"){
                        resolvedUri.getQueryParameter("id")?.let {
                            this["id"] = it
                            bundle.putSerializable("arguments_key", this)
                        }
                        bundle.putString("route_key", "subscription_detail")
                    } else {
                        bundle.putString("route_key", "subscription_home")
                    }
                }
                // Stores the same map instance that the /detail case may already have put, so the
                // arguments are identical either way.
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            "loyalty" -> {
                // Default route; the path switch below may replace it. tracking_type is written
                // only for /history_endtrip, which otherwise shares the loyalty_history route.
                bundle.putString("route_key", "loyalty")
                // A default-constructed config is always attached, whatever the path.
                bundle.putParcelable("loyalty_config_key", LoyaltyConfig())
                when (path) {
                    "/welcomescreen" -> bundle.putString("route_key", "loyalty_welcome_linkid")
                    "/history" -> bundle.putString("route_key", "loyalty_history")
                    "/history_endtrip" -> {
                        bundle.putString("route_key", "loyalty_history")
                        bundle.putInt("tracking_type", 2)
                    }
                }
                classFragment = BeFlutterFragment::class.java
            }

            "challenge_and_quest", "challenge" -> {
                // Two host names lead to the same route with the full link as argument.
                bundle.putString("route_key", "challenge_and_quest")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            "reward" -> {
                // Only /vouchers with a cat_id adds arguments; /myreward and the default route
                // carry none.
                when (path) {
                    "/myreward" -> {
                        bundle.putString("route_key", "partners_promotion_my_voucher")
                    }
                    "/vouchers" -> {
                        bundle.putString("route_key", "partners_promotion_voucher_list")
                        val catId = resolvedUri.getQueryParameter("cat_id")

                        if (catId != null) {
                            bundle.putSerializable("arguments_key", hashMapOf(
                                    "cat_id" to catId
                            ))
                        }
                    }
                    else -> {
                        bundle.putString("route_key", "partners_promotion")
                    }
                }
                classFragment = BeFlutterFragment::class.java
            }
            "lucky_wheel" -> {
                bundle.putString("route_key", "lucky_wheel")
                val flutterRouteData = hashMapOf<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                // Besides the arguments map, the link is also put as a top-level deeplink extra;
                // the shared tail later adds deep_link, a different key.
                bundle.putSerializable("deeplink", resolvedUri.toString())
                classFragment = BeFlutterFragment::class.java
            }

            "bepaylater" -> {
                // No arguments map; the route alone decides the screen.
                bundle.putString("route_key", "be_paylater")
                classFragment = BeFlutterFragment::class.java
            }
            "help_center" -> {
                // /history selects the history route; every path passes the full link.
                when(path.lowercase()) {
                    "/history" ->{
                        bundle.putString("route_key", "help_center_history")
                    }
                    else -> {
                        bundle.putString("route_key", "help_center")
                    }
                }

                val flutterRouteData = hashMapOf<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "chat_box" -> {
                bundle.putString("route_key", "chat_box")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                    // Query parameters are added after the deeplink entry, so a parameter named
                    // deeplink replaces the link in the arguments.
                    for (key in resolvedUri.queryParameterNames) {
                        val value = resolvedUri.getQueryParameter(key)
                        if (value != null) {
                            this[key] = value
                        }
                    }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            "be_clean" -> {
                bundle.putString("route_key", "be_clean")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "flight" -> {
                bundle.putString("route_key", "be_flight")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "train" -> {
                bundle.putString("route_key", "be_train")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "inbox" -> {
                // Only /detail adds an id, as a Long outside arguments_key; a missing or
                // non-numeric id becomes 0.
                bundle.putString("route_key", "inbox")
                if(path == "/detail"){
                    val id = resolvedUri.getQueryParameter("id")?.toLongOrNull() ?: 0L
                    bundle.putLong("id", id)
                }
                classFragment = BeFlutterFragment::class.java
            }
            "betix" -> {
                bundle.putString("route_key", "be_tix")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "be_one" -> {
                // Same arguments shape as the other single-route branches: only the full link
                // under deeplink.
                val flutterRouteData = hashMapOf(
                    "deeplink" to resolvedUri.toString()
                )
                bundle.putString("route_key", "be_one")
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "be_vouchers" -> {
                bundle.putString("route_key", "be_vouchers")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            "be_event" -> {
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putString("route_key", "be_event")
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "pages" -> {
                bundle.putString("route_key", "pages")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "be_xu" -> {
                val flutterRouteData = hashMapOf(
                    "deeplink" to resolvedUri.toString()
                )
                bundle.putString("route_key", "be_xu")
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            "telco" -> {
                bundle.putString("route_key", "be_telco")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "gift" -> {
                bundle.putString("route_key", "gift")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "insurance" -> {
                bundle.putString("route_key", "insurance")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "vehicle_insurance" -> {
                bundle.putString("route_key", "vehicle_insurance")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }
            "activity_report" -> {
                val flutterRouteData = hashMapOf<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putString("route_key", "activity_report")
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            "notification_center" -> {
                val flutterRouteData = hashMapOf<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                bundle.putString("route_key", "notification_center")
                classFragment = BeFlutterFragment::class.java

            }

            "referral" -> {
                // No arguments map and no link passed; any query parameters are not forwarded.
                bundle.putString("route_key", "referral")
                classFragment = BeFlutterFragment::class.java
            }

            "lottery" -> {
                bundle.putString("route_key", "lottery")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            "support_service" ->{
                // Forwards the full link under deeplink like the other Flutter routes.
                bundle.putString("route_key", "support_service")
                val flutterRouteData = HashMap<String, Any>().apply {
                    resolvedUri.let { this["deeplink"] = it.toString() }
                }
                bundle.putSerializable("arguments_key", flutterRouteData)
                classFragment = BeFlutterFragment::class.java
            }

            else -> {
                // Plain https links (except AppsFlyer one-links) open in the web view
                val scheme = resolvedUri.scheme.orEmpty()
                val uriHost = resolvedUri.host.orEmpty()
                val isHttps = scheme.startsWith("https")
                val mapping = uriHost.contains("begroup.onelink.me")
                classActivity = MainActivity::class.java
                if (isHttps && !mapping) {
                    bundle.putString("key_web_url", resolvedUri.toString())
                    classActivity = WebViewActivity::class.java
                }
                classFragment = HomeFragment::class.java
            }
        }

        // Every branch ends here, so these three keys are always present. deep_link holds the
        // resolved link, which differs from the incoming one when a rewrite happened.
        bundle.putSerializable("Class_Deep_Link", classActivity)
        bundle.putString("fragment_class_name", classFragment.name)
        bundle.putString("deep_link", resolvedUri.toString())

        // The result repeats the classes and link already in the bundle, so callers can use either
        // source; backstack becomes isSwitchTab.
        return DeepLinkResult(
            deepLink = resolvedUri.toString(),
            activityClazz = classActivity,
            fragmentClazz = classFragment,
            isSwitchTab = backstack,
            data = bundle,
        )
    }

    public companion object
}
