/*
 * Keeps the Application as a global Context, usable only after its onCreate has run.
 */
package com.telvobex.slide_rail

import android.app.Application
import android.content.Context

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        lateinit var appContext: Context
    }
}
