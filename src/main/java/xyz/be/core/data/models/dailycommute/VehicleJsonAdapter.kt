/*
 * Reads and writes a Vehicle as a JSON object through Moshi, handing each property to a per-type
 * adapter taken once from the Moshi instance at construction. fromJson walks the object's keys and
 * stores each recognised value in a local. It clears that key's bit in a presence mask, then
 * builds the Vehicle directly when all thirteen keys appeared. Otherwise it uses Kotlin's
 * default-arguments constructor, found by reflection and cached in constructorRef, so absent keys
 * take the class's declared defaults. toJson writes all thirteen keys back in one fixed order,
 * with JSON names that differ from property names, such as region_name for vehicleName and fare
 * for regionFare.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VehicleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Vehicle>() {
    @Volatile
    private var constructorRef: Constructor<Vehicle>? = null

    /**
     * Each name's position is the index selectName returns, so the when branches in fromJson
     * depend on this exact order; inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vehicle_type",
            "operator_id", "region_name", "customer_fare_factor", "images", "fare", "best_fare",
            "best_coupon", "meta_data", "insurance_setting", "maximum_seat", "distance", "eta")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "vehicleType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "vehicleName")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "customerFareFactor")

    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
            emptySet(), "images")

    /**
     * Used for both fare and best_fare, since both properties are Fare values.
     */
    private val nullableFareAdapter: JsonAdapter<Fare?> = moshi.adapter(Fare::class.java,
            emptySet(), "regionFare")

    private val nullableBestCouponAdapter: JsonAdapter<BestCoupon?> = moshi.adapter(BestCoupon::class.java,
            emptySet(), "bestCoupon")

    private val nullableMetaDataAdapter: JsonAdapter<MetaData?> = moshi.adapter(MetaData::class.java,
            emptySet(), "metaData")

    private val nullableInsuranceConfigVehicleAdapter: JsonAdapter<InsuranceConfigVehicle?> = moshi.adapter(InsuranceConfigVehicle::class.java,
            emptySet(), "insuranceConfig")

    /**
     * Non-null adapters used for maximum_seat, distance and eta, where a JSON null is rejected
     * rather than stored.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "maximumSeat")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "distance")

    override fun toString(): String {
        // The capacity 29 is the exact length of GeneratedJsonAdapter(Vehicle).
        return StringBuilder(29).append("GeneratedJsonAdapter(").append("Vehicle").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): Vehicle {
        var vehicleType: Int? = null
        var operatorId: Int? = null
        var vehicleName: String? = null
        var customerFareFactor: Double? = null
        var images: Image? = null
        var regionFare: Fare? = null
        var bestFare: Fare? = null
        var bestCoupon: BestCoupon? = null
        var metaData: MetaData? = null
        var insuranceConfig: InsuranceConfigVehicle? = null
        // These start at 0 and 0.0 only so the primitive constructor slots have a value; when the
        // key is absent its mask bit stays set and the default constructor replaces them with
        // Vehicle's own defaults.
        var maximumSeat: Int? = 0
        var distance: Double? = 0.0
        var eta: Double? = 0.0
        // One bit per property; a cleared bit means the property was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; a repeated key
            // overwrites the earlier value, and its bit is already cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    vehicleType = nullableIntAdapter.fromJson(reader)
                    // Branch n clears bit n, so for example index 4 (images) clears 0x10.
                    mask = mask and 1.inv()
                }
                1 -> {
                    operatorId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    vehicleName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    customerFareFactor = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    images = nullableImageAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    regionFare = nullableFareAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    bestFare = nullableFareAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    bestCoupon = nullableBestCouponAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    metaData = nullableMetaDataAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    insuranceConfig = nullableInsuranceConfigVehicleAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    // An explicit JSON null here throws through Util.unexpectedNull, naming both
                    // the property and the JSON key, while an absent key is allowed and falls back
                    // to the default.
                    maximumSeat = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximumSeat",
                            "maximum_seat", reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                            "distance", reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    eta = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eta",
                            "eta", reader)
                    mask = mask and 0x1000.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // -8192 is -1 with its low 13 bits (0x1FFF = 8191) cleared, meaning all 13 keys were seen;
        // the !! assertions cannot fail because those three locals are either preset or assigned a
        // null-checked value.
        if (mask == -8192) {
            return Vehicle(vehicleType, operatorId, vehicleName, customerFareFactor, images, regionFare, bestFare, bestCoupon, metaData, insuranceConfig, maximumSeat!!, distance!!, eta!!)
        }
        // Some properties were absent: the synthetic default-arguments constructor fills them in
        val localConstructor: Constructor<Vehicle> = this.constructorRef
                ?: Vehicle::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        Int::class.javaObjectType, String::class.java, Double::class.javaObjectType,
                        Image::class.java, Fare::class.java, Fare::class.java, BestCoupon::class.java,
                        MetaData::class.java, InsuranceConfigVehicle::class.java, Int::class.java,
                        Double::class.java, Double::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Each absent property leaves a set bit in mask, which tells the synthetic constructor to
        // substitute that parameter's default; if only eta was missing, the low 13 bits are
        // 0x1000. The trailing null fills the default-constructor marker slot.
        return localConstructor.newInstance(vehicleType, operatorId, vehicleName, customerFareFactor, images, regionFare, bestFare, bestCoupon, metaData, insuranceConfig, maximumSeat, distance, eta, mask, null)
    }

    /**
     * Writes every key in the same order as options, including null-valued ones, and the writer's
     * serializeNulls setting decides whether those nulls appear; a null Vehicle throws, so
     * nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Vehicle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vehicle_type")
        nullableIntAdapter.toJson(writer, value_.vehicleType)
        writer.name("operator_id")
        nullableIntAdapter.toJson(writer, value_.operatorId)
        writer.name("region_name")
        nullableStringAdapter.toJson(writer, value_.vehicleName)
        writer.name("customer_fare_factor")
        nullableDoubleAdapter.toJson(writer, value_.customerFareFactor)
        writer.name("images")
        nullableImageAdapter.toJson(writer, value_.images)
        writer.name("fare")
        nullableFareAdapter.toJson(writer, value_.regionFare)
        writer.name("best_fare")
        nullableFareAdapter.toJson(writer, value_.bestFare)
        writer.name("best_coupon")
        nullableBestCouponAdapter.toJson(writer, value_.bestCoupon)
        writer.name("meta_data")
        nullableMetaDataAdapter.toJson(writer, value_.metaData)
        writer.name("insurance_setting")
        nullableInsuranceConfigVehicleAdapter.toJson(writer, value_.insuranceConfig)
        writer.name("maximum_seat")
        intAdapter.toJson(writer, value_.maximumSeat)
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("eta")
        doubleAdapter.toJson(writer, value_.eta)
        writer.endObject()
    }
}
