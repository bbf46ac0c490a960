/*
 * Converts CreatePlanResponse to and from JSON with Moshi. title and plan are constructor
 * parameters tracked in a default mask. The inherited BaseResponse fields (flag, code, message,
 * error_title and error) are assigned after construction, only when their keys appeared.
 * Construction calls the constructor directly when both parameters were read, and otherwise goes
 * through a synthetic constructor found by reflection and cached for reuse.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class CreatePlanResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreatePlanResponse>() {
    /**
     * Index order must line up with the when branches in fromJson. The keys flag and code feed the
     * properties flag1 and flag2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "plan", "flag", "code",
            "message", "error_title", "error")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "title")

    private val nullablePlanInfoAdapter: JsonAdapter<PlanInfo?> =
            moshi.adapter<PlanInfo?>(PlanInfo::class.java, emptySet(), "plan")

    /**
     * Boxed Integer so flag and code accept JSON null; one instance backs both keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "flag1")

    @Volatile
    private var constructorRef: Constructor<CreatePlanResponse>? = null

    override fun fromJson(reader: JsonReader): CreatePlanResponse {
        reader.beginObject()
        // Bit 0 marks title and bit 1 marks plan as still defaulted; reading both clears them and
        // takes the mask from -1 to -4.
        var mask0 = -1
        var title: String? = null
        var plan: PlanInfo? = null
        var flag1: Int? = null
        var flag2: Int? = null
        var message: String? = null
        var errorTitle: String? = null
        var error: String? = null
        // The Set flags separate an explicit null from an absent key, so absent BaseResponse
        // fields keep their constructed values.
        var flag1Set = false
        var flag2Set = false
        var messageSet = false
        var errorTitleSet = false
        var errorSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // Clear the default bit of the title parameter
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    plan = nullablePlanInfoAdapter.fromJson(reader)
                    // Clear the default bit of the plan parameter
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    flag1 = nullableIntAdapter.fromJson(reader)
                    flag1Set = true
                }
                3 -> {
                    flag2 = nullableIntAdapter.fromJson(reader)
                    flag2Set = true
                }
                4 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }
                5 -> {
                    errorTitle = nullableStringAdapter.fromJson(reader)
                    errorTitleSet = true
                }
                6 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    errorSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localInstance: CreatePlanResponse
        // Any other mask means at least one parameter needs its default from the synthetic
        // constructor; for example, -2 when only title was read.
        if (mask0 == -4) {
            // Both parameters were read, so the constructor can be called directly
            localInstance = CreatePlanResponse(title, plan)
        } else {
            // Since we can't use kotlin-reflect, we fall back to the Java reflection API.
            val localConstructor: Constructor<CreatePlanResponse> = this.constructorRef
                    ?: CreatePlanResponse::class.java.getDeclaredConstructor(String::class.java,
                            PlanInfo::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // title and plan are passed even when absent (null), and mask0 tells the constructor
            // which of them to replace with defaults; the final null fills the marker slot.
            localInstance = localConstructor.newInstance(
                    title,
                    plan,
                    mask0, null)
        }
        // Set the fields normally set by property assignments
        if (flag1Set) {
            // Example: {"flag": null} assigns null to flag1, while omitting flag leaves flag1 as
            // BaseResponse initialized it.
            localInstance.flag1 = flag1
        }
        if (flag2Set) {
            localInstance.flag2 = flag2
        }
        if (messageSet) {
            localInstance.message = message
        }
        if (errorTitleSet) {
            localInstance.errorTitle = errorTitle
        }
        if (errorSet) {
            localInstance.error = error
        }
        return localInstance
    }

    override fun toJson(writer: JsonWriter, value: CreatePlanResponse?) {
        // Throws for a null response; wrap with nullSafe() to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All seven keys are written in a fixed order; null values are emitted or dropped
        // according to the writer's serializeNulls setting.
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("plan")
        nullablePlanInfoAdapter.toJson(writer, value.plan)
        writer.name("flag")
        nullableIntAdapter.toJson(writer, value.flag1)
        writer.name("code")
        nullableIntAdapter.toJson(writer, value.flag2)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("error_title")
        nullableStringAdapter.toJson(writer, value.errorTitle)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    /**
     * 40 matches the length of GeneratedJsonAdapter(CreatePlanResponse) and presizes the builder.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CreatePlanResponse").append(')')
    }
}
