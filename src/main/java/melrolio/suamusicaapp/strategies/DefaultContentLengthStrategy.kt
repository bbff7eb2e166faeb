/*
 * Opens a URL connection, reads its reported content length, and disconnects afterwards when the
 * connection is HTTP.
 */
package melrolio.suamusicaapp.strategies

import java.net.HttpURLConnection
import java.net.URL
import rx.Single

class DefaultContentLengthStrategy : ContentLengthStrategy {

    override fun fetchContentLength(url: String): Single<Long> {
        // fromCallable defers the network work until subscription and delivers thrown I/O errors
        // through onError.
        return Single.fromCallable {
            val connection = URL(url).openConnection()
            try {
                connection.connect()
                connection?.contentLength?.toLong() ?: 0L
            } finally {
                (connection as? HttpURLConnection)?.disconnect()
            }
        }
    }
}
