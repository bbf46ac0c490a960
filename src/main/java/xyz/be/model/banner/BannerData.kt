/*
 * Holds one banner record read from JSON through Gson, each property bound to the snake_case key
 * in its SerializedName annotation; title, subtitle, image link and tag arrive as string-keyed
 * maps rather than single strings.
 */
package xyz.be.model.banner

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Every parameter has a default, so a key missing from the JSON leaves the optional fields null
 * and order and status at zero.
 */
data class BannerData (
    @SerializedName("ad_id")
    var adId:String? = null,
    @SerializedName("zone_id")
    var zoneId:String? = null,
    @SerializedName("campaign_id")
    var campaignId:String? = null,
    @SerializedName("campaign_name")
    var campaignName:String? = null,
    @SerializedName("description")
    var description:String? = null,
    @SerializedName("order")
    var order:Long = 0,
    @SerializedName("title")
    var title:HashMap<String, String>? = null,
    @SerializedName("sub_title")
    var subTitle:HashMap<String , String>? = null,
    @SerializedName("image_link")
    var imageLink:HashMap<String , String>? = null,
    @SerializedName("tag")
    var tag:HashMap<String , String>? = null,
    @SerializedName("deep_link")
    var deepLink:String? = null,
    @SerializedName("status")
    var status:Int = 0
)
