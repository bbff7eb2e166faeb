/*
 * Downloads a URL into a file with OkHttp and streams byte progress as DownloadStatus items.
 * downloadFile wraps performDownload in Observable.create, so each subscription, including each
 * retry, sends a new request with a freshly built client and rewrites the file from the start.
 * performDownload reads the body in chunks into the file sink and emits the running total after
 * each chunk. It closes the body, sink and source on finish, on failure or on unsubscribe.
 * createClient adds a TLS socket factory built over the platform's default X509 trust manager when
 * both can be created.
 */
package melrolio.suamusicaapp.services

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import com.crashlytics.android.Crashlytics

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.Util

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.Okio

import rx.Emitter
import rx.Observable

import melrolio.suamusicaapp.entities.response.DownloadStatus
import melrolio.suamusicaapp.utils.TLSSocketFactoryCompat

import timber.log.Timber

class DownloadServiceImpl @Inject constructor() : DownloadService {

    companion object {
        private const val BUFFER_SIZE: Long = 1024 * 8
    }

    override fun downloadFile(id: String, downloadUrl: String, destinationFile: File): Observable<DownloadStatus> {
        // LATEST keeps only the newest status if the subscriber lags. sample then passes at most
        // one status per 700 ms window, and retry(3) resubscribes up to three times after an error
        // before passing the error on.
        return Observable.create<DownloadStatus>({emitter -> performDownload(id, downloadUrl,  destinationFile, emitter) }, Emitter.BackpressureMode.LATEST)
                .sample(700, TimeUnit.MILLISECONDS)
                .retry(3)
    }

    private fun performDownload(id: String, downloadUrl: String, destinationFile: File, emitter: Emitter<DownloadStatus>) {
        var source: BufferedSource? = null
        var sink: BufferedSink? = null
        var body: ResponseBody? = null

        fun closeAll() {
            Util.closeQuietly(body)
            Util.closeQuietly(sink)
            Util.closeQuietly(source)
        }

        try {
            destinationFile.parentFile.mkdirs()

            val request: Request = Request.Builder().url(downloadUrl).build()
            // A new client is built for each attempt. An IllegalStateException from
            // createTrustManager is not caught there, so it escapes to this call and ends in the
            // catch below.
            val response: Response = createClient().newCall(request).execute()

            // A non-2xx status closes the body and throws, so the catch reports the failure and
            // retry may try the download again.
            if (!response.isSuccessful) {
                Util.closeQuietly(response.body())
                throw IOException("Unexpected response code: " + response.code())
            }

            sink = Okio.buffer(Okio.sink(destinationFile))

            body = response.body()
            body?.let { responseBody ->
                source = responseBody.source()

                // contentLength is -1 when the server sends no length, so total can stay -1 while
                // progress grows.
                val total: Long = responseBody.contentLength()
                var progress = 0L

                val sinkBuffer: Buffer? = sink?.buffer()

                // Closes the streams when the subscriber unsubscribes
                emitter.setCancellation { closeAll() }

                while (true) {
                    // Reads straight into the sink's buffer, at most 8192 bytes per read. For
                    // example, a 20,000-byte body might arrive as 8192, 8192 and 3616 bytes,
                    // giving progress values of 8192, 16384 and 20000.
                    val read: Long = source?.read(sinkBuffer, getBufferSize()) ?: -1

                    if (read == -1L) break

                    // emit writes the buffered bytes to the file on each pass, so the buffer does
                    // not grow to hold the whole body.
                    sink?.emit()

                    progress += read

                    val downloadStatus = DownloadStatus(id, progress, total)

                    emitter.onNext(downloadStatus)
                }

                sink?.flush()
            }

            emitter.onCompleted()

        } catch (e: Throwable) {
            Crashlytics.logException(e)

            // File-not-found and security failures are wrapped in Portuguese messages that keep
            // the original as the cause; any other error passes through unchanged.
            when (e) {
                is FileNotFoundException -> { emitter.onError(Throwable("Arquivo não encontrado", e))}
                is SecurityException -> { emitter.onError(Throwable("Permissão negada", e))}
                else -> {emitter.onError(e)}
            }

        } finally {
            closeAll()
        }

    }

    private fun getBufferSize(): Long = BUFFER_SIZE

    private fun createClient() : OkHttpClient{
        val builder = OkHttpClient.Builder()
            .connectTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
        val trustManager = createTrustManager()
        if (trustManager != null){
            val sslSocketFactory = createSocketFactory()

            if (sslSocketFactory != null){
                builder.sslSocketFactory(sslSocketFactory, trustManager)
            }
        }

        return builder.build()
    }

    private fun createTrustManager(): X509TrustManager? {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
            }

            return trustManagers[0] as X509TrustManager
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e)
        } catch (e: KeyStoreException) {
            Timber.e(e)
        }

        return null
    }

    private fun createSocketFactory(): SSLSocketFactory? {
        try {
            // Builds its own trust manager rather than reusing the one from createClient. If this
            // returns null, the builder skips sslSocketFactory and keeps OkHttp's default TLS
            // setup.
            val trustManager = createTrustManager()
            if (trustManager != null){
                return TLSSocketFactoryCompat(arrayOf<TrustManager>(trustManager))
            }


        } catch (e: KeyManagementException) {
            Timber.e(e)
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e)
        }

        return null
    }
}
