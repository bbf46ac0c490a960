/*
 * Shows banners in a horizontal image carousel. Each item is sized from the screen width and has a
 * fixed 16:6 shape. Both constructors inflate the layout, switch off autoplay, attach the listener
 * and, when one can be found, tie the carousel to the nearest AppCompatActivity lifecycle. The
 * listener inflates and sizes each item and loads its image with Glide. It also sends
 * "bead_impression" events built from the BannerData at the carousel's current position, gated by
 * the tracking flags. bannerList and that position are the shared state the callbacks read.
 */
package xyz.be.customer.newHome.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import unnamed.CarouselListener
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.databinding.BannerV2LayoutBinding
import xyz.be.customer.databinding.ItemCustomFixedSizeLayout3Binding
import xyz.be.customer.newHome.utils.carousel.ImageCarousel
import xyz.be.customer.newHome.utils.carousel.model.CarouselItem
import xyz.be.customer.v3.utils.getOrNull
import xyz.be.model.banner.BannerData

class BannerViewV2 : LinearLayoutCompat {
    private lateinit var carousel: ImageCarousel

    private var impressionTrackingEnabled = false
    private var scrollTrackingEnabled = true
    /**
     * Item width in pixels is the full physical screen width from system resources minus the dp_16
     * dimension, e.g. 1080 px minus 48 px gives 1032 px.
     */
    private val itemWidth =
        Resources.getSystem().displayMetrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.dp_16)
    /**
     * Width-to-height ratio, so a 1032 px wide item gets a height of 1032 / (16/6) = 387 px in
     * setupCarousel.
     */
    private val aspectRatio = 16f / 6f
    /**
     * Banner metadata matched to carousel positions by index; while it is null, the callbacks send
     * no events.
     */
    private var bannerList: List<BannerData>? = null

    lateinit var mBinding: BannerV2LayoutBinding
    /**
     * onReachedEnd sends an impression only when this and scrollTrackingEnabled are both true.
     */
    var visibleWithHalfView = false

    private val carouselListener = object : CarouselListener {

        override fun onItemClicked(position: Int, item: CarouselItem) {
            super.onItemClicked(position, item)
        }

        override fun onReachedEnd() {
            if (visibleWithHalfView && scrollTrackingEnabled) {
                bannerList?.let {
                    it.getOrNull(carousel.currentPosition)?.let { item ->
                        BeAppTracking.trackEvent(
                            "bead_impression",
                            hashMapOf(
                                "screen_name" to "ride_in_trip",
                                "zone_id" to (item.zoneId ?: ""),
                                "ad_id" to (item.adId ?: ""),
                                "campaign_id" to (item.campaignId ?: ""),
                                "campaign_name" to (item.campaignName ?: ""),
                                "index" to carousel.currentPosition + 1,
                            )
                        )
                    }
                }
            }
        }

        override fun bindItem(viewBinding: ViewBinding, carouselItem: CarouselItem) {
            (viewBinding as? ItemCustomFixedSizeLayout3Binding)?.root?.layoutParams?.apply {
                width = itemWidth
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }?.let { viewBinding?.root?.layoutParams = it }
            (viewBinding as? ItemCustomFixedSizeLayout3Binding)?.imageView?.let {
                Glide.with(it.context)
                    .load(carouselItem.imageUrl)
                    .fitCenter()
                    .into(it)
            }
            // getOrNull yields null for a null list or an out-of-range position, and no event is
            // sent then.
            bannerList.getOrNull(mBinding.carousel.currentPosition)?.let { banner ->
                if (impressionTrackingEnabled)
                    BeAppTracking.trackEvent(
                        "bead_impression",
                        hashMapOf(
                            "screen_name" to "ride_in_trip",
                            "zone_id" to (banner.zoneId ?: ""),
                            "ad_id" to (banner.adId ?: ""),
                            "campaign_id" to (banner.campaignId ?: ""),
                            "campaign_name" to (banner.campaignName ?: ""),
                            "index" to mBinding.carousel.currentPosition + 1,
                        )
                    )
            }
        }

        override fun createViewBinding(
            inflater: LayoutInflater,
            container: ViewGroup
        ): ViewBinding =
            ItemCustomFixedSizeLayout3Binding.inflate(
                inflater,
                container,
                false
            )

        override fun onItemSelected(position: Int, carouselItem: CarouselItem) {
            bannerList?.getOrNull(position)
        }
    }

    /**
     * Both constructors run setupCarousel at once, so mBinding and carousel are initialised before
     * any listener callback reads them.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupCarousel()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setupCarousel()
    }

    // Walks up the ContextWrapper chain until an AppCompatActivity is found.
    private fun findAppCompatActivity(context: Context?): AppCompatActivity? {
        val contextWrapper: ContextWrapper
        return if (context is ContextWrapper) {
            contextWrapper = context
            if (contextWrapper is AppCompatActivity) {
                return contextWrapper
            }
            // Recurses into the base context, and the search ends with null at the first context
            // that is not a ContextWrapper.
            findAppCompatActivity(contextWrapper.baseContext)
        } else {
            null
        }
    }

    private fun setupCarousel() {
        // Attaches the inflated layout to this view; it must run first because carousel and the
        // listener both read mBinding.carousel.
        mBinding = BannerV2LayoutBinding.inflate(LayoutInflater.from(context), this, true)
        carousel = mBinding.carousel

        carousel.setAutoPlay(false)
        // Height is derived from itemWidth so items keep the 16:6 shape.
        carousel.setCarouselHeight((itemWidth / aspectRatio).toInt())
        carousel.setCarouselListener(carouselListener)
        val ks = (findAppCompatActivity(context))
        // Lifecycle registration is skipped when no AppCompatActivity is found in the context
        // chain.
        if (ks != null) {
            carousel.registerLifecycle(ks)
        }
    }

}
