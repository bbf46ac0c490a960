/*
 * Groups three optional lists of ImageObjectV2 (pickup, delivery and original) and parcels them by
 * passing each element to ImageObjectV2's own writeToParcel and createFromParcel. Reading must
 * consume exactly what writing produced, list by list in the same order, or every later value
 * shifts.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable

data class ImageV2(val pickup: List<ImageObjectV2>?,
                   val delivery: List<ImageObjectV2>?,
                   val original: List<ImageObjectV2>?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each list is written as a presence flag, then its size, then its elements. A null list
        // is just 0, while an empty list is 1 followed by size 0, so the two stay distinct after
        // reading.
        if(pickup == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            parcel.writeInt(pickup.size)
            pickup.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if(delivery == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            parcel.writeInt(delivery.size)
            delivery.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if(original == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            parcel.writeInt(original.size)
            original.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<ImageV2> {
        override fun createFromParcel(parcel: Parcel): ImageV2 {
            var pickup: List<ImageObjectV2>? = null
            var delivery: List<ImageObjectV2>? = null
            var original: List<ImageObjectV2>? = null
            // The size read here bounds the loop, and each createFromParcel call moves the parcel
            // past one element's five fields; lists are rebuilt as ArrayLists.
            pickup = if(parcel.readInt() == 0) null else{
                val size = parcel.readInt()
                val res = arrayListOf<ImageObjectV2>()
                for(i in 0 until size){
                    res.add(ImageObjectV2.createFromParcel(parcel))
                }
                res
            }
            delivery = if(parcel.readInt() == 0) null else{
                val size = parcel.readInt()
                val res = arrayListOf<ImageObjectV2>()
                for(i in 0 until size){
                    res.add(ImageObjectV2.createFromParcel(parcel))
                }
                res
            }
            original = if(parcel.readInt() == 0) null else{
                val size = parcel.readInt()
                val res = arrayListOf<ImageObjectV2>()
                for(i in 0 until size){
                    res.add(ImageObjectV2.createFromParcel(parcel))
                }
                res
            }
            return ImageV2(pickup, delivery, original)
        }

        override fun newArray(size: Int): Array<ImageV2?> {
            return arrayOfNulls(size)
        }
    }
}
