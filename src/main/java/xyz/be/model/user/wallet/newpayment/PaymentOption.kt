/*
 * Holds one payment option, which is read from JSON using the Moshi field names, stored as a Room
 * row and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle fields in exactly the same order, because a Parcel carries
 * no field names. Each nullable boolean, number, nested object and the list is preceded by a 0/1
 * presence flag. Nested types write and read themselves through their own writeToParcel and
 * createFromParcel.
 */
package xyz.be.model.user.wallet.newpayment

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.room.Entity
import androidx.room.TypeConverters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.user.wallet.StripeCardData
import xyz.be.model.user.wallet.Tenor

/**
 * Room identifies a row by the pair of paymentMethod and displayName, so two options with the same
 * pair count as the same key.
 */
@Entity(tableName = "PAYMENT_OPTION", primaryKeys = ["paymentMethod", "displayName"])
@TypeConverters(PaymentOptionConverter::class)
@JsonClass(generateAdapter = true)
data class PaymentOption(
  var balance: String? = null,
  @Json(name = "display_name")
  var displayName: String = "",
  @Json(name = "e_wallet_data")
  var eWalletData: EWalletData? = null,
  @Json(name = "cards_data")
  var cardsData: StripeCardData? = null,
  var image: String? = null,
  @Json(name = "is_action")
  var isAction: Boolean? = false,
  @Json(name = "is_linked")
  var isLinked: Boolean? = false,
  @Json(name = "payment_flow")
  var paymentFlow: Int? = null,
  @Json(name = "payment_method")
  var paymentMethod: Int = -1,
  @Json(name = "sub_title")
  var subTitle: String? = null,
  var type: String? = null,
  @Json(name = "business_id")
  var businessId: String = "",
  @Json(name = "external_id")
  var externalId: String? = null,
  @Json(name = "toast_msg")
  var toastMessage: String? = null,
  @Json(name = "internal_msg")
  var paidMessage: String? = null,
  @Json(name = "scheme")
  var scheme: String? = null,
  @Json(name = "data")
  var addPaymentMethods: List<AddPaymentMethod>? = null,
  @Json(name = "selected_tenor")
  var tenor: Tenor? = null
) : Parcelable {

  /**
   * Returns the card id, or an empty string when cardsData or its id is null.
   */
  fun getCardId(): String {
    return try {
      cardsData?.id ?: ""
    } catch (e: Exception) {
      e.printStackTrace()
      ""
    }
  }

  /**
   * An empty businessId yields 0 without parsing. A non-numeric value such as "abc" makes toLong
   * throw NumberFormatException, which is caught and also yields 0.
   */
  fun getLongBusinessId(): Long {
    return try {
      if (!TextUtils.isEmpty(businessId)) {
        businessId.toLong()
      } else {
        0
      }
    } catch (e: Exception) {
      e.printStackTrace()
      0
    }
  }

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(balance)
    parcel.writeString(displayName)
    // A leading 0 marks the value as absent, and the reader checks this flag before calling
    // EWalletData.createFromParcel.
    if (eWalletData == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      eWalletData?.writeToParcel(parcel, flags)
    }
    if (cardsData == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      cardsData?.writeToParcel(parcel, flags)
    }
    parcel.writeString(image)
    // Booleans take two ints, a presence flag and then a 1/0 value, so null, false and true each
    // read back as themselves; for example, false writes 1 then 0.
    if (isAction == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(if (isAction == true) 1 else 0)
    }
    if (isLinked == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(if (isLinked == true) 1 else 0)
    }
    if (paymentFlow == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(paymentFlow ?: 0)
    }
    // This non-null Int and the strings that follow have no flag; writeString stores null itself.
    parcel.writeInt(paymentMethod)
    parcel.writeString(subTitle)
    parcel.writeString(type)
    parcel.writeString(businessId)
    parcel.writeString(externalId)
    parcel.writeString(toastMessage)
    parcel.writeString(paidMessage)
    parcel.writeString(scheme)
    // The list is written as a flag, then a count, then each element, so null and empty stay
    // distinct: null writes 0, an empty list writes 1 then 0, and two items write 1, 2 and then
    // both elements.
    if (addPaymentMethods == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(addPaymentMethods?.size ?: 0)
      addPaymentMethods?.forEach {
        it.writeToParcel(parcel, flags)
      }
    }
    if (tenor == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      tenor?.writeToParcel(parcel, flags)
    }
  }

  companion object CREATOR : Parcelable.Creator<PaymentOption> {
    /**
     * Each read must match the write at the same position in writeToParcel; one extra or missing
     * int shifts every later field.
     */
    override fun createFromParcel(parcel: Parcel): PaymentOption {
      val balance = parcel.readString()
      // The writer always stores a non-null String for displayName and businessId, which is why
      // the !! checks below hold for parcels written by this class.
      val displayName = parcel.readString()
      var eWalletData: EWalletData? = null
      if (parcel.readInt() != 0) {
        eWalletData = EWalletData.CREATOR.createFromParcel(parcel)
      }
      var cardData: StripeCardData? = null
      if (parcel.readInt() != 0) {
        cardData = StripeCardData.CREATOR.createFromParcel(parcel)
      }
      val image = parcel.readString()
      var isAction: Boolean? = null
      if (parcel.readInt() != 0) {
        isAction = parcel.readInt() != 0
      }
      var isLinked: Boolean? = null
      if (parcel.readInt() != 0) {
        isLinked = parcel.readInt() != 0
      }
      var paymentFlow: Int? = null
      if (parcel.readInt() != 0) {
        paymentFlow = parcel.readInt()
      }
      val paymentMethod = parcel.readInt()
      val subTitle = parcel.readString()
      val type = parcel.readString()
      val businessId = parcel.readString()
      val externalId = parcel.readString()
      val toastMessage = parcel.readString()
      val paidMessage = parcel.readString()
      val scheme = parcel.readString()
      var addPaymentMethods: MutableList<AddPaymentMethod>? = null
      if (parcel.readInt() != 0) {
        val size = parcel.readInt()
        // The list is created with the stored count as its starting capacity, and then exactly
        // that many elements are read.
        addPaymentMethods = ArrayList(size)
        for (i in 0 until size) {
          val addPayment = AddPaymentMethod.CREATOR.createFromParcel(parcel)
          addPaymentMethods.add(addPayment)
        }
      }
      var tenor: Tenor? = null
      if (parcel.readInt() != 0) {
        tenor = Tenor.CREATOR.createFromParcel(parcel)
      }
      // The arguments are positional, so they must follow the constructor's parameter order.
      return PaymentOption(
        balance,
        displayName!!,
        eWalletData,
        cardData,
        image,
        isAction,
        isLinked,
        paymentFlow,
        paymentMethod,
        subTitle,
        type,
        businessId!!,
        externalId,
        toastMessage,
        paidMessage,
        scheme,
        addPaymentMethods,
        tenor
      )
    }

    override fun newArray(size: Int): Array<PaymentOption?> {
      return arrayOfNulls(size)
    }
  }
}
