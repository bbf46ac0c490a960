/*
 * Sets up a RecyclerView that attaches a GAdapter when it is constructed and turns off nested
 * scrolling, so a layout can declare it without extra wiring.
 */
package xyz.be.delivery.ui.addrecipient.checkboxgroup

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * JvmOverloads provides the (Context, AttributeSet) constructor that layout inflation calls.
 */
class CheckBoxGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    // Конфигурация адаптеров и LayoutManager в блоке init
    init {
        val adapter = GAdapter {
            // нажатие на элемент
        }

        setAdapter(adapter)
        (layoutManager as? GridLayoutManager)?.spanCount = 2
        this.isNestedScrollingEnabled = false
    }

}
