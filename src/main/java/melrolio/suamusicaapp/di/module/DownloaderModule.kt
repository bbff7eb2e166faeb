/*
 * Dagger module that builds the single music downloader and ties its Rx event streams to side
 * effects: a progress notification, deletion of cancelled files, and clearing that notification
 * when a batch ends. Two DownloadService bindings exist, one qualified as native and one
 * unqualified, and the downloader receives both. The subscription setup is handed to the
 * downloader as a callback through setOnSubscribersAction, so it runs when the downloader invokes
 * it rather than during provisioning. Every subscription uses retry(), so an error resubscribes
 * instead of ending the stream.
 */
package melrolio.suamusicaapp.di.module

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Named
import javax.inject.Singleton
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.enums.DownloadManagerType
import melrolio.suamusicaapp.persistence.PersistenceRepository
import melrolio.suamusicaapp.repository.LocalMusicRepository
import melrolio.suamusicaapp.repository.LocalPlaylistRepository
import melrolio.suamusicaapp.repository.RemoteRepository
import melrolio.suamusicaapp.services.DownloadService
import melrolio.suamusicaapp.services.DownloadServiceImpl
import melrolio.suamusicaapp.services.MusicDownloadService
import melrolio.suamusicaapp.services.MusicDownloader
import melrolio.suamusicaapp.services.MusicDownloaderImpl
import melrolio.suamusicaapp.services.MusicDownloaderNotification
import melrolio.suamusicaapp.strategies.DefaultContentLengthStrategy
import melrolio.suamusicaapp.utils.CompositeTracker
import timber.log.Timber

@Module
class DownloaderModule(private val application: MelroLioApplication) {

  @Provides
  @Reusable
  @Named("native")
  fun provideDownloadService(musicDownloadService: MusicDownloadService): DownloadService {
    return musicDownloadService
  }

  @Provides
  @Reusable
  fun provideDownloadServiceImpl(downloadServiceImpl: DownloadServiceImpl): DownloadService {
    return downloadServiceImpl
  }

  @Provides
  @Singleton
  fun provideMusicDownloader(
    @Named("native") nativeDownloadService: DownloadService,
    smDownloadService: DownloadService,
    localMusicRepository: LocalMusicRepository,
    localPlaylistRepository: LocalPlaylistRepository,
    preferenceRepository: PersistenceRepository,
    remoteRepository: RemoteRepository,
    compositeTracker: CompositeTracker
  ): MusicDownloader {

    // The result is ignored; the downloader is built with the music folder even when the folder
    // could not be created.
    ensureMusicDirectory()

    val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
    val strategy = DefaultContentLengthStrategy()
    val scheduler = Schedulers.io()
    val impl =
      MusicDownloaderImpl(nativeDownloadService,
          smDownloadService,
          folder,
          strategy,
          scheduler,
          remoteRepository,
          localMusicRepository,
          localPlaylistRepository,
          compositeTracker)

    val setupSubscriptions = {
      setupSubscriptions(impl, preferenceRepository)
    }

    impl.setOnSubscribersAction(setupSubscriptions)

    impl.applyDownloadManagerType(preferenceRepository)
    return impl
  }

  private fun setupSubscriptions(
    impl: MusicDownloaderImpl,
    persistenceRepository: PersistenceRepository
  ) {

    // The progress notification is wired only for SM_DOWNLOAD_MANAGER; with any other type,
    // progress events are not subscribed here.
    if (persistenceRepository.downloadManagerType == DownloadManagerType.SM_DOWNLOAD_MANAGER) {
      // Notification work moves to the main thread, and retry() resubscribes after an error so one
      // failure does not stop later updates.
      val onProgressSubscription = impl.getNotifications()
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext(this::showDownloadNotification)
          .retry()
          .subscribe()

      impl.addSubscription(onProgressSubscription)
    }

    // Each cancelled download has its destination file deleted on the io scheduler, which keeps
    // disk work off the main thread.
    val onCanceledSubscription = impl.observeCanceled()
        .observeOn(Schedulers.io())
        .doOnNext {
          it.destinationFile.delete()
        }
        .retry()
        .subscribe()

    impl.addSubscription(onCanceledSubscription)

    // The end of each batch clears the one shared download notification.
    val onFinishedSubscription = impl.observeBatchFinished()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
          cancelNotification()
        }
        .retry()
        .subscribe()

    impl.addSubscription(onFinishedSubscription)
  }

  private fun ensureMusicDirectory(): Boolean {

    val musicFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
    // An existing folder returns true without any storage check; for a missing folder the branches
    // are tried in order. Example: state MEDIA_MOUNTED_READ_ONLY counts as readable but not
    // mounted, so it logs and returns false.
    if (!musicFolder.exists()) {
      when {
        !isExternalStorageReadable() || !isExternalStorageMounted() -> {
          Timber.w("DownloadModule.MUSICDIR.EXTERNAL_STORAGE_WONT_READABLE_OR_WRITABLE")
          return false
        }
        !musicFolder.mkdirs() -> {
          Timber.w("DownloadModule.MUSICDIR.FAILED_ON_CREATION")
          return false
        }
        else -> {
          Timber.w("DownloadModule.MUSICDIR.CREATED")
        }
      }
    }
    return true

  }

  private fun showDownloadNotification(notification: MusicDownloaderNotification) {
    val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    val musicFile = notification.current.musicFile

    val max = notification.total
    val progress = notification.progress
    // Rounded to a whole percent, e.g. 42.6 becomes 43; the bar maximum is fixed at 100, so the
    // value is shown as a percentage.
    val progressInPercent = Math.round(progress)

    // Singular or plural label: a total of 1 gives "Baixando 1 música", a total of 3 gives
    // "Baixando 3 músicas".
    val label = if (max > 1) "músicas" else "música"

    val intent = createAlbumIntent(musicFile)

    // Posted under one fixed id, so each progress event replaces the same ongoing notification
    // instead of adding another; it stays until cancelNotification runs.
    val progressNotification =
      NotificationCompat.Builder(application).setWhen(System.currentTimeMillis()).setProgress(100, progressInPercent,
          false).setCategory(NotificationCompat.CATEGORY_PROGRESS).setPriority(NotificationCompat.PRIORITY_MAX)
          .setContentTitle("Baixando $max $label")
          .setContentText(progressInPercent.toString() + "%")
          .setOngoing(true)
          .setContentIntent(intent)
          .setSmallIcon(R.drawable.notifications_white_24dp)
          .setColor(ContextCompat.getColor(application, R.color.main_bg_color)).build()

    notificationManager.notify(DOWNLOAD_NOTIFY_ID, progressNotification)

  }

  private fun createAlbumIntent(musicFile: MusicFile): PendingIntent? {
    val intent = Intent()
    // Tapping the notification opens whichever activity handles this custom-scheme URI, which
    // carries the album id.
    intent.data = Uri.parse("melrolio://cd?id=${musicFile.albumId()}")
    // Request code and flags are both 0, but the data URI differs per album, so each album gets
    // its own PendingIntent.
    return PendingIntent.getActivity(application, 0, intent, 0)
  }

  private fun cancelNotification() {
    val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Same id as showDownloadNotification, so this removes the progress notification.
    notificationManager.cancel(DOWNLOAD_NOTIFY_ID)
  }

  private fun isExternalStorageMounted(): Boolean =
    Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

  private fun isExternalStorageReadable(): Boolean {
    val state = Environment.getExternalStorageState()
    return Environment.MEDIA_MOUNTED == state ||
        Environment.MEDIA_MOUNTED_READ_ONLY == state
  }

  companion object {
    /**
     * The one notification id that this module both posts and cancels.
     */
    const val DOWNLOAD_NOTIFY_ID = 16540
  }
}
