/*
 * Runs music downloads through the system DownloadManager and exposes each one as an Rx stream of
 * DownloadStatus. The constructor registers a receiver that pushes every completed download id
 * into a shared subject. downloadFile enqueues a request from buildRequest, then watches that
 * subject for its own id while a one-second poll of the DownloadManager row reports progress, and
 * both feeds write to one emitter. Unsubscribing removes an unfinished download and stops both
 * feeds.
 */
package melrolio.suamusicaapp.services

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import com.crashlytics.android.Crashlytics
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Emitter
import rx.Observable
import rx.functions.Action0
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import melrolio.suamusicaapp.entities.response.DownloadStatus

class MusicDownloadService @Inject constructor(private val context: Context): DownloadService {
    private val downloadManager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Shared by every downloadFile call, and each call filters it for its own DownloadManager id;
     * as a PublishSubject it replays nothing to later subscribers.
     */
    private val completionSubject: PublishSubject<Long> = PublishSubject.create()

    init {
        val onComplete = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                val downloadedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                when (action) {
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE -> {
                        completionSubject.onNext(downloadedId)
                    }
                    else -> Crashlytics.log("MusicDownloadService.onReceive: $action")
                }
            }
        }

        context.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun downloadFile(id: String, downloadUrl: String, destinationFile: File): Observable<DownloadStatus> {
        if(destinationFile.exists())
            destinationFile.delete()

        // With LATEST backpressure, sample passes only the newest status in each 700 ms window,
        // and timeout errors if no item arrives within five minutes of subscribing or of the
        // previous item.
        return Observable.create<DownloadStatus>({emitter ->
            try {
                val downloadManagerRequest = buildRequest(downloadUrl, destinationFile)
                downloadManagerRequest.allowScanningByMediaScanner()

                // The completion listener is attached only after enqueue returns, because its
                // filter needs this id.
                val downloadManagerId = downloadManager.enqueue(downloadManagerRequest)
                // take(1) ends the listener after its own completion, and a missing row reads as
                // STATUS_FAILED, so a removed download also ends in the IOException.
                val completionSubscription = completionSubject
                        .filter { t -> t != null && t == downloadManagerId }
                        .take(1)
                        .doOnNext { t ->
                            // The final status goes out before the emitter completes; a failed
                            // download ends in an error instead.
                            if (getDownloadStatus(downloadManagerId) != DownloadManager.STATUS_SUCCESSFUL) {
                                emitter.onError(IOException("Download failed: $downloadManagerId"))
                            } else {
                                // The final status carries 0 of 100, not the byte counts the poll
                                // reports.
                                emitter.onNext(DownloadStatus(downloadManagerId.toString(), 0, 100))
                                emitter.onCompleted()
                            }
                        }
                        .doOnError{emitter.onError(it); Crashlytics.log("MusicDownloadService.downloadFile.doOnError: ${it.message}")}
                        .subscribe()

                // Progress polling runs next to the completion listener; on its first error it is
                // logged and replaced by a fresh poll.
                val progressSubscription = observeDownloadProgress(downloadManagerId)
                        .doOnError { Crashlytics.log("MusicDownloadService.downloadFile.doOnError: ${it.message}") }
                        .onErrorResumeNext { _ -> observeDownloadProgress(downloadManagerId) }
                        .doOnNext { t -> emitter.onNext(t) }
                        .subscribe()

                // Runs on any unsubscribe, including after completion or error: a download that is
                // not successful, or whose row is gone, is removed from DownloadManager before
                // both inner subscriptions are dropped.
                emitter.setCancellation {
                    if (getDownloadStatus(downloadManagerId) != DownloadManager.STATUS_SUCCESSFUL) {
                        Crashlytics.log("MusicDownloadService.downloadFile.setCancellation: ${getDownloadStatus(downloadManagerId)}")
                        downloadManager.remove(downloadManagerId)
                    }
                    completionSubscription.unsubscribe()
                    progressSubscription.unsubscribe()
                }
            } catch (ex: Throwable) {
                Crashlytics.log("MusicDownloadService.downloadFile: ${ex.message}")
                emitter.onError(ex)
            }

        }, Emitter.BackpressureMode.LATEST)
                .subscribeOn(Schedulers.computation())
                .sample(700, TimeUnit.MILLISECONDS)
                .timeout(5, TimeUnit.MINUTES)
    }

    /**
     * Polls once a second and drops nulls, so a download with no row emits no progress.
     */
    private fun observeDownloadProgress(id: Long): Observable<DownloadStatus> {
        return Observable.interval(1, TimeUnit.SECONDS)
                .map { queryDownloadProgress(id) }
                .filter { progress -> progress != null } as Observable<DownloadStatus>
    }

    /**
     * For id 42 with 512000 of 1024000 bytes done, this gives DownloadStatus("42", 512000,
     * 1024000); a missing row or a thrown query gives null, and the cursor is closed either way.
     */
    private fun queryDownloadProgress(id: Long): DownloadStatus? {
        var cursor :Cursor? = null
        return try {
            cursor = downloadManager.query(DownloadManager.Query().setFilterById(id))

            if(cursor.moveToFirst()){
                val bytesDownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val bytesTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))

                DownloadStatus(id.toString(), bytesDownloaded, bytesTotal)
            } else {
                Crashlytics.log("MusicDownloadService.getDownloadProgress.cursor == null")

                null
            }
        } catch (ex: Throwable) {
            Crashlytics.log("getDownloadProgress: ${ex.message}")

            null
        } finally {
            cursor?.close()
        }
    }

    /**
     * Any failed lookup counts as STATUS_FAILED, which both the completion check and cancellation
     * treat as unfinished.
     */
    private fun getDownloadStatus(id: Long): Int {
        val cursor = downloadManager.query(DownloadManager.Query().setFilterById(id))
        return try {
            if(cursor.moveToFirst()){
                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            } else {
                Crashlytics.log("MusicDownloadService.getDownloadStatus.cursor == null")

                DownloadManager.STATUS_FAILED
            }
        } catch (ex: Throwable) {
            Crashlytics.log("getDownloadStatus: ${ex.message}")

            DownloadManager.STATUS_FAILED
        } finally {
            cursor?.close()
        }
    }

    private fun buildRequest(url: String, file: File): DownloadManager.Request {
        val uri = Uri.parse(url)
        val request: DownloadManager.Request = DownloadManager.Request(uri)

        // Every ".mp3" occurrence is stripped for the notification description.
        request.setDescription(file.name.replace(".mp3", ""))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

        // Path below the Music directory with each segment URL-encoded, or just the file name
        var fileSubfolder = ""
        // For example, /storage/emulated/0/Music/My Album/song #1.mp3 gives "My Album/song
        // %231.mp3": segments after the first Music segment are joined by separators, with spaces
        // and -()[]{} left unencoded.
        val pathParts = file.absolutePath.split(File.separator)
        val musicIndex = pathParts.indexOf(Environment.DIRECTORY_MUSIC)
        // Index 0 is the empty segment before the leading separator, so a real match lies above 0;
        // -1 falls back to the bare file name.
        if (musicIndex > 0) {
            var i = musicIndex + 1
            while (i < pathParts.size) {
                fileSubfolder += Uri.encode(pathParts[i], " -()[]{}")
                i++
                if (i != pathParts.size) {
                    fileSubfolder += File.separator
                }
            }
        } else {
            fileSubfolder = file.name
        }

        // The path is relative to the public Music directory, so a file outside Music is saved as
        // Music/<name> rather than at its own path.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, fileSubfolder)
        request.setVisibleInDownloadsUi(true)
        request.setTitle(file.name)

        return request
    }
}
