/*
 * Extension helpers that attach a OneShotResourceObserver to a Resource LiveData, either forever
 * or tied to a LifecycleOwner.
 */
@file:JvmName("OneShotResourceObserverKt")

package team.opay.offline.acquirer.base.http.arch

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 *  监听一次 LiveData<Resource> 事件， LiveData<Resource>回调响应完成后自动移除自己
 *
 * @param changedFn 回调函数，error回调发生时，不用关心 data 是否为空，如果不为空，页面组件应该正确处理 data 为空时的情况
 */
fun <T> LiveData<Resource<T>>.addOneShotResourceObserver(changedFn: (Resource<T>?) -> Unit) {
    observeForever(OneShotResourceObserver(this, changedFn))
}

fun <T> LiveData<Resource<T>>.addOneShotResourceObserver(
    owner: LifecycleOwner,
    changedFn: (Resource<T>?) -> Unit
) {
    observe(owner, OneShotResourceObserver(this, changedFn))
}

fun <T> LiveData<Resource<T>>.load() {
    // The empty callback still makes the LiveData active, so a MediatorLiveData starts observing
    // its sources, until a non-loading value arrives.
    observeForever(OneShotResourceObserver(this) {})
}
