/*
 * Wraps a list of tracking events read from a JSON "data" array, flattens it into key-value maps
 * and moves it through parcels. toMapData builds one map per item. writeToParcel writes a flag, a
 * count and then each item through CdpTrackingData's own writer. CREATOR reads them back in the
 * same order through CdpTrackingData.CREATOR, so the two classes' layouts must stay in step.
 */
package xyz.be.customer.newHome.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CdpTrackingModel(
    @SerializedName("data")
    var cdpData: ArrayList<CdpTrackingData>? = null
) : Parcelable {

    /**
     * Returns null both when the list is null and when it is empty; otherwise it returns one map
     * per item, in list order. Null fields are left out rather than stored as null, so a map may
     * be empty. For example, an item with only eventName "open" and time 5 gives {event_name=open,
     * time_stamp=5}.
     */
    fun toMapData(): List<HashMap<String, Any>>? {
        val listData: ArrayList<HashMap<String, Any>> = ArrayList()
        cdpData?.let {
            if (it.isNotEmpty()){
                for (data in it){
                    val map: HashMap<String, Any> = HashMap()
                    data.eventName?.let { value->
                        map["event_name"] = value
                    }
                    data.screenName?.let { value->
                        map["screen_name"] = value
                    }
                    data.componentId?.let { value->
                        map["component_id"] = value
                    }
                    data.campaignId?.let { value->
                        map["campaign_id"] = value
                    }
                    data.campaignName?.let { value->
                        map["campaign_name"] = value
                    }
                    data.source?.let { value->
                        map["source"] = value
                    }
                    data.url?.let { value->
                        map["url"] = value
                    }
                    // The time goes under the key time_stamp, not time as in the JSON name, and
                    // keeps its Long value.
                    data.time?.let { value->
                        map["time_stamp"] = value.toLong()
                    }

                    listData.add(map)
                }
                return listData
            }
        }
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag and the size precede the items
        val list = cdpData
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (data in list) {
                data.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CdpTrackingModel> {
            override fun createFromParcel(parcel: Parcel): CdpTrackingModel {
                val list: ArrayList<CdpTrackingData>?
                if (parcel.readInt() == 0) {
                    list = null
                } else {
                    // The count written by writeToParcel sizes the list, and each item then reads
                    // its own strings, flag and optional long from the same parcel.
                    val size = parcel.readInt()
                    list = ArrayList(size)
                    repeat(size) {
                        list.add(CdpTrackingData.CREATOR.createFromParcel(parcel))
                    }
                }
                return CdpTrackingModel(list)
            }

            override fun newArray(size: Int): Array<CdpTrackingModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
