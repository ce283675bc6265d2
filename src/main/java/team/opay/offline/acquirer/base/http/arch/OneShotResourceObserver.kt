/*
 * Observer that detaches itself from data at the first value whose status is not LOADING,
 * including a null value, and still forwards every value it gets to changedFn.
 */
package team.opay.offline.acquirer.base.http.arch

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class OneShotResourceObserver<T>(
    private val data: LiveData<Resource<T>>,
    private val changedFn: (Resource<T>?) -> Unit
) : Observer<Resource<T>> {
    override fun onChanged(newValue: Resource<T>?) {
        if (newValue?.status != Status.LOADING) {
            data.removeObserver(this)
        }
        changedFn(newValue)
    }
}
