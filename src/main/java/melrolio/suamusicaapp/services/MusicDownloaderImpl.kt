/*
 * Queues music files for download, runs them through one pull-driven batch at a time, and reports
 * progress and lifecycle events. The download entry points count each file remotely, skip files
 * already saved or already active, build a MusicDownload, enqueue it, and start a batch if none is
 * running. The batch pulls downloads from the queue on request, moves each into the stash while
 * its transfer runs, and ends it in the finished or failed set; each ended transfer requests the
 * next one. The collections and the progress map are shared state for all of these callbacks, and
 * onBatchCompleted resets every one of them. Lifecycle events go out through subjects only when
 * they have observers.
 */
package melrolio.suamusicaapp.services

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.Queue

import javax.inject.Inject

import kotlin.Pair

import rx.Completable
import rx.Observable
import rx.Scheduler
import rx.Single
import rx.Subscriber
import rx.Subscription
import rx.observables.SyncOnSubscribe
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription
import rx.subscriptions.SerialSubscription
import rx.subscriptions.Subscriptions

import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.entities.Album
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.entities.Playlist
import melrolio.suamusicaapp.enums.DownloadManagerType
import melrolio.suamusicaapp.persistence.PersistenceRepository
import melrolio.suamusicaapp.repository.LocalMusicRepository
import melrolio.suamusicaapp.repository.LocalPlaylistRepository
import melrolio.suamusicaapp.repository.RemoteRepository
import melrolio.suamusicaapp.strategies.ContentLengthStrategy
import melrolio.suamusicaapp.utils.CompositeTracker

import timber.log.Timber

/**
 * Two DownloadService instances are injected. applyDownloadManagerType decides which one performs
 * the transfers.
 */
class MusicDownloaderImpl @Inject constructor(
    private val nativeDownloadService: DownloadService,
    private val smDownloadService: DownloadService,
    private val musicsDir: File,
    private val contentLengthStrategy: ContentLengthStrategy,
    private val backgroundScheduler: Scheduler,
    private val remoteRepository: RemoteRepository,
    private val localMusicRepository: LocalMusicRepository,
    private val localPlaylistRepository: LocalPlaylistRepository,
    private val compositeTracker: CompositeTracker
) : MusicDownloader
{
    // Null until the first applyDownloadManagerType call, so that first call always applies a
    // type.
    private var downloadManagerType: DownloadManagerType? = null
    // Set by each download entry point and read after a successful save to send the media scanner
    // broadcast.
    var context: Context? = null
        private set

    // FIFO of downloads that have not started yet. The batch removes the head on each request.
    val queue: Queue<MusicDownload> = LinkedList()

    // Downloads whose transfer has started, mapped to the subscription that stops them. A key is
    // present from the batch's onNext until the download finishes, fails or is canceled.
    val stash = HashMap<MusicDownload, Subscription>()

    // Completed downloads of the current batch. Its size is the downloaded count in notifications.
    val finished: MutableSet<MusicDownload> = LinkedHashSet()

    private val failedDownloads = LinkedHashSet<MusicDownload>()

    private val canceledDownloads = LinkedHashSet<MusicDownload>()

    private val notifications = PublishSubject.create<MusicDownloaderNotification>()

    private val downloadCanceledDispatcher = PublishSubject.create<MusicDownload>()

    private val downloadFinishedDispatcher = PublishSubject.create<MusicDownload>()

    private val downloadStartedDispatcher = PublishSubject.create<MusicDownload>()

    private val downloadQueuedDispatcher = PublishSubject.create<MusicDownload>()

    private val downloadFailedDispatcher = PublishSubject.create<Pair<MusicDownload, Throwable>>()

    private val downloadBatchFinishedDispatcher = PublishSubject.create<Void>()

    // Starts unsubscribed so the first enqueue can start a batch. It is replaced only once the
    // previous batch subscription reports unsubscribed, which RxJava does after a terminal event.
    var batch: Subscription = Subscriptions.unsubscribed()
        private set

    // While a batch runs, this requests one more item from it. Otherwise it is a no-op.
    var onMusicAdded: () -> Unit = {}

    // Runs each time subscriptions is cleared, so its owner can add its subscriptions again.
    private var onSubscribersAction: () -> Unit = {}

    val subscriptions = CompositeSubscription()

    // Bytes read so far per music file id. The values are summed for overall progress.
    private val progressById = HashMap<String, Long>()

    // The native service is used until a different type is applied.
    private var currentDownloadService: DownloadService = nativeDownloadService

    override fun applyDownloadManagerType(persistenceRepository: PersistenceRepository) {
        // Switching is refused while any download of the batch is current, so a transfer never
        // changes service midway.
        if(currentDownloads.isNotEmpty()){
            Timber.e("DownloadModule - Has Current Downloads")
            return
        }
        val newDownloadManager = persistenceRepository.getDownloadManagerType()
        // Applying the same type again returns early, without tracking or clearing.
        if(downloadManagerType == null || downloadManagerType!= newDownloadManager) {
            downloadManagerType = newDownloadManager
        } else {
            return
        }
        val builder = CompositeTracker.EventBuilder().setCategory("MusicDownloader")
            .setAction("DownloadManager")
        // Any value other than SM_DOWNLOAD_MANAGER, including null, selects the native service.
        when (downloadManagerType) {
            DownloadManagerType.SM_DOWNLOAD_MANAGER -> {
                Timber.d("MusicDownloader - " + DownloadManagerType.SM_DOWNLOAD_MANAGER.name)
                compositeTracker.track(builder.setLabel(DownloadManagerType.SM_DOWNLOAD_MANAGER.name).build())
                currentDownloadService = smDownloadService
                clearAndNotify()
            }
            else -> {
                Timber.d("MusicDownloader - " + DownloadManagerType.NATIVE_DOWNLOAD_MANAGER.name)
                compositeTracker.track(builder.setLabel(DownloadManagerType.NATIVE_DOWNLOAD_MANAGER.name).build())
                currentDownloadService = nativeDownloadService
                clearAndNotify()
            }
        }
    }

    override fun downloadMusicFile(musicFile: MusicFile, context: Context) {
        // The download is counted remotely before the saved check, so asking again for a file that
        // is already saved is still counted.
        countDownload(context, musicFile)
        this.context = context
        addMusicFileToQueue(musicFile)
            .doOnError { e ->
                Timber.e(e)
                logException(e)
            }
            .onErrorResumeNext { Observable.empty() }
            .doOnCompleted {
                // Runs when the enqueue chain completes, including when nothing was enqueued. If a
                // batch is already running, onMusicAdded feeds it instead.
                if (batch.isUnsubscribed) {
                    startBatchDownload(null)
                }
            }
            .subscribe()
    }

    // The action runs at once, because clearAndNotify calls it after clearing.
    fun setOnSubscribersAction(action: () -> Unit) {
        this.onSubscribersAction = action
        clearAndNotify()
    }

    private fun clearAndNotify() {
        subscriptions.clear()
        onSubscribersAction()
    }

    fun getNotifications(): Observable<MusicDownloaderNotification> = notifications

    override fun downloadAlbum(album: Album, context: Context) {
        this.context = context
        // flatMap runs the saved checks concurrently, so the queue order may differ from the album
        // order.
        Observable.from(album.musicFiles())
            .subscribeOn(backgroundScheduler)
            .doOnSubscribe { Timber.d("downloadMusic -> $album") }
            .doOnNext { musicFile ->
                Timber.d("musicFile -> ${musicFile.name()}")
                countDownload(context, musicFile)
            }
            .flatMap { musicFile -> addMusicFileToQueue(musicFile) }
            .onErrorResumeNext { Observable.empty() }
            .doOnCompleted {
                if (batch.isUnsubscribed) {
                    startBatchDownload(null)
                }
            }
            .subscribe({}, { e ->
                Timber.e(e)
                logException(e)
            })
    }

    override fun downloadPlaylistFrom(playlist: Playlist, musicFile: MusicFile?, context: Context) {
        this.context = context
        // Given a musicFile, only that file is downloaded, but the whole playlist is still saved
        // locally.
        val observable = when (musicFile) {
            null -> Observable.from(playlist.musicFiles())
            else -> Observable.from(listOf(musicFile))
        }

        subscriptions.add(observable
            .subscribeOn(backgroundScheduler)
            .doOnSubscribe { Timber.d("downloadSong -> $playlist") }
            .doOnNext { subscriptions.add(localPlaylistRepository.addPlaylist(playlist).subscribe()) }
            .doOnNext { musicFile ->
                Timber.d("musicFile -> ${musicFile.name()}")
                countDownload(context, musicFile)
            }
            .flatMap { musicFile -> addMusicFileToQueue(musicFile) }
            .doOnError { e ->
                Timber.e(e)
                logException(e)
            }
            .onErrorResumeNext { Observable.empty() }
            .doOnCompleted {
                if (batch.isUnsubscribed) {
                    startBatchDownload(playlist)
                }
            }
            .subscribe({}, { e ->
                Timber.e(e)
                logException(e)
            }))
    }

    override fun cancelPlaylist(playlist: Playlist) {
        Timber.d("cancelPlaylist -> $playlist")
        // Files are canceled one at a time through cancelDownload on the background scheduler.
        Observable.from<MusicFile>(playlist.musicFiles())
            .concatMap { musicFile -> Observable.fromCallable { cancelDownload(musicFile) } }
            .doOnError { e ->
                Timber.e(e)
                logException(e)
            }
            .onErrorResumeNext { Observable.empty() }
            .subscribeOn(backgroundScheduler)
            .subscribe()
    }

    override fun cancelAlbum(album: Album) {
        Timber.d("cancelAlbum -> $album")
        // Queued downloads are removed first and started ones are stopped second. Both steps match
        // by MusicDownload equality, because createDownload builds new instances.
        Observable.from<MusicFile>(album.musicFiles())
            .subscribeOn(backgroundScheduler)
            .map(::createDownload)
            .toList()
            .doOnNext {
                for (download in it) {
                    val found = queue.remove(download)
                    if (found) {
                        markCanceled(download)
                    }
                }
            }
            .doOnNext {
                for (download in it) {
                    val subscription = unstash(download)
                    if (subscription != null) {
                        subscription.unsubscribe()
                        markCanceled(download)
                    }
                }
            }
            .doOnError { e ->
                Timber.e(e)
                logException(e)
            }
            .onErrorResumeNext { Observable.empty() }
            .subscribe()
    }

    override fun cancelDownload(musicFile: MusicFile) {
        val musicDownload = createDownload(musicFile)
        Timber.d("cancelDownload -> $musicDownload")
        val subscription = unstash(musicDownload)
        // A started download takes precedence. Unsubscribing its SerialSubscription stops the
        // transfer chain. Otherwise the download is looked up in the queue.
        val found = if (subscription != null) {
            subscription.unsubscribe()
            true
        } else {
            queue.remove(musicDownload)
        }
        // A canceled event is emitted only when the file was started or queued.
        if (found) {
            markCanceled(musicDownload)
        }
    }

    // Slow subscribers lose events rather than buffering them.
    override fun observeCanceled(): Observable<MusicDownload> = downloadCanceledDispatcher
        .doOnNext { download -> Timber.d("downloadCanceled -> $download") }
        .onBackpressureDrop()

    override fun observeFinished(): Observable<MusicDownload> = downloadFinishedDispatcher
        .doOnNext { download -> Timber.d("downloadFinished -> $download") }
        .onBackpressureDrop()

    override fun observeStarted(): Observable<MusicDownload> = downloadStartedDispatcher
        .doOnNext { download -> Timber.d("downloadStarted -> $download") }
        .onBackpressureDrop()

    override fun observeQueued(): Observable<MusicDownload> = downloadQueuedDispatcher
        .doOnNext { download -> Timber.d("downloadQueued -> $download") }
        .onBackpressureDrop()

    override fun observeErrors(): Observable<Pair<MusicDownload, Throwable>> = downloadFailedDispatcher
        .doOnNext { error -> Timber.d("downloadFailed -> $error") }
        .onBackpressureDrop()

    override fun observeBatchFinished(): Observable<Void> = downloadBatchFinishedDispatcher
        .doOnNext { Timber.d("downloadBatchFinished") }
        .onBackpressureDrop()


    // True only after the batch has started the download, not while it waits in the queue.
    override fun isMusicFileDownloading(musicFile: MusicFile): Boolean = stash.containsKey(createDownload(musicFile))

    override fun isDownloadQueued(musicFile: MusicFile): Boolean = queue.contains(createDownload(musicFile))

    override fun isAlbumDownloading(album: Album): Boolean = areFilesDownloading(album.musicFiles())

    // Returns true when every file is either current or already saved, and at least one is
    // current. Example: three files, one current and two saved gives true. Three saved gives
    // containsCount 0, so false. One current and one neither gives false.
    private fun areFilesDownloading(musicFiles: List<MusicFile>): Boolean {
        var containsCount = 0
        val filesContainedList = musicFiles
            .map(::createDownload)
            .map({
                val contains = currentDownloads.contains(it)
                if (contains) {
                    containsCount++
                    Pair(it, contains)
                } else {
                    // Blocks the calling thread on the saved check, and treats an empty result as
                    // not saved.
                    Pair(it, localMusicRepository.isSaved(it.musicFile).toBlocking().firstOrDefault(false))
                }
            })
        for (filesContained in filesContainedList) {
            if (!filesContained.second) return false
        }
        return containsCount > 0
    }

    override fun isPlaylistDownloading(playlist: Playlist): Boolean = areFilesDownloading(playlist.musicFiles())

    fun addSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    fun startBatchDownload(playlist: Playlist?) {
        Timber.d("Called startBatchDownload -> ${batch.isUnsubscribed}")

        // Only one batch runs at a time. Later calls are absorbed here.
        if (!batch.isUnsubscribed) return

        // A stateless SyncOnSubscribe calls this block once for each requested item, so each
        // request takes at most one download from the queue.
        batch = Observable.create(SyncOnSubscribe.createStateless<Pair<Int, MusicDownload>?> { observer ->
            Timber.d("startBatchDownload.request")
            try {
                // Throws on an empty queue, and that is handled by the catch below.
                val download = queue.remove()
                // The first element is one more than the finished count. onNext uses only the
                // download.
                observer.onNext(Pair(finished.size + 1, download))
            } catch (e: Exception) {
                // With nothing queued and nothing in flight, the batch completes. Otherwise a null
                // placeholder keeps it open for later requests.
                if (stash.isEmpty()) {
                    Timber.d("Request failed -> empty stash so we complete the batch")
                    observer.onCompleted()
                } else {
                    Timber.d("Request failed -> dispatch null")
                    observer.onNext(null)
                }
            }
        })
            .subscribeOn(backgroundScheduler)
            .doOnSubscribe { Timber.d("startBatchDownload.onSubscribe") }
            .doOnUnsubscribe { onMusicAdded = {} }
            .subscribe(object : Subscriber<Pair<Int, MusicDownload>?>() {
                init {
                    // From now on, each download enqueued while this batch lives requests one more
                    // item.
                    this@MusicDownloaderImpl.onMusicAdded = {
                        request(1)
                    }
                }

                override fun onStart() {
                    Timber.d("startBatchDownload.onStart")
                    // At most five transfers start at once. Example: with eight queued, five
                    // start, and each ended transfer pulls another. With an empty queue this
                    // requests nothing and the batch waits for onMusicAdded.
                    request(Math.min(queue.size, 5).toLong())
                }

                override fun onError(e: Throwable) {
                    Timber.d("startBatchDownload.onError -> ${e.message}")
                    Timber.e(Throwable("Can't download file!", e))
                    logException(e)
                }

                override fun onCompleted() {
                    onBatchCompleted()
                }

                override fun onNext(pair: Pair<Int, MusicDownload>?) {
                    // A null placeholder is ignored and requests nothing more.
                    val download = pair?.second ?: return
                    Timber.d("startBatchDownload.onNext -> $download")
                    val musicSubscription = SerialSubscription()
                    // Stashed before the transfer starts, so cancelDownload can find and stop it.
                    addToStash(download, musicSubscription)
                    musicSubscription.set(downloadFile(download)
                        .subscribeOn(backgroundScheduler)
                        .doOnCompleted {
                            // Failures also reach here, because downloadFile ends with
                            // onErrorComplete. Every ended transfer pulls the next download,
                            // except one that was stopped by a cancel.
                            request(1)
                        }
                        .subscribe())
                }
            })
    }

    fun addToFinishedDownloads(download: MusicDownload): Boolean {
        // The download stays in currentDownloads, so its bytes still count in the progress total
        // until the batch ends. The method returns false if the download was already finished.
        unstash(download)
        Timber.d("addToFinishedDownloads -> $download")
        if (downloadFinishedDispatcher.hasObservers()) {
            downloadFinishedDispatcher.onNext(download)
        }
        return finished.add(download)
    }

    fun addToFailedDownloads(download: MusicDownload, throwable: Throwable): Boolean {
        unstash(download)
        Timber.d("addToFailedDownloads -> $download")
        Timber.e(throwable)
        logException(throwable)
        if (downloadFailedDispatcher.hasObservers()) {
            downloadFailedDispatcher.onNext(Pair(download, throwable))
        }
        // A failed download leaves currentDownloads, so its bytes drop out of the progress total.
        currentDownloads.remove(download)
        return failedDownloads.add(download)
    }

    fun onBatchCompleted() {
        Timber.d("onBatchCompleted")
        // Resets every collection so the next batch starts from zero counts and progress.
        queue.clear()
        finished.clear()
        failedDownloads.clear()
        currentDownloads.clear()
        canceledDownloads.clear()
        progressById.clear()
        stash.clear()
        if (downloadBatchFinishedDispatcher.hasObservers()) {
            // The batch-finished subject carries Void, so its only possible item is null.
            downloadBatchFinishedDispatcher.onNext(null)
        }
    }

    fun downloadFile(queued: MusicDownload): Completable {
        // Emits a zero-byte notification first, so observers see the download before any bytes
        // arrive.
        dispatchNotification(0, queued)
        val destinationFile = queued.destinationFile
        // Destinations that resolve outside musicsDir fail without a transfer and are recorded as
        // failed.
        val transfer = if (isInsideMusicsDir(destinationFile)) {
            currentDownloadService.downloadFile(queued.musicFile.id(),
                queued.url, destinationFile)
                .subscribeOn(backgroundScheduler)
                .doOnNext { downloadStatus -> dispatchNotification(downloadStatus.getBytesReadSoFar(), queued) }
                // Convert to completable
                .toCompletable()
        } else {
            Completable.error(IllegalArgumentException("Destination is outside the music directory: $destinationFile"))
        }
        return transfer
            // Save in local repository
            .andThen(saveInLocalRepository(queued))
            // Add to finished downloads
            .andThen(Completable.fromAction { addToFinishedDownloads(queued) })
            .doOnError { throwable ->
                if (throwable !is DownloadCanceledByUserException) {
                    addToFailedDownloads(queued, throwable)
                }
            }
            .onErrorComplete()
    }

    // Counts the whole batch, not what remains. Example: 2 finished, 3 queued, 1 running and 0
    // failed gives 6.
    fun countPending(): Int = finished.size + queue.size + stash.size + failedDownloads.size

    fun updateProgress(id: String, bytesDownloaded: Long): Float {
        progressById.put(id, bytesDownloaded)
        // Example: two current downloads of 1000 bytes each, at 500 and 1000 bytes read, give 1500
        // * 100 / 2000 = 75. If every content length is still 0, float division yields NaN or
        // Infinity.
        return progressById.values.sum() * 100f / getTotalBytes()
    }

    fun getTotalBytes(): Long = sumBytes(currentDownloads)

    fun sumBytes(collection: Collection<MusicDownload>): Long = collection.fold(0L, { total, download -> total + download.contentLength })

    fun createDownload(musicFile: MusicFile): MusicDownload {
        // The destination is musicsDir/albumName/filename, and the directory is the album folder.
        val destinationFile = File(musicsDir, "${musicFile.albumName()}${File.separator}${musicFile.filename()}")
        val destinationPath = File(musicsDir, "${musicFile.albumName()}${File.separator}")
        // Create directory if it does not exist yet
        if (!destinationPath.exists() && isInsideMusicsDir(destinationPath)) Timber.d("Download destination path created: ${destinationPath.mkdirs()}")

        return MusicDownload(musicFile, destinationFile)
    }

    // Canonical paths resolve ".." and symbolic links. Example: with base /sdcard/Music,
    // /sdcard/Music/A/x.mp3 passes, but /sdcard/Music2/x.mp3 fails because a separator is appended
    // to the base.
    private fun isInsideMusicsDir(file: File): Boolean = try {
        // An empty musicsDir path is treated as the root. The root's trailing separator is
        // trimmed, so every absolute path then passes.
        val base = (if (musicsDir.path.isEmpty()) File(File.separator) else musicsDir).canonicalPath
            .trimEnd(File.separatorChar)
        val target = file.canonicalPath
        target == base || target.startsWith(base + File.separator)
    } catch (e: IOException) {
        // A path that cannot be resolved counts as outside.
        false
    }

    // Keeps a file from being queued twice while it belongs to the current batch.
    fun isNotActive(musicDownload: MusicDownload): Boolean = !currentDownloads.contains(musicDownload)

    // Every download enqueued in the batch, including finished ones. Failures and cancels remove
    // entries, and onBatchCompleted clears the set.
    private val currentDownloads = LinkedHashSet<MusicDownload>()

    fun enqueueDownload(musicDownload: MusicDownload) {
        // Only a download added while a batch runs feeds it; the batch's first request counts the others.
        val onAdded = onMusicAdded
        if (downloadQueuedDispatcher.hasObservers()) {
            downloadQueuedDispatcher.onNext(musicDownload)
        }
        // The download is queued synchronously. Its content length arrives later and then updates
        // the progress total.
        currentDownloads.add(musicDownload)
        queue.offer(musicDownload)
        contentLengthStrategy.fetchContentLength(musicDownload.url)
            .subscribeOn(backgroundScheduler)
            .retry(3L)
            .doOnError { error ->
                Timber.e(error)
                logException(error)
            }
            .onErrorResumeNext { Single.fromCallable { 0L } }
            .subscribe { bytes ->
                musicDownload.contentLength = bytes
                onAdded()
            }
    }

    fun addToStash(musicDownload: MusicDownload, subscription: Subscription) {
        // A duplicate start is ignored, so the started event fires once per download.
        if (stash.containsKey(musicDownload)) return
        Timber.d("addToStash -> $musicDownload")
        if (downloadStartedDispatcher.hasObservers()) {
            downloadStartedDispatcher.onNext(musicDownload)
        }
        stash.put(musicDownload, subscription)
    }

    private fun countDownload(context: Context, musicFile: MusicFile) {
        // The application context must be a MelroLioApplication, or the cast throws.
        val userId = (context.applicationContext as MelroLioApplication).getLoggedUserId()
        // Fire-and-forget on the IO scheduler. A failure is only logged and never blocks the
        // download.
        remoteRepository
            .countDownload(musicFile.albumId(), musicFile.id(), musicFile.playlistId(), userId)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { throwable ->
                Timber.e(throwable)
            })
    }

    private fun unstash(download: MusicDownload): Subscription? {
        Timber.d("unstash -> $download")
        // Returns the stopping subscription, or null if the download had not started or has
        // already ended.
        return stash.remove(download)
    }

    private fun markCanceled(download: MusicDownload) {
        if (downloadCanceledDispatcher.hasObservers()) {
            downloadCanceledDispatcher.onNext(download)
        }
        // Clears the download from every active collection so it no longer counts as current.
        stash.remove(download)
        currentDownloads.remove(download)
        canceledDownloads.add(download)
    }

    private fun dispatchNotification(bytesDownloadedSoFar: Long, download: MusicDownload) {
        val downloaded = finished.size
        Timber.d("dispatchNotification -> $downloaded) $bytesDownloadedSoFar -> $download")
        val progress = updateProgress(download.musicFile.id(), bytesDownloadedSoFar)
        val pending = countPending()
        val notification = MusicDownloaderNotification(download, progress, pending, downloaded)
        // Notifications are emitted even when nobody observes them.
        notifications.onNext(notification)
    }

    private fun addMusicFileToQueue(musicFile: MusicFile): Observable<MusicDownload> =
        localMusicRepository.isSaved(musicFile)
            .subscribeOn(backgroundScheduler)
            .filter { musicSaved -> !musicSaved }
            .doOnNext { Timber.d("downloadMusic -> $musicFile") }
            .map { createDownload(musicFile) }
            .filter { isNotActive(it) }
            .doOnNext { enqueueDownload(it) }
            .doOnError { throwable ->
                Timber.e(throwable)
                logException(throwable)
            }
            .onErrorResumeNext { Observable.empty() }

    private fun saveInLocalRepository(musicDownload: MusicDownload): Completable =
        localMusicRepository.saveMusicFile(musicDownload.musicFile,
            musicDownload.destinationFile.absolutePath,
            musicDownload.hashCode().toLong())
            .doOnSubscribe { Timber.d("addToFinishedDownloads.save -> $musicDownload") }
            .retry(3L)
            .onErrorResumeNext({ throwable ->
                Timber.e(throwable)
                logException(throwable)
                Completable.error(throwable)
            })
            .doOnCompleted {
                Timber.d("addToFinishedDownloads.save -> $musicDownload -> ${musicDownload.destinationFile} -> SUCCESS")
                // Scan the file
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(musicDownload.destinationFile)
                // context is set by the download calls. Before that, the media scan broadcast is
                // skipped.
                this@MusicDownloaderImpl.context?.sendBroadcast(intent)
            }

    private fun logException(throwable: Throwable) {
        // Crashlytics is used only once Fabric is initialized. Before that, exceptions are just
        // logged locally.
        if (Fabric.isInitialized()) {
            Crashlytics.logException(throwable)
        } else {
            Timber.w("Crashlytics not initialized")
        }
    }
}
