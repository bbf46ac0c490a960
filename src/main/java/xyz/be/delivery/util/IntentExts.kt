/*
 * Extensions that start other screens, either the dialer through a tel: URI or DeepLinkActivity
 * with a deep-link string.
 */
package xyz.be.delivery.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import xyz.be.customer.DeepLinkActivity

/**
 * Opens the dialer with the specified phone number.
 * 
 * This extension function creates an implicit intent with the ACTION_VIEW action and a tel: URI scheme
 * to launch the device's dialer app with the provided phone number.
 *
 * @param phoneNo The phone number as a string, which may include formatting characters that are valid in a tel URI.
 */
fun Context.dialPhone(phoneNo : String)
{
	// ACTION_VIEW on a tel: URI only opens the dialer with the number filled in, so no call is
	// placed without the user.
	val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:${phoneNo}"))
	startActivity(intent)
}

fun Activity.openDeepLink(deepLink : String)
{
	// Hands this Activity to DeepLinkActivity.start as the launching context.
	DeepLinkActivity.start(this, deepLink)
}
