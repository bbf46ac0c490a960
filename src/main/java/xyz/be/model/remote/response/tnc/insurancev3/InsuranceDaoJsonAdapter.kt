/*
 * Moshi uses this adapter to turn InsuranceDao to and from JSON. fromJson reads "items" through a
 * list adapter, reads "section_title" and "type" through one string adapter, and skips any other
 * key. A bit mask records which keys were seen. A full mask builds the object directly. A partial
 * mask goes through a reflected defaults constructor that is looked up once and kept in
 * constructorRef. toJson writes the three keys back.
 */
package xyz.be.model.remote.response.tnc.insurancev3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InsuranceDaoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InsuranceDao>() {

    /**
     * selectName returns 0, 1 or 2 by position here, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "items",
            "section_title",
            "type"
    )

    /**
     * The parameterized type List<InsuranceItemDao> makes Moshi parse each element with the item
     * adapter. A JSON null element stays null in the list.
     */
    private val nullableListOfNullableInsuranceItemDaoAdapter:
            JsonAdapter<List<InsuranceItemDao?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            InsuranceItemDao::class.java), emptySet(), "items")

    /**
     * section_title and type are both strings, so they share this adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sectionTitle")

    @Volatile
    private var constructorRef: Constructor<InsuranceDao>? = null

    /**
     * 34 fits the result exactly: 21 prefix characters, 12 for the name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("InsuranceDao").append(')')
        }

    override fun fromJson(reader: JsonReader): InsuranceDao {
        var items: List<InsuranceItemDao?>? = null
        var sectionTitle: String? = null
        var type: String? = null
        // Each key found clears its bit: 1 for items, 2 for section_title and 4 for type.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = nullableListOfNullableInsuranceItemDaoAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    sectionTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name was not consumed by selectName, so it is skipped first, and then
                    // its whole value, including nested arrays or objects.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 means bits 1, 2 and 4 are all clear. If only "items" arrives, the mask is -2, and
        // bits 2 and 4 tell the defaults constructor to use defaults for sectionTitle and type.
        if (mask == -8) {
            return InsuranceDao(
                items = items,
                sectionTitle = sectionTitle,
                type = type
            )
        }
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = InsuranceDao::class.java.getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter that sets the synthetic defaults
        // constructor apart from the primary one.
        return localConstructor.newInstance(
                items,
                sectionTitle,
                type,
                mask,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * A null value_ throws, because writing null is left to a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: InsuranceDao?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfNullableInsuranceItemDaoAdapter.toJson(writer, value_.items)
        writer.name("section_title")
        nullableStringAdapter.toJson(writer, value_.sectionTitle)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
