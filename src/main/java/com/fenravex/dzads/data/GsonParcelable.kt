package com.fenravex.dzads.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** Travels in a Bundle as its JSON, the form the API sends it in. */
abstract class GsonParcelable : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    class Creator<T>(private val cls: Class<T>) : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), cls)
        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int) = java.lang.reflect.Array.newInstance(cls, size) as Array<T?>
    }
}
