/*
 * Hosts a single PickUpItem view created by a BookingViewManager and rebinds it whenever the
 * delivery request or pick-up state changes. Both data and setHomePad bind with the other's
 * current value, so the item always receives the latest pair.
 */
package xyz.be.delivery

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import xyz.be.delivery.ui.main.revamp.BookingViewManager
import xyz.be.delivery.ui.main.revamp.PickUpItem
import xyz.be.model.DeliveryRequest

class PickUpWrapView : RelativeLayout {
    private var pickUpItem: PickUpItem? = null
    private var pickUpState: PickUpState = PickUpState.HOME

    var data: DeliveryRequest? = null
        set(value) {
            field = value
            pickUpItem?.bind(data = field, state = pickUpState)
        }

    var pickupManager: BookingViewManager? = null
        set(value) {
            // A null manager is ignored and the current item is kept. The new item is not bound
            // here, so data or setHomePad must be set after the manager for content to appear. The
            // item must be a View or the cast fails.
            value ?: return
            field = value
            val pickUpItem = value.createPickUpItem(context)
            this.pickUpItem = pickUpItem
            removeAllViews()
            addView(this.pickUpItem as View)
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    )

    fun setHomePad(value: PickUpState) {
        pickUpState = value
        pickUpItem?.bind(data = data, state = value)
    }
}
