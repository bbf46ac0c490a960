/*
 * Builds the ongoing trip-status notification from one LiveActivitiesInfo snapshot. build first
 * downloads every image it may need through Glide. It skips empty URLs, and it skips the
 * progress-track images when progression is out of range. It then fills a collapsed and an
 * expanded RemoteViews layout by calling the set* helpers, each of which shows or hides its own
 * views from the same data. The expanded layout also gets the badge, the food-order panel and the
 * rating button. Both views share one tap intent, and the group and sort key order several live
 * notifications against each other.
 */
package xyz.be.customer.live_activities

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale

import com.bumptech.glide.Glide

import kotlin.math.max
import kotlin.math.min

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import xyz.be.common.withIo
import xyz.be.core.AppContextSupporter
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.SplashInitActivity
import xyz.be.customer.createPendingIntent
import xyz.be.customer.live_activities.data.LiveActivitiesInfo
import xyz.be.customer.live_activities.data.TripType
import xyz.be.customer.newHome.activity.HandleNotificationTransActivity
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.setDefaultBehavior

class LiveActivitiesNotificationBuilder :
    KoinComponent {

    companion object;

    /**
     * Suspends while images load, so it must run in a coroutine. It returns a new Notification but
     * does not post it, so the caller picks the id. An image that fails to load arrives as null,
     * and the helpers then hide its view or leave it unset.
     */
    suspend fun build(
        context: Context,
        data: LiveActivitiesInfo
    ): Notification {

        // Download common images
        val activeSessionBitmap = if (data.activeSessionUrl.isNotEmpty()) {
            // Glide circle-crops this image, so it needs no further shaping. It is fetched once
            // and reused by both layouts.
            getBitmapFromUrl(context, data.activeSessionUrl, circleCrop = true)
        } else null

        val markerIconBitmap: Bitmap?
        val progressionDestinationImageBitmap: Bitmap?
        if (data.progression in 0.0..1.0) {
            markerIconBitmap = if (data.markerIconUrl.isNotEmpty()) {
                val bitmap = getBitmapFromUrl(context, data.markerIconUrl)
                // Rotated a quarter turn. If rotation throws, rotateBitmap hands back the
                // unrotated image.
                if (bitmap != null) rotateBitmap(bitmap, 90f) else null
            } else null

            progressionDestinationImageBitmap =
                if (data.progressionDestinationImage.isNotEmpty()) {
                    getBitmapFromUrl(context, data.progressionDestinationImage)
                } else null
        } else {
            markerIconBitmap = null
            progressionDestinationImageBitmap = null
        }

        val foodData = data.liveActivityFoodOrderInfo

        // The null-safe chain yields null without making a request when the food info or the URL
        // is absent or empty.
        val restaurantImageBitmap = foodData?.restaurantImageUrl?.takeIf { it.isNotEmpty() }
            ?.let { getBitmapFromUrl(context, it) }

        val dishIconBitmap = foodData?.dishIcon?.takeIf { it.isNotEmpty() }
            ?.let { getBitmapFromUrl(context, it) }

        val vehicleIconBitmap = foodData?.vehicleIcon?.takeIf { it.isNotEmpty() }
            ?.let { getBitmapFromUrl(context, it) }

        // Small layout
        val smallRemoteViews =
            RemoteViews(context.packageName, R.layout.notification_live_activities).apply {

                // The collapsed layout carries no badge, food panel or rating button. Passing
                // false lets the badge text stand in for an empty status title.
                setStatusText(
                    remoteViews = this,
                    data = data,
                    isExpandContent = false
                )

                setActiveSessionImage(
                    remoteViews = this,
                    activeSessionBitmap = activeSessionBitmap,
                    tripType = data.tripType,
                    isTripCompleted = data.tripCompleted
                )

                setProgress(
                    context = context,
                    remoteViews = this,
                    data = data,
                    vehicleMarkerBitmap = markerIconBitmap,
                    destinationBitmap = progressionDestinationImageBitmap,
                    isExpandContent = false
                )
            }

        // Expanded layout
        val bigRemoteViews =
            RemoteViews(context.packageName, R.layout.notification_live_activities_expand).apply {
                // The badge only exists in the expanded layout.
                setBadge(
                    remoteViews = this,
                    data = data
                )

                setStatusText(
                    remoteViews = this,
                    data = data,
                    isExpandContent = true,
                )

                setActiveSessionImage(
                    remoteViews = this,
                    activeSessionBitmap = activeSessionBitmap,
                    tripType = data.tripType,
                    isTripCompleted = data.tripCompleted
                )

                setFoodOrderInfo(
                    remoteViews = this,
                    data = data,
                    restaurantImageBitmap = restaurantImageBitmap,
                    dishIconBitmap = dishIconBitmap,
                    vehicleIconBitmap = vehicleIconBitmap,
                )

                setProgress(
                    context = context,
                    remoteViews = this,
                    data = data,
                    vehicleMarkerBitmap = markerIconBitmap,
                    destinationBitmap = progressionDestinationImageBitmap,
                    isExpandContent = true
                )

                setRatingButton(
                    remoteViews = this,
                    data = data,
                    context = context
                )
            }

        val sortKey = buildSortKey(data)

        // The channel with this id must already be registered on Android 8.0 and later for the
        // notification to appear. setOnlyAlertOnce keeps reposts under the same id, such as
        // progress updates, from alerting again.
        return NotificationCompat.Builder(context, "LiveActivitiesChannel")
            .setStyle(androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle())
            .setSmallIcon(R.drawable.notification_icon_small)
            .setCustomContentView(smallRemoteViews)
            .setCustomBigContentView(bigRemoteViews)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(createContentIntent(context))
            .setOnlyAlertOnce(true)
            .setGroup("LiveActivitiesGroupId")
            .setAutoCancel(data.tripCompleted && data.rateTripButtonText.isNotEmpty())
            .setSortKey(sortKey)
            .setDefaultBehavior()
            .build()
    }

    /**
     * The modulo keeps the value in 0 until Int.MAX_VALUE, so toInt never turns negative. Two
     * calls in the same millisecond return the same id, and posting with it replaces the earlier
     * notification.
     */
    fun generateNotificationId(): Int {
        return (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
    }

    private suspend fun getBitmapFromUrl(
        context: Context,
        imageUrl: String,
        circleCrop: Boolean = false
    ): Bitmap? = withIo {
        // submit().get() blocks until Glide has decoded the full-size image. Any failure, whether
        // a bad URL, a network error or a decode error, is caught and becomes null, so callers
        // treat it like an empty URL.
        try {
            val requestBuilder = Glide.with(context)
                .asBitmap()
                .load(imageUrl)

            val finalRequest = if (circleCrop) {
                requestBuilder.circleCrop()
            } else {
                requestBuilder
            }

            finalRequest.submit().get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A zero angle returns the same instance. Otherwise the matrix rotates about the origin and
     * createBitmap returns a new bitmap sized to the rotated content, so a 40x20 marker turned 90
     * degrees becomes 20x40. Passing filter = true smooths the resampling.
     */
    private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        if (degrees == 0f) return bitmap

        return try {
            val matrix = Matrix().apply { preRotate(degrees) }

            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: Exception) {
            bitmap
        }
    }

    // Crops an image to a square and applies rounded corners
    private fun cropToRoundedBitmap(source: Bitmap, radius: Float, sizePx: Int): Bitmap {
        // The output starts fully transparent and is returned as-is for an empty or recycled
        // source, so the caller always receives a sizePx square.
        val output = createBitmap(sizePx, sizePx)
        if (source.width == 0 || source.height == 0 || source.isRecycled) return output
        val canvas = Canvas(output)

        // Scale source to cover the square while maintaining aspect ratio
        val scale = max(sizePx / source.width.toFloat(), sizePx / source.height.toFloat())
        // Example: a 64x48 source with sizePx 32 gives scale max(0.5, 0.667) = 0.667. That scales
        // to 42x32, because toInt truncates 42.67.
        val scaledWidth = (source.width * scale).toInt()
        val scaledHeight = (source.height * scale).toInt()
        val scaledBitmap = try {
            source.scale(scaledWidth, scaledHeight)
        } catch (_: Exception) {
            return output // Return transparent output if scaling fails
        }

        // Calculate safe crop bounds
        val xOffset = max(0, (scaledWidth - sizePx) / 2)
        val yOffset = max(0, (scaledHeight - sizePx) / 2)
        // Continuing the example, xOffset = (42 - 32) / 2 = 5 and yOffset = 0, so a 32x32 square
        // is taken from the middle. The min calls cover truncation leaving the scaled image
        // shorter than sizePx on a side.
        val cropWidth = min(sizePx, scaledBitmap.width - xOffset)
        val cropHeight = min(sizePx, scaledBitmap.height - yOffset)

        if (cropWidth <= 0 || cropHeight <= 0) return output

        val croppedBitmap = try {
            Bitmap.createBitmap(scaledBitmap, xOffset, yOffset, cropWidth, cropHeight)
        } catch (_: Exception) {
            return output
        }

        // Apply rounded corners
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The CLAMP shader paints the crop from the canvas origin, and pixels outside the
            // rounded rectangle stay transparent. If the crop came out smaller than sizePx,
            // clamping repeats its edge pixels to fill the square.
            shader = BitmapShader(croppedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val rect = RectF(0f, 0f, sizePx.toFloat(), sizePx.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)

        return output
    }

    /**
     * Used both for tapping the notification body and for the rating button.
     */
    private fun createContentIntent(context: Context): PendingIntent {
        val userData = Data.getUserData()

        // Go through HandleNotificationTransActivity only when the app is in foreground and signup is completed
        val shouldGoDirectToForeground =
            appContextSupporter.isAppInForeground() && userData != null &&
                userData.isSignUpSuccessfully

        // Whichever activity is chosen receives MainActivity's Class object as a Serializable
        // extra under "Class_Deep_Link". It also gets CLEAR_TOP with SINGLE_TOP, which reuses an
        // existing instance of the target and drops activities above it.
        val intent = if (shouldGoDirectToForeground) {
            Intent(context, HandleNotificationTransActivity::class.java)
        } else {
            // If signup is not completed or app is closed, go to SplashInitActivity first
            Intent(context, SplashInitActivity::class.java)
        }

        val bundle = Bundle()

        // Add the deep link class for MainActivity
        intent.putExtra(
            "Class_Deep_Link",
            MainActivity::class.java
        )
        intent.putExtras(bundle)

        // Set flags to ensure proper task handling
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_SINGLE_TOP

        return intent.createPendingIntent(context, 0)
    }

    /**
     * Koin resolves this lazily on first access, which is the first createContentIntent call.
     */
    private val appContextSupporter: AppContextSupporter by inject()

    /**
     * Color.parseColor throws IllegalArgumentException for an unrecognised string, so both badge
     * colors must parse, for example "#FF5722", whenever the text is non-empty. Otherwise the
     * exception leaves build. The background tint goes through ImageView.setColorFilter by name.
     */
    private fun setBadge(
        remoteViews: RemoteViews,
        data: LiveActivitiesInfo
    ) {
        if (data.badge.text.isNotEmpty()) {
            remoteViews.apply {
                setViewVisibility(R.id.badgeContainer, View.VISIBLE)

                setTextColor(R.id.tvBadge, Color.parseColor(data.badge.textColor))
                setInt(
                    R.id.imgBadgeBackground,
                    "setColorFilter",
                    Color.parseColor(data.badge.backgroundColor)
                )
                setTextViewText(R.id.tvBadge, data.badge.text)
            }
        } else {
            remoteViews.setViewVisibility(R.id.badgeContainer, View.GONE)
        }
    }

    private fun setStatusText(
        remoteViews: RemoteViews,
        data: LiveActivitiesInfo,
        isExpandContent: Boolean
    ) {
        // Example: with statusTitle "" and badge text "Arriving", the collapsed view shows
        // "Arriving". The expanded view gets null, and tvStatusTitle keeps whatever the layout
        // declares.
        val title = data.statusTitle.takeIf { it.isNotEmpty() } ?: data.badge.text.takeIf {
            !isExpandContent // If content is not expanded, then badgeTitle replaces statusTitle
        }

        title?.let {
            remoteViews.setTextOrHide(R.id.tvStatusTitle, it)
        }

        if (isExpandContent) {
            remoteViews.setTextOrHide(R.id.tvStatusDescription, data.statusDescription)
        }
    }

    /**
     * Both branches set visibility explicitly, so the result never depends on the layout's default
     * state.
     */
    private fun RemoteViews.setTextOrHide(
        viewId: Int,
        text: String
    ) {
        if (text.isEmpty()) {
            setViewVisibility(viewId, View.GONE)
        } else {
            setViewVisibility(viewId, View.VISIBLE)
            setTextViewText(viewId, text)
        }
    }

    private fun setActiveSessionImage(
        remoteViews: RemoteViews,
        activeSessionBitmap: Bitmap?,
        tripType: TripType,
        isTripCompleted: Boolean
    ) {
        // There are three outcomes. With no usable bitmap the image is hidden, a completed food
        // trip hides it even with a bitmap, and otherwise it is shown.
        val isFoodTripType = tripType == TripType.FOOD
        if (activeSessionBitmap != null && !activeSessionBitmap.isRecycled) {
            if (isFoodTripType && isTripCompleted) { // Food trip type has no image when trip is completed
                remoteViews.setViewVisibility(R.id.imgActiveSession, View.GONE)
            } else {
                remoteViews.setViewVisibility(R.id.imgActiveSession, View.VISIBLE)
                remoteViews.setImageViewBitmap(R.id.imgActiveSession, activeSessionBitmap)
            }
        } else {
            remoteViews.setViewVisibility(R.id.imgActiveSession, View.GONE)
        }
    }

    /**
     * Draws a 100-segment bar by adding one child per percent, filled segments first and then
     * empty ones. A parallel row of transparent spacers places the vehicle thumb right after the
     * filled part.
     */
    private fun setProgress(
        context: Context,
        remoteViews: RemoteViews,
        data: LiveActivitiesInfo,
        vehicleMarkerBitmap: Bitmap?,
        destinationBitmap: Bitmap?,
        isExpandContent: Boolean
    ) {
        val progression = data.progression
        // Hides the whole track and returns before any children are added.
        if (progression !in 0.0..1.0) {
            remoteViews.setViewVisibility(R.id.progressContainer, View.GONE)
            return
        }
        // Set custom progress with destination icon
        if (destinationBitmap != null && !destinationBitmap.isRecycled) {
            remoteViews.setViewVisibility(R.id.progressContainer, View.VISIBLE)
            remoteViews.setImageViewBitmap(R.id.imgDestination, destinationBitmap)
        } else {
            remoteViews.setViewVisibility(R.id.progressContainer, View.GONE)
        }

        // Example: 0.42 gives 42 filled segments and 42 spacers, then the thumb, then 58 empty
        // segments and 58 spacers. That is 100 bar children and 101 vehicle-row children. Values
        // under 5 are raised to 5, so 0.02 draws 5 filled and 95 empty segments.
        val progress = (data.progression * 100).toInt()
        val limitedProgression = progress.coerceIn(5..100)

        // Below 95 the vehicle row gets -25 px left padding; from 95 upward it gets -5 px right
        // padding with zero left padding. Each call sets all four sides, so the two branches never
        // combine.
        if (progress < 95) { // Start offset for marker
            remoteViews.setViewPadding(R.id.progress_vehicle, -25, 0, 0, 0)
        }
        if (progress >= 95) { // End offset for marker
            remoteViews.setViewPadding(R.id.progress_vehicle, 0, 0, -5, 0)
        }

        // Removes any children the layout declares in both containers, so the counts added below
        // are exact.
        remoteViews.removeAllViews(R.id.progress)
        remoteViews.removeAllViews(R.id.progress_vehicle)

        for (i in 0 until limitedProgression) {
            remoteViews.addView(
                R.id.progress,
                RemoteViews(
                    context.packageName,
                    R.layout.image_backward_progress_live_activities
                )
            )

            remoteViews.addView(
                R.id.progress_vehicle,
                RemoteViews(
                    context.packageName,
                    R.layout.image_transparent_progress_live_activities
                )
            )
        }

        // The thumb layout differs between expanded and collapsed. RemoteViews applies actions in
        // order, so the thumb containing imgVehicleMarker must be added before its bitmap is set
        // below.
        if (isExpandContent) {
            remoteViews.addView(
                R.id.progress_vehicle,
                RemoteViews(
                    context.packageName,
                    R.layout.image_thumb_progress_live_activities_expand
                )
            )
        } else {
            remoteViews.addView(
                R.id.progress_vehicle,
                RemoteViews(
                    context.packageName,
                    R.layout.image_thumb_progress_live_activities
                )
            )
        }

        // Without a usable marker bitmap, the thumb keeps the image its layout declares.
        if (vehicleMarkerBitmap != null && !vehicleMarkerBitmap.isRecycled) {
            remoteViews.setImageViewBitmap(R.id.imgVehicleMarker, vehicleMarkerBitmap)
        }

        for (i in 0 until 100 - limitedProgression) {
            remoteViews.addView(
                R.id.progress,
                RemoteViews(
                    context.packageName,
                    R.layout.image_forward_progress_live_activities
                )
            )
            remoteViews.addView(
                R.id.progress_vehicle,
                RemoteViews(
                    context.packageName,
                    R.layout.image_transparent_progress_live_activities
                )
            )
        }
    }

    /**
     * Only a FOOD trip with food info shows one of the two mutually exclusive panels. Every other
     * trip hides both.
     */
    private fun setFoodOrderInfo(
        remoteViews: RemoteViews,
        data: LiveActivitiesInfo,
        restaurantImageBitmap: Bitmap?,
        dishIconBitmap: Bitmap?,
        vehicleIconBitmap: Bitmap?
    ) {
        val foodOrderInfo = data.liveActivityFoodOrderInfo

        if (data.tripType == TripType.FOOD && foodOrderInfo != null) {
            // The driver panel appears only while the trip is active. Completion switches back to
            // the restaurant panel even when driver info exists.
            if (foodOrderInfo.hasDriverInfo && !data.tripCompleted) {
                // Order in trip with driver info
                remoteViews.setViewVisibility(R.id.foodOrderInfoLayout, View.GONE)
                remoteViews.setViewVisibility(R.id.foodOrderInTripLayout, View.VISIBLE)

                remoteViews.setTextViewText(R.id.tvVehicleInfo, foodOrderInfo.vehicleDescription)
                remoteViews.setTextViewText(R.id.tvOrderItemsInTrip, foodOrderInfo.dishDescription)

                remoteViews.setImageViewBitmap(R.id.imgOrderItemsIcon, dishIconBitmap)
                remoteViews.setImageViewBitmap(R.id.imgVehicleIcon, vehicleIconBitmap)
            } else {
                // Order without driver info or trip completed
                remoteViews.setViewVisibility(R.id.foodOrderInfoLayout, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.foodOrderInTripLayout, View.GONE)

                restaurantImageBitmap?.takeIf { !it.isRecycled }?.let {
                    // Cropped to a 32-pixel square with 6-pixel corners, in pixels rather than dp.
                    // With no restaurant bitmap, the image view is left untouched.
                    val roundedBitmap = cropToRoundedBitmap(source = it, radius = 6f, sizePx = 32)
                    remoteViews.setImageViewBitmap(R.id.imgRestaurantInfo, roundedBitmap)
                }

                remoteViews.setTextViewText(R.id.tvOrderItems, foodOrderInfo.dishDescription)
                remoteViews.setTextViewText(R.id.tvRestaurantName, foodOrderInfo.restaurantName)
            }
        } else {
            remoteViews.setViewVisibility(R.id.foodOrderInfoLayout, View.GONE)
            remoteViews.setViewVisibility(R.id.foodOrderInTripLayout, View.GONE)
        }
    }

    /**
     * Shown only for a completed trip with button text, the same condition as auto-cancel. Tapping
     * the button fires the same intent as tapping the body.
     */
    private fun setRatingButton(
        context: Context,
        remoteViews: RemoteViews,
        data: LiveActivitiesInfo
    ) {
        if (data.tripCompleted && data.rateTripButtonText.isNotEmpty()) {
            remoteViews.setViewVisibility(R.id.ratingTripContainer, View.VISIBLE)
            remoteViews.setTextViewText(R.id.btnRatingTrip, data.rateTripButtonText)
            remoteViews.setOnClickPendingIntent(R.id.btnRatingTrip, createContentIntent(context))
        } else {
            remoteViews.setViewVisibility(R.id.ratingTripContainer, View.GONE)
        }
    }

    /**
     * Example: priority 1 with session "abc" gives "1_abc". Sort keys compare as strings, so
     * notifications in the group order by the priority text first and then by session id.
     */
    private fun buildSortKey(data: LiveActivitiesInfo): String {
        return "${data.tripType.priority}_${data.sessionId}"
    }
}
