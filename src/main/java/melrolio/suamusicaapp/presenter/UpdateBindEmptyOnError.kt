/*
 * Maps any throwable to an empty Observable, so onErrorResumeNext ends a failing update-UI stream
 * with a plain completion.
 */
package melrolio.suamusicaapp.presenter

import rx.Observable
import rx.functions.Func1

internal object UpdateBindEmptyOnError : Func1<Throwable, Observable<Boolean>> {

    override fun call(throwable: Throwable): Observable<Boolean> {
        return returnEmpty(throwable)
    }

    private fun returnEmpty(throwable: Throwable): Observable<Boolean> {
        return Observable.empty()
    }

}
