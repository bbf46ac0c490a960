/*
 * Gson model of a pending group order: ids for group, host and restaurant, a RedirectTo target,
 * and status and title texts with their colours.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys absent from the JSON keep these values.
 */
data class PendingGroupOrder(
	@field:SerializedName("group_id")
	var groupId: String? = "",

	@field:SerializedName("host_id")
	var hostId: String? = "",

	@field:SerializedName("host_name")
	var hostName: String? = "",

	@field:SerializedName("restaurant_id")
	var restaurantId: Int = 0,

	@field:SerializedName("redirect_to")
	var redirectTo: RedirectTo? = null,

	@field:SerializedName("status_text")
	var statusText: String? = null,

	@field:SerializedName("title_text")
	var titleText: String? = null,

	@field:SerializedName("status_color")
	var statusColor: String? = null,

	@field:SerializedName("title_color")
	var titleColor: String? = null,

	@field:SerializedName("image")
	var image: String? = null
)
