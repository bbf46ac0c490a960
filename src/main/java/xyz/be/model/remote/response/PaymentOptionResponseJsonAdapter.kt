/*
 * Reads and writes PaymentOptionResponse as JSON through Moshi. fromJson walks the object once,
 * matching each key to an index in the options table, and collects the list and the five
 * BaseResponse values in locals. The list goes into the constructor, while the BaseResponse values
 * are set on the built object afterwards. toJson writes the keys back in a fixed order. The
 * reflective constructor is looked up on first need and kept in a volatile field for later calls.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import xyz.be.model.user.wallet.newpayment.PaymentOption

class PaymentOptionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentOptionResponse>() {
    /**
     * Each name's position is the case number matched in fromJson, so reordering breaks the
     * mapping; "flag" feeds flag1 and "code" feeds flag2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "flag", "code",
        "message", "error_title", "error")

    private val nullableListOfPaymentOptionAdapter:
            JsonAdapter<List<PaymentOption>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PaymentOption::class.java), emptySet(), "paymentModes")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "flag1")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<PaymentOptionResponse>? = null
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PaymentOptionResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentOptionResponse {
        var paymentModes: List<PaymentOption>? = null

        var flag1: Int? = null
        var flag2: Int? = null
        var message: String? = null
        var errorTitle: String? = null
        var error: String? = null

        var flag1Set: Int = 0
        var flag2Set: Int = 0
        var messageSet: Int = 0
        var errorTitleSet: Int = 0
        var errorSet: Int = 0

        // All bits start set; only bit 0, for "data", is ever cleared.
        var constructorMask: Int = -1
        reader.beginObject()
        while(reader.hasNext()){
            when(reader.selectName(options)){
                0 -> {
                    paymentModes = nullableListOfPaymentOptionAdapter.fromJson(reader).also { constructorMask = constructorMask and 1.inv() }
                }


                //BaseResponse fields
                1 -> { flag1Set = 1; flag1 = nullableIntAdapter.fromJson(reader) }
                2 -> { flag2Set = 1; flag2 = nullableIntAdapter.fromJson(reader) }
                3 -> { messageSet = 1; message = nullableStringAdapter.fromJson(reader) }
                4 -> { errorTitleSet = 1; errorTitle = nullableStringAdapter.fromJson(reader) }
                5 -> { errorSet = 1; error = nullableStringAdapter.fromJson(reader) }


                -1 -> {
                    // Unknown keys are consumed together with their values, so extra server fields
                    // do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localVal: PaymentOptionResponse
        // Example: with "data" present the mask is -1 and 1.inv() = -2, so the plain constructor
        // runs; without it the mask stays -1 and the default-argument constructor supplies
        // paymentModes' default of null.
        if(constructorMask == -2){
            localVal = PaymentOptionResponse(paymentModes)
        }else{
            // Read into a local first; racing threads may each perform the lookup and store the
            // same constructor.
            var localConstructor: Constructor<PaymentOptionResponse>? = this.constructorRef
            if(localConstructor == null){
                localConstructor = PaymentOptionResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            localVal = localConstructor.newInstance(paymentModes, constructorMask, null)
        }
        //BaseResponse fields
        if (flag1Set != 0) localVal.flag1 = flag1
        // The Set flags leave a field whose key was absent at whatever BaseResponse initialises it
        // to, while an explicit JSON null still overwrites it.
        if (flag2Set != 0) localVal.flag2 = flag2
        if (messageSet != 0) localVal.message = message
        if (errorTitleSet != 0) localVal.errorTitle = errorTitle
        if (errorSet != 0) localVal.error = error
        return localVal

    }

    override fun toJson(writer: JsonWriter, value_: PaymentOptionResponse?) {
        if(value_ == null){
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        // Names go out in a fixed order; whether a null value is emitted depends on the writer's
        // serializeNulls setting.
        writer.name("data")
        nullableListOfPaymentOptionAdapter.toJson(writer, value_.paymentModes)
        //BaseResponse
        writer.name("flag")
        nullableIntAdapter.toJson(writer, value_.flag1)
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.flag2)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("error_title")
        nullableStringAdapter.toJson(writer, value_.errorTitle)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)

        writer.endObject()
    }
}
