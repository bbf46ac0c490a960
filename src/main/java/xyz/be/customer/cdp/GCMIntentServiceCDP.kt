/*
 * Turns a CDP push payload into either a swipeable carousel notification or a single rich-media
 * notification, and handles taps on it. handleMessage parses the JSON and picks or creates one
 * instance per notification id in the companion map. Images and text are rendered on an io thread,
 * then updateRemoteViews or the rich-media subscriber fills a RemoteViews layout and
 * buildNotification posts it. Next, previous, open and delete taps return as broadcasts to
 * CarousalEventReceiver, which finds the instance by id and changes currentIndex or releases it.
 * dismissAndRelease drops the instance from the map, so later taps find nothing.
 */
package xyz.be.customer.cdp

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.InputStream
import java.net.URL

import org.json.JSONObject

import xyz.be.coreui.extension.isNotNullOrBlank
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.GCMIntentService
import xyz.be.customer.R
import xyz.be.customer.createPendingIntent
import xyz.be.customer.cdp.model.ACTION
import xyz.be.customer.cdp.model.CDPAction
import xyz.be.customer.cdp.model.CDPNotification
import xyz.be.customer.cdp.model.InventoryType
import xyz.be.customer.newHome.extension.trackCdpEvent
import xyz.be.customer.utils.applyCustomSound
import xyz.be.customer.utils.applyNotificationSound
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.utils.getOrNull
import xyz.be.customer.v3.utils.isNotEmptyList

/**
 * Built only through getOrCreate, which uses the payload's hashCode as notificationId. The same
 * value serves as the posted notification id, the key in instances and the id carried in every
 * CDPAction.
 */
open class GCMIntentServiceCDP private constructor(
    private val context: Context,
    private val notificationId: Int,
) {

    /**
     * Rebuilt from scratch on every render, so no stale children or click targets carry over
     * between slides.
     */
    private var remoteViews : RemoteViews? = null
    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Holds the running render chain so dismissAndRelease can cancel it if the user dismisses the
     * notification before rendering ends.
     */
    private var disposable: Disposable? = null
    /**
     * Index into cdpNotification.contentList of the slide being shown. It wraps in both directions
     * and survives getOrCreate reusing an instance.
     */
    private var currentIndex: Int = 0

    private lateinit var cdpNotification: CDPNotification

    /**
     * Scales to the given size. When only one side is given, the other follows the same ratio.
     * Example: a 1000x500 bitmap with height 512 gives ratio 1.024 and a 1024x512 result. When
     * both sides are given the aspect ratio is not kept.
     */
    private fun compressBitmap(bitmap: Bitmap, width: Int?, height: Int?, isRecycle: Boolean = true): Bitmap {
        var wantedWidth = width ?: 0
        var wantedHeight = height ?: 0
        val outputX = wantedWidth
        val outputY = wantedHeight
        // When only one side is given, scale the other one by the same ratio
        if (width == null || height == null) {
            val ratio: Float = when {
                width != null -> {
                    (outputX.times(1.0f).div(bitmap.width))
                }

                height != null -> {
                    (outputY.times(1.0f).div(bitmap.height))
                }

                else -> 0f
            }

            // Both sides null leaves ratio at 0, so the original comes back unscaled and is not
            // recycled.
            if (ratio == 0f) return bitmap

            if (width != null)
                wantedHeight = (ratio * bitmap.height).toInt()
            if (height != null)
                wantedWidth = (ratio * bitmap.width).toInt()
        }
        val scaledBitmap: Bitmap = Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, true)
        // Pass isRecycle false when the caller still needs the source bitmap, as parseData does
        // for its first call.
        if (isRecycle) bitmap.recycle()
        return scaledBitmap
    }

    private fun handleDelete(){
        dismissAndRelease()
    }

    private fun createActionIntent(cdpAction: CDPAction): PendingIntent? {
        val actionIntent = Intent(context, CarousalEventReceiver::class.java)
        // Extras are ignored when PendingIntents are matched, so the action string built from the
        // CDPAction is what can keep the next, previous, open and delete intents apart, since all
        // share request code 0.
        actionIntent.action = cdpAction.toString()
        actionIntent.putExtra("cdp_action", cdpAction)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getBroadcast(context, 0,
            actionIntent, PendingIntent.FLAG_MUTABLE) else PendingIntent.getBroadcast(context, 0,
            actionIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun showPrevious(){
        val items = cdpNotification.contentList
        if (items != null && items.size > 0) {
            // Wraps backwards. With 3 items, index 0 becomes -1 and then 2.
            currentIndex--
            if (currentIndex < 0) currentIndex = items.size - 1
            // Passes 0 where the first post passes 1, so an update from a tap re-posts under the
            // same id with a different sound setting.
            updateRemoteViews(0)
        }
    }

    private fun postNotification(playSound:Int){
        notificationBuilder?.let { builder ->
            context.applyNotificationSound(
                builder,
                playSound,
                null
            )
            val notification = builder.build()
            context.applyCustomSound(notification,null)
            // Posting under the same notificationId replaces the existing notification instead of
            // adding a new one.
            notificationManager?.notify(notificationId, notification)
        }
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        //Acquire the lock
        val wl =
            pm.newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,"::TAG")
        // The timed acquire releases itself after 15 seconds, so no explicit release is needed.
        wl.acquire(15000)
    }

    private fun openContent(){
        // getOrNull yields nothing for an out-of-range index, so an empty list just closes the
        // notification without opening anything.
        cdpNotification.contentList.getOrNull(currentIndex)?.let { model ->
            val intent = Intent().apply {
                setClass(context, DeepLinkActivity::class.java)
                data = Uri.parse(model.link)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
        notificationManager?.cancel(notificationId)
        dismissAndRelease()
    }

    /**
     * Runs on an io thread because it downloads the top-level media. A blank or null media field
     * skips the download and leaves both bitmaps null.
     */
    private fun parseData(): Observable<CDPNotification> = Observable.just(cdpNotification)
        .subscribeOn(Schedulers.io()).map { notification ->
            notification.media?.takeIf { it.trim().isNotEmpty() }?.let { media ->
                val inputStream: InputStream = FirebasePerfUrlConnection.getContent(URL(media)) as InputStream
                inputStream.use { BitmapFactory.decodeStream(it) }?.let { bitmap ->
                    notification.bitmapLargeIcon = compressBitmap(bitmap, Utils.dpToPx(context, 256), Utils.dpToPx(context, 256), false)
                    notification.bitmapMedia = compressBitmap(bitmap, null, Utils.dpToPx(context, 256))
                }
            }
            return@map notification
        }


    private fun showNext(){
        val items = cdpNotification.contentList
        if (items != null && items.size > 0) {
            // Wraps forwards. With 3 items, index 2 becomes 3 and then 0.
            currentIndex++
            if (currentIndex >= items.size) currentIndex = 0
            updateRemoteViews(0)
        }
    }


    private fun updateRemoteViews(playSound: Int){
        remoteViews = RemoteViews(context.packageName, R.layout.notification_carousel_big_layout)
        // Click intents are attached again on every rebuild, since the RemoteViews object is new
        // each time.
        remoteViews?.setOnClickPendingIntent(R.id.btnNext, createActionIntent(CDPAction(notificationId,ACTION.RIGHT_CLICK)))
        remoteViews?.setOnClickPendingIntent(R.id.btnPrev, createActionIntent(CDPAction(notificationId,ACTION.LEFT_CLICK)))
        remoteViews?.setOnClickPendingIntent(R.id.rootView, createActionIntent(CDPAction(notificationId,ACTION.OPEN_CLICK)))
        cdpNotification.contentList?.get(currentIndex)?.let { model ->
            model.bitmapTitle?.let { bitmap -> remoteViews?.setImageViewBitmap(R.id.titleFlipper,bitmap) }
            model.bitmapContent?.let { bitmap -> remoteViews?.setImageViewBitmap(R.id.contentFlipper,bitmap) }
            model.bitmapMedia?.let { bitmap -> remoteViews?.setImageViewBitmap(R.id.imageFlipper,bitmap) }
        }
        // Must come after remoteViews is assigned and before buildNotification, so the dots are
        // part of the layout that gets posted.
        addIndicators()
        buildNotification(playSound)
    }

    private fun buildNotification(playSound: Int){
        val openTime = System.currentTimeMillis()
        // A new manager and builder are made on every render, which is why the dismissAndRelease
        // cleanup can simply null them.
        notificationManager = GCMIntentService.getNotificationManager(context, "default_007", null)
        notificationBuilder = NotificationCompat.Builder(context, "default_007").apply {
                setAutoCancel(true)
                setContentTitle(cdpNotification.title)
                setCustomBigContentView(remoteViews)
                setContentText(cdpNotification.body)
                setTicker(cdpNotification.body)
                setChannelId("default_007")
                // A content intent is set only for a non-blank deep link. Otherwise taps on the
                // collapsed notification reach only the rootView broadcast in the expanded view.
                cdpNotification.deepLink?.takeIf { it.trim().isNotEmpty() }?.let { deepLink ->
                        val extra = Bundle().apply {
                            putBoolean("cdp_click", true)
                            putParcelable("cdp_data", cdpNotification)
                        }
                        val intent = Intent().apply {
                            setClass(context, DeepLinkActivity::class.java)
                            data = Uri.parse(deepLink)
                            flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            putExtras(extra)
                        }
                        setContentIntent(intent.createPendingIntent(context, 0))
                    }

                setWhen(openTime)
                setLargeIcon(cdpNotification.bitmapLargeIcon)
                setSmallIcon(R.drawable.notification_icon_small)
                // The delete intent fires when the user swipes the notification away, which routes
                // through the receiver to handleDelete and frees this instance.
                setDeleteIntent(createActionIntent(CDPAction(notificationId, ACTION.DELETE_CLICK)))
                priority = NotificationCompat.PRIORITY_HIGH // support for lower version of android
            }
        postNotification(playSound)
    }


    /**
     * Draws text off-screen with the app's styled text view so it can go into RemoteViews as an
     * image. maxLine with an end ellipsis limits its height, for example 2 lines for titles and 4
     * for body text.
     */
    private fun renderTextToBitmap(messageText : String, style: Int, maxLine: Int) : Bitmap{
        val textView = BeTextView(context).apply {
            text = messageText
            styleActive = style
            maxLines = maxLine
            ellipsize = TextUtils.TruncateAt.END
        }
        val displayMetrics = textView.context.resources.displayMetrics

        val widthSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY)
        val heightSpec = displayMetrics.heightPixels

        textView.measure(widthSpec, heightSpec)
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)

        val bitmap = Bitmap.createBitmap(textView.measuredWidth, textView.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        textView.background?.draw(canvas)
        textView.draw(canvas)

        return bitmap
    }

    private fun addIndicators() {
        val remoteViews = remoteViews ?: return
        // Cleared first so repeated renders don't pile up dots.
        remoteViews.removeAllViews(R.id.lltIndicator)
        val items = cdpNotification.contentList ?: return
        if (items.size > 0) {
            // One dot per slide, with only the current one selected. With 3 items at index 1 this
            // gives default, selected, default.
            for (i in items.indices) {
                val indicator = RemoteViews(context.packageName, R.layout.notification_slider_indicator)
                indicator.setImageViewResource(
                    R.id.indicatorView,
                    if (currentIndex == i) R.drawable.selected_dot else R.drawable.default_dot
                )
                remoteViews.addView(R.id.lltIndicator, indicator)
            }
        }
    }

    private fun dismissAndRelease(){
        try{
            context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }catch (e:Exception){}
        // After this, getInstance returns null for this id, so later broadcasts for the same
        // notification are ignored.
        instances.remove(notificationId)
        cdpNotification.recycle()
        remoteViews = null
        notificationManager = null
        notificationBuilder = null
        // Stops a render still in progress, so it cannot post the notification again after the
        // user closed it.
        disposable?.takeIf { !it.isDisposed }?.dispose()
        disposable = null
    }

    fun showNotificationCarousel() {
        // Flattens contentList into single items, drops those with blank titles, and renders each
        // item's title, body and media on the io thread. The collected list only marks completion:
        // the views read cdpNotification.contentList, whose items were changed in place by the map
        // step.
        disposable = parseData()
            .filter { it.contentList.isNotEmptyList() }
            .flatMapIterable { it.contentList }
            .filter { it.title.isNotNullOrBlank() }
            .map { cdpViewer ->
                cdpViewer.title?.let {
                    if(it.trim().isNotEmpty())
                    cdpViewer.bitmapTitle = renderTextToBitmap(it, R.style.TextView_H4, 2)
                }
                cdpViewer.content?.let {
                    if(it.trim().isNotEmpty())
                    cdpViewer.bitmapContent = renderTextToBitmap(it, R.style.TextView_B2, 4)
                }
                cdpViewer.media?.let { media ->
                    if(media.trim().isNotEmpty()){
                    val inputStream: InputStream = FirebasePerfUrlConnection.getContent(URL(media)) as InputStream
                    val bitmap: Bitmap? = inputStream.use { BitmapFactory.decodeStream(it) }
                    if (bitmap != null)
                    cdpViewer.bitmapMedia = compressBitmap(
                        bitmap = bitmap,
                        width = null,
                        height = Utils.dpToPx(context, 256),
                    )}
                }
                return@map cdpViewer
            }.observeOn(AndroidSchedulers.mainThread())
            .toList().subscribe({ result ->
                updateRemoteViews(1)
                trackCdpEvent(cdpNotification, "cdp_push_receive", "push_notification", "push_noti_receive")
            }) {
                it.printStackTrace()
            }
    }

    fun showNotificationRichMedia() {
        // A payload with a blank title is filtered out, so the stream completes without emitting
        // and nothing is posted. Here the body fills the content image, while the carousel uses
        // each item's content.
        disposable = parseData()
            .filter { it.title.isNotNullOrBlank()}
            .map { content ->
                content.title?.let {
                    if(it.trim().isNotEmpty())
                    content.bitmapTitle = renderTextToBitmap(it, R.style.TextView_H4, 2)
                }
                content.body?.let {
                    if(it.trim().isNotEmpty())
                    content.bitmapContent = renderTextToBitmap(it, R.style.TextView_B2, 4)
                }
                return@map content
            }.subscribe({ notification ->
                remoteViews = RemoteViews(context.packageName, R.layout.notification_carousel_big_layout)
                remoteViews?.removeAllViews(R.id.titleFlipper)
                remoteViews?.removeAllViews(R.id.contentFlipper)
                remoteViews?.removeAllViews(R.id.imageFlipper)
                notification.bitmapTitle?.let { bitmap -> remoteViews?.setImageViewBitmap(R.id.titleFlipper,bitmap) }
                notification.bitmapContent?.let { bitmap -> remoteViews?.setImageViewBitmap(R.id.contentFlipper,bitmap) }
                notification.bitmapMedia?.let { bitmap -> remoteViews?.setImageViewBitmap(R.id.imageFlipper,bitmap) }
                // Hides the arrows and adds no indicators, since there is a single page.
                remoteViews?.setViewVisibility(R.id.btnNext, View.GONE)
                remoteViews?.setViewVisibility(R.id.btnPrev, View.GONE)

                buildNotification(1)
                trackCdpEvent(cdpNotification, "cdp_push_receive", "push_notification", "push_noti_receive")
            }) {
                it.printStackTrace()
            }
    }


    class CarousalEventReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each action goes to the instance registered under the id it carries. A missing
            // instance, for example after dismissAndRelease, makes the tap a no-op.
            intent.extras?.getParcelable<CDPAction>("cdp_action")?.let { it ->
                when(it.action){
                    ACTION.OPEN_CLICK ->  getInstance(it.notificationID)?.openContent()
                    ACTION.RIGHT_CLICK -> getInstance(it.notificationID)?.showNext()
                    ACTION.LEFT_CLICK -> getInstance(it.notificationID)?.showPrevious()
                    ACTION.DELETE_CLICK -> getInstance(it.notificationID)?.handleDelete()
                }
            }
        }
    }

    companion object{
        /**
         * Keyed by payload hashCode. Entries are added by getOrCreate and removed only in
         * dismissAndRelease.
         */
        private var instances: HashMap<Int, GCMIntentServiceCDP?> = hashMapOf()

        private fun getOrCreate(context: Context, data: CDPNotification): GCMIntentServiceCDP {
            // A payload with the same hashCode as a live one reuses that instance and swaps in the
            // new data, keeping currentIndex.
            val instance = instances[data.hashCode()] ?: GCMIntentServiceCDP(context, data.hashCode())
            instance.cdpNotification = data
            instances[data.hashCode()] = instance
            return instance
        }

        fun getInstance(notificationID: Int):GCMIntentServiceCDP?{
            return instances[notificationID]
        }


        //region Handle Message
        @JvmStatic
        fun handleMessage(context: Context, message: String) {
            (GsonUtils.fromJson(message, CDPNotification::class.java) as? CDPNotification)?.let {
                // Only the carousel and notification inventory types produce a notification. Any
                // other type, or a payload that fails to parse, is dropped.
                when (it.inventoryType) {
                    InventoryType.CAROUSEL_INVENTORY_TYPE -> getOrCreate(context,it).showNotificationCarousel()
                    InventoryType.NOTIFICATION_INVENTORY_TYPE -> getOrCreate(context,it).showNotificationRichMedia()
                    else -> {}
                }
            }
        }

        @JvmStatic
        fun isCdpMessage(message: String):Boolean {
            return try {
                val json = JSONObject(message)
                // optString gives an empty string when the key is missing, so only a present,
                // non-empty cdp_key counts. Text that is not JSON falls into the catch and returns
                // false.
                json.optString("cdp_key").isNotEmpty()

            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

        }
        //endregion
    }

}
