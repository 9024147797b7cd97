/*
 * Calls onLoadMore with the next page number when scrolling brings the end of a
 * LinearLayoutManager list within five items. Each scroll event refreshes the visible and total
 * counts; after a request, loading stays true until the total item count rises above the count
 * recorded last time, so one page is asked for at a time. Subclasses implement onLoadMore and must
 * append items for the next request to fire.
 */
package ielts.vocabulary.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener(private val mLinearLayoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    companion object {
        var TAG = EndlessScrollListener::class.java.simpleName

    }


    private var previousTotal: Int = 0
    private var loading = true
    var firstVisibleItem: Int = 0
    private val visibleThreshold = 5
    var totalItemCount: Int = 0
    var visibleItemCount: Int = 0
    /**
     * Starts at 1, so the first onLoadMore call receives 2.
     */
    private var currentPage = 1
    abstract fun onLoadMore(page: Int)




    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        visibleItemCount = recyclerView.childCount
        totalItemCount = mLinearLayoutManager.itemCount
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()

        // loading starts true, so the first scroll with any items only records the count and
        // re-arms the listener.
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        // Request the next page once the end of the list comes within the threshold
        if (!loading && (totalItemCount - visibleItemCount)
            <= (firstVisibleItem + visibleThreshold)
        ) {
            // With 20 items, 6 visible and the first at position 9, 20 − 6 = 14 ≤ 9 + 5, so the
            // next page is requested.
            currentPage++
            onLoadMore(currentPage)
            loading = true
        }
    }

}
