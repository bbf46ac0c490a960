/*
 * Turns fee group JSON into FeeDTO while keeping the constructor defaults for keys that are
 * absent. A bit mask records which keys were seen. When both were seen, the primary constructor is
 * called; otherwise the Kotlin defaults constructor is found by reflection, cached, and given the
 * mask.
 */
package xyz.be.model.remote.response.priceinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<FeeDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
      "fee_type",
      "items",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableListOfPriceInfoDTOAdapter: JsonAdapter<List<PriceInfoDTO>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PriceInfoDTO::class.java), emptySet(), "items")

    override fun toString(): String = buildString(28) {
		append("GeneratedJsonAdapter(").append("FeeDTO").append(')')
	}

    /**
     * Volatile makes a constructor cached by one thread visible to others. If two threads race,
     * each does the lookup once and stores an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<FeeDTO>? = null
    override fun fromJson(reader: JsonReader): FeeDTO {
        // Starting at -1 means every bit is set, so each parameter is marked "use default" until
        // its key is read.
        var mask0 = -1
        reader.beginObject()

        var title: String? = null
        var items: List<PriceInfoDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks title as supplied, even if the JSON value was null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    items = nullableListOfPriceInfoDTOAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                else -> {
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives -1 and ~1 and ~2, which is -4. Only then is every argument
        // known, so the defaults path is not needed.
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return FeeDTO(
              title = title,
              items = items,
          )
        } else {
            // The lookup needs the parameter types in declaration order, then the int mask and the
            // marker type. For example, if only fee_type is present the mask is -2, and bit 1
            // still set makes items take its default.
            val localConstructor: Constructor<FeeDTO> = this.constructorRef ?:
                FeeDTO::class.java.getDeclaredConstructor(String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The trailing null fills the marker parameter, which exists only to tell the defaults
            // constructor apart.
            return localConstructor.newInstance(
              title,
              items,
              mask0,
              null,
          )
        }
    }

    /**
     * Both names are always written. Nulls are dropped or kept according to the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: FeeDTO?) {
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("fee_type")
            nullableStringAdapter.toJson(writer, value.title)
            writer.name("items")
            nullableListOfPriceInfoDTOAdapter.toJson(writer, value.items)
            writer.endObject()
        }
}
