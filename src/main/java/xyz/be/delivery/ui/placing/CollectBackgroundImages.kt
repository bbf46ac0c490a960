/*
 * Drives the in-trip header area from the background image flow. The Animation variant shows the
 * background and a looping Lottie avatar loaded from a URL. The Image variant shows a static
 * header instead, and None hides all three views. Each branch sets every view it uses, so nothing
 * from the previous state stays on screen.
 */
package xyz.be.delivery.ui.placing

import android.view.View
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.model.BackgroundInTripImage

internal suspend fun PlaceOrderActivity.collectBackgroundImages() {
    mViewModel.backgroundImageFlow.collect {
        when (it) {
            is BackgroundInTripImage.Animation -> {
                mBinding.imgScheduleBg.isVisible = true
                // The listener is set before loading. On failure it switches to a bundled raw
                // animation and logs the message to Crashlytics. A null failure logs an empty
                // message.
                mBinding.imgAvatar.setFailureListener { fail ->
                    mBinding.imgAvatar.setAnimation(R.raw.finding_driver) // Load fallback
                    mBinding.imgAvatar.playAnimation()
                    FirebaseCrashlytics.getInstance().log("Fail to resolve imgcdn.be.com or CDN: ${fail?.message.orEmpty()}")
                }
                // Only GONE is undone; the other branches hide the avatar with isVisible = false,
                // which sets GONE.
                if (mBinding.imgAvatar.visibility == View.GONE) {
                    mBinding.imgAvatar.visibility = View.VISIBLE
                }
                if (mBinding.imgAvatar.isAnimating) {
                    mBinding.imgAvatar.cancelAnimation()
                }
                mBinding.imgAvatar.setRepeatCount(LottieDrawable.INFINITE)
                // Only exceptions thrown by the call itself are caught here, and handling then
                // continues to the colour and header steps. Load failures reported later go to the
                // failure listener.
                try {
                    mBinding.imgAvatar.setAnimationFromUrl(it.url)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                mBinding.imgAvatar.playAnimation()

                // Both visible variants apply bgColorForm to the same background view.
                mBinding.imgScheduleBg.setHexBackgroundColor(it.bgColorForm)
                mBinding.imgScheduleHeader.isVisible = false
            }

            is BackgroundInTripImage.Image -> {
                mBinding.imgScheduleBg.setHexBackgroundColor(it.bgColorForm)
                mBinding.imgScheduleBg.isVisible = true
                mBinding.imgAvatar.isVisible = false

                mBinding.imgScheduleHeader.isVisible = true
                mBinding.imgScheduleHeader.setBackgroundInTripImage(it)
            }

            BackgroundInTripImage.None -> {
                mBinding.imgScheduleHeader.isVisible = false
                mBinding.imgAvatar.isVisible = false
                mBinding.imgScheduleBg.isVisible = false
            }
        }
    }
}
