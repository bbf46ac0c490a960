/*
 * Gson model for a user's tier payload, covering point balance, tier name, images and a numeric
 * tier. Every field is nullable and stays null when the JSON omits it. The @JvmField properties
 * are exposed to Java as plain fields, while tierImage and tier go through explicit accessors.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName

data class UserTierNameData(

	@JvmField
	@field:SerializedName("bePoint")
	var bePoint: String? = null,


	@JvmField
	@field:SerializedName("tierName")
	var tierName: String? = null,

	@SerializedName("tierImage")
	private var tierImage: String? = null,


	@JvmField
	@field:SerializedName("memberImage")
	var memberImage: String? = null,

	@JvmField
	@field:SerializedName("backgroundImage")
	var backgroundImage:String? = null,


	@SerializedName("tier")
	private val tier: Int? = null,


	)
{
	/**
	 * tier is a val, so this getter is its only public access and there is no setter.
	 */
	fun getTier(): Int? {
		return tier
	}
	fun  getTierImage():String?{
		return tierImage
	}

	fun setTierImage(tierImage: String?){
		this.tierImage=tierImage
	}

	override fun toString(): String {
		return "data{" +
				",bePoint = '" + bePoint + '\'' +
				",tierName = '" + tierName + '\'' +
				",tierImage = '" + tierImage + '\'' +
				"}"
	}
}
