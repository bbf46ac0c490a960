/*
 * Shows a carousel of promotional banners in a home list row, sized to the screen width at an 8:3
 * ratio, and sends tracking events for it. applySession turns a Session into carousel items and
 * keeps the matching SessionData list, so every event looks up its data by the carousel's current
 * position. createDisposables starts auto-play with the slide duration from the last bind, and
 * scheduleImpressionCheck measures how much of the row is on screen after a short delay. The
 * visible flag that check sets, together with the autoPlay flag, gates the exposure event sent
 * each time a slide ends.
 */
package xyz.be.customer.newHome.viewHolders

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import unnamed.CarouselListener
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.databinding.ItemCustomFixedSizeLayout1Binding
import xyz.be.customer.newHome.extension.parseLongOrDefault
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.newHome.utils.carousel.ImageCarousel
import xyz.be.customer.newHome.utils.carousel.model.CarouselItem
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.getOrNull

class BannerV2VH(itemView: View, private val listener: HomeItemListener) : NewHomeVH(itemView) {
  private val carousel = itemView.requireViewById<ImageCarousel>(R.id.carousel)
  /**
   * Milliseconds per slide; applySession replaces it from the session metadata, which is given in
   * seconds.
   */
  private var slideDuration = 3000
  private var autoPlay = true
  /**
   * Screen width in pixels minus the dp_16 dimension; for example 1080 px minus 48 px gives 1032
   * px, used as both the carousel width and each item's width.
   */
  private val carouselWidth =
    Resources.getSystem().displayMetrics.widthPixels - itemView.resources.getDimensionPixelSize(
      R.dimen.dp_16
    )
  private val aspectRatio = 8f / 3f
  /**
   * Written only by checkImpression, so it stays false and blocks exposure events until the first
   * check has run.
   */
  private var visible = false
  /**
   * Kept in the same order as the carousel items, so carousel positions index straight into it;
   * null until a non-empty session is bound.
   */
  private var sessionList: List<SessionData>? = null
  private val carouselListener = object : CarouselListener {
    override fun onItemClicked(position: Int, carouselItem: CarouselItem) =
      super.onItemClicked(position, carouselItem)

    // Sends an exposure event for the slide at the current position, reporting slideDuration as
    // its exposure time, but only while the banner was last found visible and autoPlay is on; a
    // position with no matching data ends quietly.
    override fun onReachedEnd() {
      if (visible && autoPlay) {
        val data = sessionList?.getOrNull(carousel.currentPosition) ?: return
        BeAppTracking.trackEvent(
          "bead_exposure",
          hashMapOf(
            "screen_name" to "home",
            "exposure" to slideDuration,
            "zone_id" to (data.zoneId ?: ""),
            "ad_id" to data.getAdIdTracking(),
            "campaign_id" to (data.campaignId ?: ""),
            "campaign_name" to (data.campaignName ?: ""),
            "index" to carousel.currentPosition + 1
          )
        )
      }
    }

    override fun bindItem(viewBinding: ViewBinding, datum: CarouselItem) {
      val binding = viewBinding as? ItemCustomFixedSizeLayout1Binding
      val layoutParams = binding?.root?.layoutParams
      // With a 1032 px width and the 8:3 ratio this gives 387 px, the same height init gives the
      // carousel.
      val itemHeight = carouselWidth / aspectRatio
      layoutParams?.let {
        it.width = carouselWidth
        it.height = itemHeight.toInt()
      }
      binding?.root?.layoutParams = layoutParams

      binding?.imageView?.let { imageView ->
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(imageView.context).load(datum.url).centerCrop().into(imageView)
      }
    }

    override fun createViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup): ViewBinding =
      ItemCustomFixedSizeLayout1Binding.inflate(layoutInflater, parent, false)

    // Tracks the selection with a 1-based index and passes the matching SessionData to the
    // listener; nothing happens when no data sits at that index.
    override fun onItemSelected(index: Int, carouselItem: CarouselItem) {
      sessionList?.getOrNull(index)?.let {
        BeAppTracking.trackEvent(
          "bead_click",
          hashMapOf(
            "screen_name" to "home",
            "zone_id" to (it.zoneId ?: ""),
            "ad_id" to it.getAdIdTracking(),
            "campaign_id" to (it.campaignId ?: ""),
            "campaign_name" to (it.campaignName ?: ""),
            "index" to index + 1
          )
        )
        listener.onSessionItemClicked(index, it)
      }
    }
  }

  init {
    // Same derivation as each item's height, so the carousel fits exactly one item.
    val carouselHeight = (carouselWidth / aspectRatio).toInt()
    carousel.setCarouselHeight(carouselHeight)
    carousel.setCarouselListener(carouselListener)
    // The carousel is bound to a lifecycle only when an AppCompatActivity can be found behind the
    // view's context.
    itemView.context?.findActivity()?.let {
      carousel.registerLifecycle(it)
    }
  }

  override fun createDisposables() {
    super.createDisposables()
    // Skipping when auto-play is already on keeps repeated calls from restarting the carousel; the
    // delay used is whatever the last applySession set.
    if (carousel.autoPlay.not()) {
      carousel.setAutoPlayDelay(slideDuration)
      carousel.start()
    }
  }

  /**
   * Waits 200 ms, then measures visibility; the subscription goes through addDisposable so it is
   * held with the holder's other disposables.
   */
  fun scheduleImpressionCheck() {
    val disposable = Completable.timer(200, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        checkImpression()
      }
    addDisposable(disposable)
  }

  // The banner counts as visible when at least half of it lies above the bottom menu.
  private fun checkImpression() {
    val rect = Rect()
    val isPartiallyVisible = itemView.getLocalVisibleRect(rect)
    val loc = IntArray(2)
    itemView.getLocationOnScreen(loc)
    // Space reserved for the bottom menu: none when the listener reports the bottom bar hidden,
    // otherwise 54 dp converted to pixels.
    val conditionHeightMenu =
      if (listener.isBottomBarHidden()) 0 else Utils.dpToPx(itemView.context, 54)
    // The visible height is the smaller of the locally visible bottom and the room left above the
    // menu; for example a 2000 px screen, a 162 px menu and a view top at 1500 px leave 338 px,
    // which counts as visible for a 600 px tall item because 338 is at least 300.
    val visibleHeight = minOf(
      rect.bottom,
      Utils.getScreenHeight(itemView.context).toInt() - conditionHeightMenu - loc[1] - itemView.paddingTop
    )
    val isVisible = isPartiallyVisible && visibleHeight >= (itemView.height / 2)
    visible = isVisible
    if (isVisible) {
      val data = sessionList?.getOrNull(carousel.currentPosition) ?: return
      BeAppTracking.trackEvent(
        "bead_impression",
        hashMapOf(
          "screen_name" to "home",
          "zone_id" to (data.zoneId ?: ""),
          "ad_id" to data.getAdIdTracking(),
          "campaign_id" to (data.campaignId ?: ""),
          "campaign_name" to (data.campaignName ?: ""),
          "index" to carousel.currentPosition + 1
        )
      )
    }
  }

  override fun getKey(): String = "mkp_banner"

  /**
   * Full binds and payload binds do the same work, so a payload update rebuilds the whole
   * carousel.
   */
  override fun bind(data: Session) = applySession(data)

  override fun bindPayloads(data: Session, payloads: MutableList<Any>) = applySession(data)

  /**
   * Makes one item per SessionData in the same order, with the id turned into a string.
   */
  private fun convertToCarouselItems(datum: List<SessionData>): List<CarouselItem> {
    return mutableListOf<CarouselItem>().apply {
      datum.forEach {
        add(CarouselItem().apply {
          url = it.URL
          id = it.id.toString()
          deepLinkUrl = it.deepLinkURL
        })
      }
    }
  }

  /**
   * Unwraps ContextWrapper layers until an AppCompatActivity appears; returns null once it reaches
   * a context that is not a wrapper.
   */
  private fun Context.findActivity(): AppCompatActivity? {
    var context = this
    while (context is ContextWrapper) {
      if (context is AppCompatActivity) {
        return context
      }
      context = context.baseContext
    }
    return null
  }

  private fun applySession(data: Session) {
    // An unparseable value falls back to 3 seconds, giving 3000 ms, while a value of 5 gives 5000
    // ms.
    slideDuration = (data.metaData.slideDuration.parseLongOrDefault(3).toInt()) * 1000
    val list = data.data
    if (list != null && list.size > 0) {
      val layoutParams = itemView.layoutParams
      layoutParams?.let {
        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
      }
      // A single banner is not looped.
      if (list.size == 1) {
        carousel.setInfiniteCarousel(false)
      } else {
        carousel.setInfiniteCarousel(true)
      }
      // Stored before the items are handed to the carousel, keeping the tracking list and the
      // items in step.
      sessionList = list
      carousel.setData(convertToCarouselItems(list))
    } else {
      // With no banners the row stays in the list but collapses to zero height.
      val layoutParams = itemView.layoutParams
      layoutParams?.let {
        it.height = 0
      }
    }
  }

  /**
   * Only gates the exposure event in onReachedEnd; the carousel itself keeps playing.
   */
  fun setAutoPlay(autoPlay: Boolean) {
    this.autoPlay = autoPlay
  }
}
