/*
 * Reads and writes SpecialService JSON with Moshi and accepts objects in which any of the eleven
 * keys may be absent. fromJson collects decoded values into locals and records which keys appeared
 * in a bit mask. If every key appeared, it calls the public constructor; otherwise it calls the
 * defaults-aware constructor, found by reflection and cached in constructorRef. toJson always
 * writes all eleven names in the same order as options, and the per-type adapters are fetched from
 * the Moshi instance once, at construction.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpecialServiceJsonAdapter(moshi: Moshi) : JsonAdapter<SpecialService>() {
  /**
   * A key's position in this list is both the selectName result handled in fromJson and its bit
   * index in mask: key i clears bit 1 shl i, so "type" at index 9 clears 0x200.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disable_by_gift", "description",
      "disable_by_cod", "disable_by_service", "icon", "information", "is_enabled", "use_sms",
      "title", "type", "rule")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "disableByGift")

  private val nullableInformationAdapter: JsonAdapter<Information?> =
      moshi.adapter(Information::class.java, emptySet(), "information")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isEnabled")

  /**
   * Int::class.javaObjectType requests the boxed Integer adapter, so a JSON null decodes to null
   * instead of failing as a primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

  private val nullableRuleAdapter: JsonAdapter<Rule?> = moshi.adapter(Rule::class.java, emptySet(),
      "rule")

  @Volatile
  private var constructorRef: Constructor<SpecialService>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SpecialService").append(')') }

  override fun fromJson(reader: JsonReader): SpecialService {
    var disableByGift: String? = null
    var description: String? = null
    var disableByCod: String? = null
    var disableByService: String? = null
    var icon: String? = null
    var information: Information? = null
    var isEnabled: Boolean? = null
    var use_sms: Boolean? = null
    var title: String? = null
    var type: Int? = null
    var rule: Rule? = null
    // Starts at -1, with all bits set, meaning every property still takes its default; reading a
    // key clears that key's bit even when its value is JSON null.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys outside options give -1 and are skipped along with their values; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          disableByGift = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          disableByCod = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          disableByService = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          information = nullableInformationAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          isEnabled = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          use_sms = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          type = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x200.inv()
        }
        10 -> {
          rule = nullableRuleAdapter.fromJson(reader)
          mask = mask and 0x400.inv()
        }
      }
    }
    reader.endObject()
    // all eleven properties were present in the JSON
    if (mask == 0xFFFFF800.toInt()) {
      return SpecialService(
          disableByGift = disableByGift,
          description = description,
          disableByCod = disableByCod,
          disableByService = disableByService,
          icon = icon,
          information = information,
          isEnabled = isEnabled,
          use_sms = use_sms,
          title = title,
          type = type,
          rule = rule
      )
    }
    // missing properties fall back to their defaults through the synthetic constructor
    var constructorRef = this.constructorRef
    if (constructorRef == null) {
      // The parameter list must match the defaults constructor exactly: the eleven property types
      // in boxed form, then a primitive int mask, then the marker class; any mismatch throws
      // NoSuchMethodException.
      constructorRef = SpecialService::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Information::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, Rule::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    }
    // Set bits in mask choose which arguments are replaced by defaults; with only "title" and
    // "type" present, mask is 0xFFFFFCFF, so the other nine fields get their default null. The
    // trailing null fills the marker parameter.
    return constructorRef.newInstance(
        disableByGift, 
        description, 
        disableByCod, 
        disableByService, 
        icon, 
        information,
        isEnabled, 
        use_sms, 
        title, 
        type, 
        rule, 
        mask, 
        null) 
  }

  override fun toJson(writer: JsonWriter, value: SpecialService?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether null pairs appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("disable_by_gift")
    nullableStringAdapter.toJson(writer, value.disableByGift)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("disable_by_cod")
    nullableStringAdapter.toJson(writer, value.disableByCod)
    writer.name("disable_by_service")
    nullableStringAdapter.toJson(writer, value.disableByService)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.name("information")
    nullableInformationAdapter.toJson(writer, value.information)
    writer.name("is_enabled")
    nullableBooleanAdapter.toJson(writer, value.isEnabled)
    writer.name("use_sms")
    nullableBooleanAdapter.toJson(writer, value.use_sms)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("type")
    nullableIntAdapter.toJson(writer, value.type)
    writer.name("rule")
    nullableRuleAdapter.toJson(writer, value.rule)
    writer.endObject()
  }
}
