/*
 * Lists time lapse keys in a RecyclerView, one row per entry, showing each key's position
 * description, formatted time and photo count.
 */
package com.telvobex.slide_rail.aas02.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas02.data.TimelapseKey
import com.telvobex.slide_rail.aas02.getTime

/**
 * The list is kept by reference and its size is read on each call, so its owner must notify the
 * adapter after changing the contents.
 */
class TimeLapseInfoAdapter(private val timeLapseInfoList: List<TimelapseKey>) :
	RecyclerView.Adapter<TimeLapseInfoAdapter.ViewHolder>() {
	/**
	 * Looks up the three row views once per holder, so binding only sets their text.
	 */
	inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val positionTv: TextView = view.findViewById(R.id.positionTv)
		val timeTv: TextView = view.findViewById(R.id.timeTv)
		val photoNumberTv: TextView = view.findViewById(R.id.photoNumberTv)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view =
			LayoutInflater.from(parent.context).inflate(R.layout.item_time_lapse_info, parent, false)
		return ViewHolder(view)
	}

	override fun getItemCount(): Int {
		return timeLapseInfoList.size
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val timeLapseInfo = timeLapseInfoList[position]

		holder.positionTv.text = timeLapseInfo.positionDescription
		holder.timeTv.text = timeLapseInfo.time.getTime()
		holder.photoNumberTv.text = timeLapseInfo.number.toString()

	}
}
