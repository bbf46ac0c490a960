/*
 * Selects a text model's plain text and ignores every other property of the model.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.ui.widget.bespannable.TextStyleModel

object DisableCodTextSelector: (TextStyleModel) -> CharSequence {
    override fun invoke(model: TextStyleModel): CharSequence {
        return model.text
    }

}
