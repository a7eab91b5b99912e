package ixbenia.offer

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The game wall's list gives its first item extra room at the top, and no other item, also once views are recycled. */
@RunWith(RobolectricTestRunner::class)
class TopPaddingDecorationTest {
    @Test
    fun aRecycledFirstItemViewCarriesNoExtraPaddingToAnotherItem() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        val layoutManager = LinearLayoutManager(context)
        list.layoutManager = layoutManager
        list.addItemDecoration(TopPaddingDecoration(50))
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 30
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(context).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }
            ) {}
        }
        list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 300)
        fun tops() = (0 until list.childCount).map { list.getChildAt(it) }.map { it.paddingTop + layoutManager.getTopDecorationHeight(it) }
        assertEquals(listOf(50, 0, 0), tops())

        // The first items scroll out, and their views come back for later items.
        list.scrollBy(0, 500)
        assertEquals(List(list.childCount) { 0 }, tops())
    }
}
