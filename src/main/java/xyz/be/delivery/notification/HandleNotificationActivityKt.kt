/*
 * Process-wide mutable URI, written by HandleNotificationActivity before it launches the splash
 * screen.
 */
package xyz.be.delivery.notification

import android.net.Uri

var deepLinkUri: Uri? = null
