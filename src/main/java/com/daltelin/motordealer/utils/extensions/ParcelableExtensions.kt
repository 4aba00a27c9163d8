package com.daltelin.motordealer.utils.extensions

import android.os.Parcel
import java.util.Date

/**
 * Escribe un objeto Date en un Parcel.
 * Guarda el valor de "date in milliseconds" si existe o -1 si es null.
 * @param date fecha a escribir, puede ser null
 */
internal fun Parcel.writeDate(date: Date?) {
    // -1 marks null, so a Date at exactly -1 ms reads back as null.
    this.writeLong(date?.time ?: -1)
}

/**
 * Devuelve un objeto Date leyendo de un Parcel.
 */
internal fun Parcel.readDate(): Date? {
    val time = this.readLong()
    // Mirrors writeDate's -1 null marker.
    return if (time != -1L) Date(time) else null
}
