/*
 * Moshi adapter that reads and writes PaymentOption as a JSON object with snake_case keys.
 * Per-type adapters are fetched once from the given Moshi and reused for every field of that type.
 * fromJson fills one local per key and records in mask0 which keys appeared. If all 18 appeared it
 * calls the constructor directly. Otherwise it finds, caches and calls by reflection the
 * constructor that takes a default mask, so absent keys get PaymentOption's own defaults. toJson
 * writes every field back under the same keys.
 */
package xyz.be.model.user.wallet.newpayment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import xyz.be.model.user.wallet.StripeCardData
import xyz.be.model.user.wallet.Tenor
import java.lang.reflect.Constructor

class PaymentOptionJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentOption>() {
  public override fun toString(): String = "GeneratedJsonAdapter(${"PaymentOption"})"

  /**
   * The order here sets the index selectName returns, and index n is the bit (1 shl n) that key
   * clears in mask0. Reordering these names breaks both the when branches and the mask check.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("balance", "display_name",
      "e_wallet_data", "cards_data", "image", "is_action", "is_linked", "payment_flow",
      "payment_method", "sub_title", "type", "business_id", "external_id", "toast_msg",
      "internal_msg", "scheme", "data", "selected_tenor")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "balance")

  /**
   * This adapter is shared by display_name and business_id. A JSON null can still come back, so
   * both branches check the result and throw.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  private val nullableEWalletDataAdapter: JsonAdapter<EWalletData?> = moshi.adapter(EWalletData::class.java,
      emptySet(), "eWalletData")

  private val nullableStripeCardDataAdapter: JsonAdapter<StripeCardData?> =
      moshi.adapter(StripeCardData::class.java, emptySet(), "cardsData")

  /**
   * javaObjectType asks for the boxed Boolean so a JSON null can be stored as null; the same
   * applies to nullableIntAdapter.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isAction")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "paymentFlow")

  /**
   * This is a primitive int adapter, so a JSON null for payment_method is rejected through
   * Util.unexpectedNull.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "paymentMethod")

  private val nullableListOfAddPaymentMethodAdapter: JsonAdapter<List<AddPaymentMethod>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AddPaymentMethod::class.java), emptySet(),
      "addPaymentMethods")

  private val nullableTenorAdapter: JsonAdapter<Tenor?> = moshi.adapter(Tenor::class.java, emptySet(),
      "tenor")

  /**
   * Caches the reflective constructor lookup. If two threads race, both do the lookup and store
   * the same result, which is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentOption>? = null

  override fun fromJson(reader: JsonReader): PaymentOption {
    var balance: String? = null
    var displayName: String? = null
    var eWalletData: EWalletData? = null
    var cardsData: StripeCardData? = null
    var image: String? = null
    var isAction: Boolean? = null
    var isLinked: Boolean? = null
    var paymentFlow: Int? = null
    // This starts at 0 rather than null because the reflective constructor takes a primitive int
    // here, and that cannot receive null when the key is absent.
    var paymentMethod: Int? = 0
    var subTitle: String? = null
    var type: String? = null
    var businessId: String? = null
    var externalId: String? = null
    var toastMsg: String? = null
    var paidMsg: String? = null
    var scheme: String? = null
    var addPaymentMethods: List<AddPaymentMethod>? = null
    var tenor: Tenor? = null
    // All bits start set, meaning "absent". Each key found clears its own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Each result is an index into options; -1 means the key is not among the 18 names.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must also be skipped, or the reader would be left mid-entry and the next
          // selectName would fail.
          reader.skipValue()
        }
        0 -> {
          balance = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // A present but null display_name throws at once rather than falling back to a default.
          displayName =
              stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          eWalletData = nullableEWalletDataAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          cardsData = nullableStripeCardDataAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          isAction = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          isLinked = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          paymentFlow = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          paymentMethod = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentMethod",
              "payment_method", reader)
          mask0 = mask0 and (256.inv())
        }
        9 -> {
          subTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (512.inv())
        }
        10 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1024.inv())
        }
        11 -> {
          // business_id gets the same null rejection as display_name.
          businessId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("businessId", "business_id", reader)
          mask0 = mask0 and (2048.inv())
        }
        12 -> {
          externalId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4096.inv())
        }
        13 -> {
          toastMsg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8192.inv())
        }
        14 -> {
          paidMsg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16384.inv())
        }
        15 -> {
          scheme = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32768.inv())
        }
        16 -> {
          addPaymentMethods = nullableListOfAddPaymentMethodAdapter.fromJson(reader)
          mask0 = mask0 and (65536.inv())
        }
        17 -> {
          tenor = nullableTenorAdapter.fromJson(reader)
          mask0 = mask0 and (131072.inv())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // -262144 is -1 with the low 18 bits cleared, meaning every key was seen. For example, if only
    // "image" is missing, bit 16 (value 16) stays set, mask0 is -262128, and the reflective path
    // runs instead.
    return if (mask0 == -262144) {
      // This branch is reached only when all keys were read, so the !! on displayName,
      // paymentMethod and businessId cannot fail: their branches already threw on null.
      PaymentOption(
          balance = balance,
          displayName = displayName!!,
          eWalletData = eWalletData,
          cardsData = cardsData,
          image = image,
          isAction = isAction,
          isLinked = isLinked,
          paymentFlow = paymentFlow,
          paymentMethod = paymentMethod!!,
          subTitle = subTitle,
          type = type,
          businessId = businessId!!,
          externalId = externalId,
          toastMessage = toastMsg,
          paidMessage = paidMsg,
          scheme = scheme,
          addPaymentMethods = addPaymentMethods,
          tenor = tenor
      )
    } else {
      // The parameter list is the 18 field types followed by an int mask and
      // DEFAULT_CONSTRUCTOR_MARKER. It must match PaymentOption's constructor exactly, or
      // getDeclaredConstructor throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PaymentOption> = this.constructorRef ?:
          PaymentOption::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          EWalletData::class.java, StripeCardData::class.java, String::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          List::class.java, Tenor::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Set bits in mask0 pick which arguments are replaced by PaymentOption's defaults. The
      // trailing null fills the marker parameter.
      localConstructor.newInstance(
          balance, displayName, eWalletData, cardsData, image, isAction, isLinked,
      paymentFlow, paymentMethod, subTitle, type, businessId, externalId, toastMsg, paidMsg, scheme, addPaymentMethods,
          tenor, mask0, null
      )
    }
  }

  /**
   * Keys are written in the same order as options, so output from this method reads back through
   * fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: PaymentOption?) {
    if (value_ == null) {
      // This adapter does not accept a null PaymentOption. Callers writing nullable values must
      // wrap it with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("balance")
    nullableStringAdapter.toJson(writer, value_.balance)
    writer.name("display_name")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("e_wallet_data")
    nullableEWalletDataAdapter.toJson(writer, value_.eWalletData)
    writer.name("cards_data")
    nullableStripeCardDataAdapter.toJson(writer, value_.cardsData)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("is_action")
    nullableBooleanAdapter.toJson(writer, value_.isAction)
    writer.name("is_linked")
    nullableBooleanAdapter.toJson(writer, value_.isLinked)
    writer.name("payment_flow")
    nullableIntAdapter.toJson(writer, value_.paymentFlow)
    writer.name("payment_method")
    intAdapter.toJson(writer, value_.paymentMethod)
    writer.name("sub_title")
    nullableStringAdapter.toJson(writer, value_.subTitle)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("business_id")
    stringAdapter.toJson(writer, value_.businessId)
    writer.name("external_id")
    nullableStringAdapter.toJson(writer, value_.externalId)
    writer.name("toast_msg")
    nullableStringAdapter.toJson(writer, value_.toastMessage)
    // paidMessage goes out under internal_msg, matching index 14, which fromJson reads into
    // paidMsg.
    writer.name("internal_msg")
    nullableStringAdapter.toJson(writer, value_.paidMessage)
    writer.name("scheme")
    nullableStringAdapter.toJson(writer, value_.scheme)
    // addPaymentMethods uses the key "data", the same name fromJson maps at index 16.
    writer.name("data")
    nullableListOfAddPaymentMethodAdapter.toJson(writer, value_.addPaymentMethods)
    // Tenor is written here through Moshi's Tenor adapter, not the hand-built JSONObject format
    // that PaymentOptionConverter uses for its Tenor column.
    writer.name("selected_tenor")
    nullableTenorAdapter.toJson(writer, value_.tenor)
    writer.endObject()
  }
}
