/*
 * Supplies the video screen's three pages, building each fragment on demand from a creator keyed
 * by page position. The catalog and intro pages receive tutorialId, and the content page takes no
 * arguments. The page count is the map's size, so adding a page means adding both an index and a
 * creator.
 */
package com.example.open_main.modules.video

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.example.open_main.modules.video.videocatalog.VideoCatalogFragment
import com.example.open_main.modules.video.videocontent.VideoContentFragment
import com.example.open_main.modules.video.videointro.VideoIntroFragment

class VideoPagerAdapter(fragmentActivity: FragmentActivity, private val tutorialId: String): FragmentStateAdapter(fragmentActivity) {
    companion object {
        private const val VIDEO_CATALOG_INDEX = 0
        private const val VIDEO_CONTENT_INDEX = 2
        private const val VIDEO_INTRO_INDEX = 1
    }

    /**
     * Each creator is a lambda, so every createFragment call builds a fresh fragment instead of
     * reusing one.
     */
    private val tabFragmentsCreators: Map<Int, () -> Fragment> = mapOf(
        VIDEO_CATALOG_INDEX to { VideoCatalogFragment.newInstance(tutorialId) },
        VIDEO_INTRO_INDEX to { VideoIntroFragment.newInstance(tutorialId) },
        VIDEO_CONTENT_INDEX to { VideoContentFragment.newInstance() }
    )

    override fun getItemCount(): Int {
        return tabFragmentsCreators.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position with no creator throws IndexOutOfBoundsException, reporting the position and
        // the map size.
        return (tabFragmentsCreators[position] ?: throw IndexOutOfBoundsException("数组越界异常 position = $position size = ${tabFragmentsCreators.size}")).invoke()
    }
}
