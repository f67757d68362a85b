/*
 * Keeps one integer selection index in a private shared-preferences file, logging every save and
 * every read.
 */
package com.telvobex.slide_rail.aas02.logic.dao

import android.content.Context
import android.util.Log
import com.telvobex.slide_rail.MyApplication

object UserLastDataDao {

    private const val SP_NAME="USER_LAST_DATA"

    private const val LAST_SELECT_INDEX_KEY="last_select_index_key"

    fun saveLastSelectIndex(index: Int){
        Log.d("UserLastDataDao", "saveLastSelectIndex: $index")
        val sp=MyApplication.appContext.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE)
        // apply() writes to disk in the background, but the in-memory copy is updated at once, so
        // a read straight after this sees the new index.
        sp.edit().putInt(LAST_SELECT_INDEX_KEY,index).apply()
    }

    fun readLastSelectIndex():Int{
        val sp=MyApplication.appContext.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE)
        // Before anything has been saved the read returns 1, not 0.
        val index = sp.getInt(LAST_SELECT_INDEX_KEY, 1)
        Log.d("UserLastDataDao", "readLastSelectIndex: $index")
        return index
    }
}
