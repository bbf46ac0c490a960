/*
 * Draws a two-row sender and recipient address card with a swap button over its right edge, plus
 * the helpers that make each row's title and address text. PadHomeInput turns the pair into two
 * InputModels and passes each to StopItem. StopItem gets top and bottom slots that call
 * displayTitle and displayAddress, and taps go through block. The alpha value also acts as an
 * enabled state: below 1 it fades the text, tints the swap icon as disabled and drops the click
 * ripple.
 */
package xyz.be.delivery.ui.revampv2.home.ui.input

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.delivery.ui.addrecipient.picklocation.getAddressNameWithSavedAddressForInput
import xyz.be.delivery.ui.revampv2.home.ui.model.InputModel
import xyz.be.customer.R

@Composable
fun PadHomeInput(
    inputAddress:Pair<InputModel, InputModel>,
    swap:()->Unit,
    block:(InputModel)->Unit,
    alpha:Float
){
    Box(
        modifier=Modifier,
        contentAlignment=Alignment.TopStart
    ){
        Column(modifier=Modifier
            .background(
                color = BeColorV3.instance.standard.white
            )
            .padding(
                start=16.dp,
                top=12.dp,
                end=0.dp,
                bottom=0.dp,
            ),
            verticalArrangement=Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // Copies are built so that position sets the sender flag: the first model is always
            // the sender and the second always the recipient, whatever flags the incoming models
            // carry. The display helpers use this flag to choose their placeholder strings.
            val models = listOf(
                InputModel(
                    sender = true,
                    name=inputAddress.first.name,
                    phone=inputAddress.first.phone,
                    addressName=inputAddress.first.addressName,
                    address = inputAddress.first.address,
                ),
                InputModel(
                    sender = false,
                    name=inputAddress.second.name,
                    phone=inputAddress.second.phone,
                    addressName=inputAddress.second.addressName,
                    address = inputAddress.second.address,
                ),
            )
            models.forEach {
                StopItem(
                    data = it,
                    title = {data->
                          Row(horizontalArrangement= Arrangement.Start,
                              verticalAlignment=Alignment.Top){
                              // The title colour depends on whether addressName is empty, the same
                              // test displayTitle uses, so placeholder titles get the placeholder
                              // colour.
                              Text(
                                  text = data.displayTitle(),
                                  modifier=Modifier
                                      .testTag("btnAddressName")
                                      .weight(1f)
                                      .alpha(alpha),
                                  overflow=TextOverflow.Ellipsis,
                                  maxLines=1,
                                  style= BeTypograpphyV3.label.semiboldLarge.copy(
                                      color = if (data.addressName.isNotEmpty())
                                          BeColorV3.instance.textColor.primary
                                      else
                                          BeColorV3.instance.textColor.placeholder)
                              )
                          }
                    },
                    address = {data->
                        Text(
                            text=data.displayAddress(),
                            modifier=Modifier.testTag("btnAddress").alpha(alpha),
                            overflow=TextOverflow.Ellipsis,
                            maxLines=1,
                            style= BeTypograpphyV3.body.regularSmall.copy(
                                color = if (data.address.isNotEmpty())
                                    BeColorV3.instance.textColor.secondary
                                else
                                    BeColorV3.instance.textColor.placeholder)
                        )
                    },
                    stopCount = 2,
                    onInput = block,
                    alpha = alpha
                )
            }
        }
        // This box is a sibling of the Column inside the outer Box and aligned CenterEnd, so it
        // sits over both rows, centred vertically at the right edge. The first padding lies
        // outside the clip and background, so it acts as an 8dp margin. The second padding lies
        // inside them, giving a 16dp icon in a 32dp rounded square.
        Box(
            modifier=Modifier
                .testTag("btnSwap")
                .padding(
                    end=8.dp
                )
                .clip(RoundedCornerShape(8.dp))
                .background(BeColorV3.instance.primary.yellow25)
                .padding(8.dp)
                .align(Alignment.CenterEnd)
                .clickableOnce(
                    indication=if(alpha==1f) LocalIndication.current else null
                ){
                    // swap still runs when alpha is below 1, because only the ripple indication is
                    // removed.
                    swap()
                },
            contentAlignment=Alignment.TopStart
        ){
            // Only the tint reflects the alpha state here, because the image itself has no alpha
            // modifier.
            beImage(
                resId=R.drawable.be_ics_picon_arrows_swap_vertical24,
                width=16,
                height=16,
                colorFilter = if(alpha<1f) ColorFilter.tint(BeColorV3.instance.iconColor.disabled) else ColorFilter.tint(
                    BeColorV3.instance.textColor.primary)
            )
        }
    }
}

 // Full address with the leading address name (and its comma) stripped off
 @Composable
 fun InputModel.displayAddress()=if(address.isNotEmpty()){
     // When the address has no separate name (addressName equals address), the shortened address
     // is used as the prefix to remove. The title shows that same shortened form, so the two lines
     // don't repeat text.
     val value = if(addressName==address)
         shortenAddress(address)
     else
         addressName
     // Example: address "Central Mall, 12 Main St" with addressName "Central Mall" becomes "12
     // Main St". Only the first match of each comma form is removed. If neither form is found, the
     // full address is kept.
     this.address.replaceFirst("$value,","").replaceFirst("$value ,","").trim()
 }else{
     // An empty address shows a placeholder chosen by the sender flag set in PadHomeInput.
     if(sender)
      stringResource(R.string.pad_home_input_sender_address_op1)
      else
         stringResource(R.string.pad_home_input_recipient_address_op1)

 }


  @Composable
  fun InputModel.displayTitle()=if(addressName.isNotEmpty()){
      // This matches the prefix rule in displayAddress: a title taken from the address is its
      // shortened form, and any other name goes through the saved-address lookup.
      if(address==addressName)
          shortenAddress(address)
      else
        addressName.getAddressNameWithSavedAddressForInput()

  }else{
      // An empty addressName shows the sender or recipient title placeholder, and PadHomeInput
      // colours it with the placeholder text colour.
      if(sender)
          stringResource(R.string.pad_home_input_sender_title_op1)
      else
          stringResource(R.string.pad_home_input_recipient_title_op1)

  }
