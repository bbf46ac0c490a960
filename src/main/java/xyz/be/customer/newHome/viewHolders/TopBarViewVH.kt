/*
 * Drives a view-based home top bar. It looks up its child views once at construction. bind starts
 * two endless scale animations and attaches debounced click handlers. Public setters let the
 * caller fill in the title, points, badge count, weather image and rank image, and Glide loads the
 * images from URLs. The animations started in bind keep running until clearDisposables, or
 * setRateImage with an empty URL, clears them.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.v3.widgets.beImageView

class TopBarViewVH(
    itemView: View,
    private val listener: HomeItemListener
) : NewHomeVH(itemView) {

    private val pointLayout: LinearLayout = itemView.findViewById(R.id.lltPoint)
    private val weatherImage: beImageView = itemView.findViewById(R.id.imgWeather)
    private val titleView: TextView = itemView.findViewById(R.id.tvTitleHome)
    private val pointView: TextView = itemView.findViewById(R.id.tvPoint)
    private val rankImage: AppCompatImageView = itemView.findViewById(R.id.img_rank)
    private val bling1Image: AppCompatImageView = itemView.findViewById(R.id.img_bling1)
    private val bling2Image: AppCompatImageView = itemView.findViewById(R.id.img_bling2)
    private val rateContainer: ConstraintLayout = itemView.findViewById(R.id.rate_container)
    private val topBarLayout: LinearLayout = itemView.findViewById(R.id.llTopBar)
    private val notificationContainer: ConstraintLayout = itemView.findViewById(R.id.notification_container)
    private val badgeView: TextView = itemView.findViewById(R.id.tvBadge)
    /**
     * Scales from 0 to full size around the view's centre over 1000 ms, then reverses, and repeats
     * forever. One out-and-back cycle therefore takes 2000 ms.
     */
    private val blinkAnimation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = 1000
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    }

    /**
     * Same shape as blinkAnimation but with 1200 ms phases, so one cycle takes 2400 ms. The two
     * sparkles drift apart and return to their starting scale together only every 12000 ms.
     */
    private val pulseAnimation = ScaleAnimation(
        0f, 1f, 0f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 1200
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    }

    private val trackingName = ""

    override fun getKey(): String = trackingName

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {}

    override fun bind(data: Session) {
        bindPayloads(data, ArrayList())
        // Each bind restarts both animations from their first frame.
        bling1Image.startAnimation(blinkAnimation)
        bling2Image.startAnimation(pulseAnimation)

        pointLayout.setDebouncedClickListener {
            // The point text is read at click time, so it reflects the latest setPoint value
            // rather than the value when bind ran.
            listener.onPointClicked(pointView.text.toString())
        }

        notificationContainer.setDebouncedClickListener {
            listener.onNotificationClick()
        }
    }

    override fun clearDisposables() {
        // Base cleanup runs first, then both sparkles are stopped so they do not keep animating
        // after the holder is cleared.
        super.clearDisposables()
        bling1Image.clearAnimation()
        bling2Image.clearAnimation()
    }

    fun setBadgeCount(totalCount: Int) {
        // Examples: 0 or a negative count hides the badge but keeps its space (INVISIBLE), 5 shows
        // "5", and 12 shows "9+".
        when {
            totalCount <= 0 -> badgeView.visibility = View.INVISIBLE
            totalCount > 9 -> {
                badgeView.apply {
                    visibility = View.VISIBLE
                    text = "9+"
                }
            }
            else -> {
                badgeView.apply {
                    visibility = View.VISIBLE
                    text = totalCount.toString()
                }
            }
        }
    }

    fun setNotificationVisible(enable: Boolean) {
        // GONE removes the container from layout, unlike the badge, which keeps its space when
        // hidden.
        notificationContainer.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun setWeatherImage(url: String?) {
        // Null and empty URLs are treated the same way and hide the image. Only a non-empty URL
        // triggers a Glide load.
        val imageUrl = url?.takeIf { it.isNotEmpty() }
        if (imageUrl != null) {
            weatherImage.visibility = View.VISIBLE
            Glide.with(itemView.context)
                .load(imageUrl)
                .fitCenter()
                .into(weatherImage)
        } else {
            weatherImage.visibility = View.GONE
        }
    }

    fun setPoint(point: String?) {
        // A null point leaves the previous text in place, and the point click handler still
        // reports that text.
        point?.let {
            pointView.text = it
        }
    }

    fun setRateImage(url: String) {
        // A non-empty URL shows the rank container and loads the image into it. An empty URL stops
        // both sparkle animations and does not change the container's visibility.
        if (url.isNotEmpty()) {
            rateContainer.visibility = View.VISIBLE
            Glide.with(itemView.context)
                .load(url)
                .fitCenter()
                .into(rankImage)
        } else {
            bling1Image.clearAnimation()
            bling2Image.clearAnimation()
        }
    }

    fun setTitle(title: String?) {
        // Unlike setPoint, a null title clears the text.
        titleView.text = title
    }

    /**
     * Requests a layout pass on the top bar only when its layout params are MarginLayoutParams and
     * the item view has a context.
     */
    fun requestLayoutIfAttached() {
        (topBarLayout.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.takeIf { itemView.context != null }
            ?.let { topBarLayout.requestLayout() }
    }
}
