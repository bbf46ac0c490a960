/*
 * Entry for deep links: xyz.be.customer:// links, the app's web address and food domains (VIEW
 * intents from outside), and links that screens inside the app open through open/openDeepLink/
 * start. DeepLinkMapper turns the link into the screen to open and its extras; the home screen
 * (MainActivity) is put under a screen that an outside link opens as the first one of the task.
 */
package xyz.be.customer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import xyz.be.customer.deeplink.DeepLinkMapper
import xyz.be.customer.newHome.activity.MainActivity

class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (uri != null) {
            val openInsideApp = intent.getBooleanExtra(EXTRA_OPEN_INSIDE_APP, false)
            val result = DeepLinkMapper().toDeepLinkResult(uri, openInsideApp)
            val target = Intent(this, result.activityClazz).putExtras(result.data)
            if (result.activityClazz == MainActivity::class.java) {
                MainActivity.start(this, result.data)
            } else if (!openInsideApp && isTaskRoot) {
                val home = Intent(this, MainActivity::class.java)
                startActivities(arrayOf(home, target))
            } else {
                startActivity(target)
            }
        }
        finish()
    }

    companion object {
        private const val EXTRA_OPEN_INSIDE_APP = "open_inside_app"

        /** Opens the deep link from a screen of the app; an empty link or no context does nothing. */
        @JvmStatic
        fun open(context: Context?, deepLink: String?) {
            if (context == null || deepLink.isNullOrEmpty()) return
            val intent = Intent(context, DeepLinkActivity::class.java)
                .setData(Uri.parse(deepLink))
                .putExtra(EXTRA_OPEN_INSIDE_APP, true)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openDeepLink(context: Context?, deepLink: String?) = open(context, deepLink)

        @JvmStatic
        fun start(context: Context?, deepLink: String?) = open(context, deepLink)
    }
}
