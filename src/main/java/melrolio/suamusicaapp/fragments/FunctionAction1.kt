/*
 * Adapts a Kotlin function into an RxJava Action1, discarding the function's return value.
 */
package melrolio.suamusicaapp.fragments

import rx.functions.Action1

internal class FunctionAction1(private val function: Function1<Any?, Any?>) : Action1<Any?> {
    override fun call(arg: Any?) {
        function.invoke(arg)
    }
}
