package xyz.be.customer.newHome.viewHolders.foodFlashSale

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.components.skeleton.BeSkeleton

// Skeleton placeholder shown for each dish item while loading.
public val FlashSaleDishSectionWidgetLambda: @Composable (LazyItemScope.(Int) -> Unit) = { index ->
    BeSkeleton(
        Modifier
            .fillMaxWidth()
            .width(128.dp)
            .height(202.dp)
            .clip(RoundedCornerShape(12.dp))
    )
}
