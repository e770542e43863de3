/*
 * Supplies a ViewPager with three fixed banner images. Each page is inflated from one layout,
 * added to the container in instantiateItem and removed in destroyItem. The page view itself is
 * the key object, so isViewFromObject only needs to compare the two.
 */
package app.wifi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.railtel.railwirewifi.R

class BannerPagerAdapter(context: Context) : PagerAdapter() {
    private val inflater = LayoutInflater.from(context)

    private val bannerResIds = arrayListOf<Int>()

    init {
        bannerResIds.addAll(listOf(R.drawable.ic_banner1, R.drawable.ic_banner2, R.drawable.ic_banner3))
    }

    override fun getCount(): Int {
        return bannerResIds.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` == view
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.adapter_page_home, container, false)
        // Position indexes bannerResIds directly, so it must stay below getCount.
        view.findViewById<ImageView>(R.id.iv_slider).setImageResource(bannerResIds[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
