/*
 * Keeps one set of axis strings in a private shared-preferences file and reads it back, returning
 * null when nothing has been stored.
 */
package com.telvobex.slide_rail.aas02.logic.dao

import android.content.Context
import com.telvobex.slide_rail.MyApplication

object UpgradeTaskDao {

    private const val SP_NAME = "upgrade_task"
    private const val REMAIN_AXIS="remain_axis"

    /**
     * A null set removes the stored entry, so a later read returns null again.
     */
    fun saveRemainAxis(axisSet:Set<String>?){
        val sp=MyApplication.appContext.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE)
        sp.edit().putStringSet(REMAIN_AXIS,axisSet).apply()
    }

    fun readRemainAxisSet():Set<String>?{
        val sp=MyApplication.appContext.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE)
        return sp.getStringSet(REMAIN_AXIS,null)
    }
}
