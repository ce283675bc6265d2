/*
 * Checks two helpers from the http package. The first test checks that a one-shot observer
 * receives values up to and including the first one that is no longer loading, then detaches
 * itself. The second test checks that PagingResult reports its loading, empty and error states
 * only on the first page.
 */
package team.opay.offline.acquirer.base

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import team.opay.offline.acquirer.base.http.PagingResult
import team.opay.offline.acquirer.base.http.arch.Resource
import team.opay.offline.acquirer.base.http.arch.Status
import team.opay.offline.acquirer.base.http.arch.addOneShotResourceObserver

@RunWith(RobolectricTestRunner::class)
class ResourceTest {

    @Test
    fun oneShotObserverStopsAfterTheFirstResultPastLoading() {
        // The observer receives this loading value as soon as it attaches, so it is the first
        // entry seen.
        val data = MutableLiveData(Resource.loading<String>(null))
        val seen = mutableListOf<Resource<String>?>()

        data.addOneShotResourceObserver { seen.add(it) }
        data.value = Resource.success("a")
        data.value = Resource.success("b")

        assertEquals(listOf(Resource.loading(null), Resource.success("a")), seen)
        // No observers remain, so the success value "b" never reached the observer.
        assertFalse(data.hasObservers())
    }

    @Test
    fun pagingResultShowsStatesOnlyOnTheFirstPage() {
        assertTrue(PagingResult<String>().showLoading())
        assertFalse(PagingResult<String>(page = 2).showLoading())
        // Both null data and an empty list count as empty on the first page.
        assertTrue(PagingResult<String>(Status.SUCCESS, data = null).showEmpty())
        assertTrue(PagingResult<String>(Status.SUCCESS, data = emptyList()).showEmpty())
        assertFalse(PagingResult(Status.SUCCESS, data = listOf("a")).showEmpty())
        assertFalse(PagingResult<String>(Status.SUCCESS, data = emptyList(), page = 2).showEmpty())
        assertTrue(PagingResult<String>(Status.ERROR).showError())
        assertFalse(PagingResult<String>(Status.ERROR, page = 2).showError())
    }
}
