/*
 * Describes one locally stored photo by id, optional display name, optional date added and content
 * Uri, and makes it Parcelable so it can be passed in Intents and Bundles. writeToParcel and the
 * Parcel constructor must handle the four fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.daltelin.motordealer.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.daltelin.motordealer.utils.extensions.readDate
import com.daltelin.motordealer.utils.extensions.writeDate
import java.util.Date

data class PhotoLocal(val id:Long, val displayName:String? ="",val dateAdded:Date?, val contentUri:Uri):Parcelable{
    /**
     * Reads fields in exactly the order writeToParcel writes them; a display name written as null
     * is read back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readDate(),
        parcel.readParcelable(Uri::class.java.classLoader)!!) {
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(displayName)
        parcel.writeDate(dateAdded)
        parcel.writeParcelable(contentUri, flags)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoLocal> = object : Parcelable.Creator<PhotoLocal> {
            override fun createFromParcel(parcel: Parcel): PhotoLocal {
                return PhotoLocal(parcel)
            }

            override fun newArray(size: Int): Array<PhotoLocal?> {
                return arrayOfNulls(size)
            }
        }
    }


}
