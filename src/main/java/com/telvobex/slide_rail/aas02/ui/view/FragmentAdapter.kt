/*
 * Feeds a ViewPager2 three fixed pages that share one view model and are built once when the
 * adapter is created: track shooting at position 0, host at 1 and time lapse at 2.
 */
package com.telvobex.slide_rail.aas02.ui.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.telvobex.slide_rail.aas02.BaseViewModel
import com.telvobex.slide_rail.aas02.ui.fragment.HostFragment
import com.telvobex.slide_rail.aas02.ui.fragment.TimeLapseFragment
import com.telvobex.slide_rail.aas02.ui.fragment.TrackShootingFragment

/**
 * ViewPager2 适配器
 */
class FragmentAdapter(
	fragmentManager: FragmentManager,
	lifecycle: Lifecycle,
	viewModel: BaseViewModel
) :
	FragmentStateAdapter(fragmentManager, lifecycle) {
	private val fragments = ArrayList<Fragment>()

	init {
		fragments.add(TrackShootingFragment(viewModel, fragmentManager))
		fragments.add(HostFragment(viewModel))
		fragments.add(TimeLapseFragment(viewModel, fragmentManager))
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		// 缓存所有页面的视图，切换时不被回收
		recyclerView.setItemViewCacheSize(itemCount)
	}

	/**
	 * Returns the same instance for a position every time, and a position outside 0 to 2 throws
	 * IndexOutOfBoundsException.
	 */
	override fun createFragment(position: Int): Fragment {
		return fragments[position]
	}

	override fun getItemCount(): Int {
		return fragments.size
	}
}
