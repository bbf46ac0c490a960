/*
 * Snapshots the editable fields of a sender and its recipients as text descriptors, then reports
 * whether freshly built descriptors differ. store must run first, so that DiffComparator holds one
 * descriptor under the sender's id and a list under the fixed "recipients" key; hasChanged
 * rebuilds both and checks the same keys.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.util.DiffComparator
import xyz.be.model.DeliveryRequest

class AddInfoDiffComparator {
    private val diffComparator = DiffComparator()

    // Builds a fingerprint of the fields the user can edit, used to detect unsaved changes.
    private fun describe(request: DeliveryRequest): String {
        val cod = request.cod
        val name = request.name
        val phoneNo = request.phoneNo
        val latitude = request.latitude
        val longitude = request.longitude
        val address = request.address
        val notes = request.notes
        // Nullable flags are collapsed with == true, so null and false produce the same
        // descriptor.
        val bulky = request.isBulkyPackage == true
        val gift = request.isGift == true
        val sms = request.useSmsService == true
        val door = request.useDoorToDoorService == true
        val anon = request.isAnonymous == true
        val theme = request.giftThemeThumb
        // A missing gift note or floor becomes empty text, so it matches an empty value.
        val giftNote = request.giftNote ?: ""
        val floor = request.floor ?: ""
        // Only selected commodity values count; a classification with none selected maps to an
        // empty list, which is dropped below.
        val categories = request.commodityClassification
            ?.map { cls ->
                cls.values
                    .filter { it.selected == true }
                    .map { "${it.key}|${it.value}|${it.selected}" }
            } ?: listOf()
        // Values are joined with no separator, so the string only serves for comparison and cannot
        // be split back into fields.
        return "$cod$name$phoneNo$latitude$longitude$address$notes$bulky" +
                "$gift$sms$door$anon$theme$giftNote$floor${categories.filter { it.isNotEmpty() }}"
    }

    fun store(sender: DeliveryRequest,recipients:List<DeliveryRequest>){
        diffComparator.put(key = sender.id, value = describe(sender))
        diffComparator.put(key ="recipients", value = recipients.map { describe(it) })
    }
    fun hasChanged(sender: DeliveryRequest,recipients: List<DeliveryRequest>):Boolean{
        val send = diffComparator.hasChanged(key = sender.id, value = describe(sender))
        val receiptChanged= diffComparator.hasChanged(key = "recipients", value = recipients.map { describe(it) })
        return send || receiptChanged
    }

}
