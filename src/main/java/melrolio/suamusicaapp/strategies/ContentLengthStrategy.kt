/*
 * Contract for asynchronously fetching the byte length of content at a URL.
 */
package melrolio.suamusicaapp.strategies

import rx.Single

interface ContentLengthStrategy {
    fun fetchContentLength(url: String): Single<Long>
}
