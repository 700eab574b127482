package com.fennevan.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object GeneralFuncion {
    fun dateFormattChange(dateStr: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss") // set the format to parse the date
        val dateFormat = SimpleDateFormat("dd MMM, yyyy | hh:mm a") // set the format to output the date
        var date: Date? = null
        // Input is read as UTC and printed in the device's default zone, e.g. "2024-01-05
        // 18:30:00" becomes "06 Jan, 2024 | 12:00 AM" at UTC+5:30.
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        try {// parse the string into a date
            date = simpleDateFormat.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        simpleDateFormat.timeZone = TimeZone.getDefault()
        // If parsing failed, date is null and format throws, so bad input is not recovered.
        return dateFormat.format(date)
    }
}
