/*
 * Runs a playlist screen: it loads a playlist from local storage or from the remote repository,
 * hands it to the attached view, and keeps each row's download status in step with the downloader.
 * attachView must be called before start, because nearly every method reads the view field. start
 * chooses the load path and subscribes to the downloader's event streams, and stop clears the
 * subscriptions collected in the inherited subscriptions container. Row statuses come first from a
 * one-time lookup per file when a playlist is shown, then from downloader events as they arrive.
 * Follow, delete, reorder and download actions go to the repositories or the downloader and record
 * events on the composite tracker.
 */
package melrolio.suamusicaapp.presenter;

import android.Manifest;
import android.support.v4.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.MusicItem;
import melrolio.suamusicaapp.entities.MusicItemStatus;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.entities.response.IsFollowingResponse;
import melrolio.suamusicaapp.extensions.FirebaseRemoteConfigExtensionsKt;
import melrolio.suamusicaapp.local.model.LocalPlaylist;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.repository.LocalPlaylistRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.services.MusicDownload;
import melrolio.suamusicaapp.services.MusicDownloader;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.view.PlaylistActivityView;

import timber.log.Timber;

public class PlaylistPresenterImp extends RxPresenter implements PlaylistPresenter {

    private RemoteRepository remoteRepository;
    private FollowingRepository followingRepository;
    private LocalMusicRepository localMusicRepository;
    private LocalPlaylistRepository localPlaylistRepository;
    private CompositeTracker compositeTracker;
    private PlaylistActivityView view;
    /**
     * Holds the latest remote playlist load, so loadPlaylist can hand the previous one to
     * replaceSubscription before it starts a new one.
     */
    private Subscription playlistSubscription;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Read once in the constructor, so a remote config change made after construction does not
     * switch this presenter between the two remote load paths.
     */
    private boolean followingEnabled;

    @Inject
    PlaylistPresenterImp(RemoteRepository remoteRepository,
                         FollowingRepository followingRepository,
                         LocalMusicRepository localMusicRepository,
                         CompositeTracker compositeTracker,
                         LocalPlaylistRepository localPlaylistRepository,
                         FirebaseRemoteConfig remoteConfig) {
        this.remoteRepository = remoteRepository;
        this.followingRepository = followingRepository;
        this.localMusicRepository = localMusicRepository;
        this.localPlaylistRepository = localPlaylistRepository;
        this.compositeTracker = compositeTracker;
        this.remoteConfig = remoteConfig;

        followingEnabled = FirebaseRemoteConfigExtensionsKt.isApiV2Enabled(remoteConfig);
    }

    @Override
    public void start() {
        // The attached view decides the source: the local playlist repository, or the remote
        // repository.
        if (view.isLocalPlaylist()) {
            loadLocalPlaylist();
        } else {
            loadPlaylist();
        }

        // The downloader event subscription goes into subscriptions, so stop disposes it together
        // with the remote playlist load.
        subscriptions.add(subscribeDownloads(view.getDownloader()));
    }

    private void loadLocalPlaylist() {
        // doOnNext stores the playlist on the view before its files are flattened into MusicFile
        // objects. toList emits only when the repository observable completes, so the subscriber
        // runs once, with every file from every emitted playlist.
        localPlaylistRepository.getPlaylist(view.getPlaylistId())
                .doOnNext((Action1<LocalPlaylist>) (playlist) -> view.setPlaylist(new Playlist(playlist)))
                .map(LocalPlaylist::getMusicFiles)
                .flatMap(musicFiles ->
                        rx.Observable.from(musicFiles).map(MusicFile::new))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Action1<List<MusicFile>>) musicFiles -> {
                    // view.getPlaylist() returns the playlist stored by the doOnNext step above.
                    downloadMusicList(musicFiles, view.getDownloader());
                    // The current playlist is shown only after the music list has been handed off
                    // for status lookup.
                    view.showPlaylist(view.getPlaylist());
                }, view::logError);
    }

    @Override
    public void stop() {
        clearSubscriptions();
    }

    @Override
    public void attachView(PlaylistActivityView view) {
        this.view = view;
    }

    @Override
    public void handleAction(ActionType actionType) {
        String userId = view.getLoggedUserId();
        String actionId = actionType.actionId();
        String ownerId = view.getOwnerId();

        // retry(5L) resubscribes up to five more times on error. Each emission records the new
        // state locally, which is true only for FOLLOW. No observeOn is applied, so these
        // callbacks run on the thread the request emits on.
        remoteRepository.followUnfollow(userId, ownerId, actionId)
                .subscribeOn(Schedulers.io())
                .retry(5L)
                .subscribe((Action1<Void>) (ignored) -> followingRepository.setFollowing(ownerId, actionType == ActionType.FOLLOW), view::logError, () -> {
                    // Tracking happens only on completion, so a request that still fails after
                    // every retry is never tracked.
                    trackAction("Playlist", actionType, ownerId);
                });
    }

    /**
     * The action is the enum constant's name, so a FOLLOW action is tracked as "FOLLOW".
     */
    private void trackAction(String category, ActionType actionType, String label) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory(category)
                .setAction(actionType.name())
                .setLabel(label)
                .build();
        compositeTracker.track(event);
    }

    @Override
    public Unit handleMusicAction(MusicFile musicFile, MusicItemStatus musicItemStatus,
                                  MusicDownloader musicDownloader) {
        // DOWNLOADING and QUEUED both cancel the file's download, NOTHING goes through
        // tracking and the permission request, and DOWNLOADED removes the file. Any other status
        // does nothing.
        switch (musicItemStatus) {
            case DOWNLOADING:
            case QUEUED:
                musicDownloader.cancelDownload(musicFile);
                break;
            case NOTHING:
                downloadMusic(musicFile, musicDownloader);
                break;
            case DOWNLOADED:
                removeFromLibrary(musicFile);
                break;
        }

        return Unit.INSTANCE;
    }

    /**
     * The removal is tracked before the delete runs, so it is counted even if the delete fails
     * after its three retries.
     */
    public void removeFromLibrary(final MusicFile musicFile) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Playlist")
                .setAction("Remove Music From Library")
                .setLabel(musicFile.id())
                .build();

        compositeTracker.track(event);

        localMusicRepository
                .deleteMusicFile(musicFile.id())
                .subscribeOn(Schedulers.io())
                .retry(3L)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    view.showMusicRemoved(musicFile);
                    // The view finds the row for the file, and that row is reset to NOTHING with
                    // no download attached.
                    int index = view.getMusicFileIndex(musicFile);
                    view.updateItemStatus(index, MusicItemStatus.NOTHING, null);
                    // The file leaves the local playlist only after the local file is deleted and
                    // the row is updated.
                    removeFromLocalPlaylist(view.getPlaylist(), musicFile);

                }, view::logError);
    }

    private void removeFromLocalPlaylist(Playlist playlist, MusicFile musicFileToRemove) {
        // The returned observable is subscribed with no callbacks, so the caller neither waits for
        // it nor reacts to its result.
        localPlaylistRepository.removeMusicFileFromPlaylist(playlist, musicFileToRemove).subscribe();
    }

    @Override
    public Unit deletePlaylist(Playlist playlist) {
        // The local step gets a null music file and starts before the remote delete. It does not
        // depend on the server's answer.
        removeFromLocalPlaylist(playlist, null);

        // Only a response with status 200 reaches onPlaylistDeleted. Any other status completes
        // silently, and errors go to logError.
        remoteRepository
                .deletePlaylist(view.getLoggedUserId(), view.getPlaylistId())
                .filter(response -> response.getStatus() == 200)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onPlaylistDeleted, view::logError);

        return Unit.INSTANCE;
    }

    @Override
    public void requestPlaylistDownload() {
        // With no view attached, the request does nothing.
        if (view != null) {
            MusicDownloader downloader = view.getDownloader();

            // The tracking runs first. The download itself runs only inside downloadPlaylist,
            // which the view runs after the storage permission is handled.
            Action0 action = () -> {
                CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                        .setCategory("Playlist")
                        .setAction("Full Download")
                        .setLabel(view.getPlaylistId())
                        .build();

                compositeTracker.track(event);

                Action0 downloadPlaylist = () -> {
                    // With downloads disabled, the view shows the download error and no download starts.
                    if (view.isDownloadEnabled()) {
                        trackCompleteDownload();
                        // A null file is passed here, while a single-file download passes the
                        // clicked file.
                        downloader.downloadPlaylistFrom(view.getPlaylist(), null, view.getDownloadContext());
                        view.showCancelDownloadButton();
                    } else {
                        view.showPlaylistDownloadError();
                    }
                };

                view.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, downloadPlaylist);
            };

            // On mobile data the view asks the user before running the action instead of running
            // it immediately.
            if (view.isMobileNetwork()) {
                view.confirmMobileDownload(action);
            } else {
                action.call();
            }
        }
    }

    /**
     * toList emits only when the view's item source completes. Then a single reorder request
     * carries the ids in the view's current order, and showReorderResult gets its response on the
     * main thread.
     */
    @Override
    public void saveTrackOrder() {
        // The music file ids of the view's items are gathered and sent as one list to
        // reorderPlaylist.
        view.getMusicItemSource()
                .map(musicItem -> musicItem.getMusicFile().id())
                .toList()
                .flatMap((list) -> remoteRepository.reorderPlaylist(view.getLoggedUserId(), view.getPlaylistId(), list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showReorderResult, view::logError);
    }

    @Override
    public void cancelPlaylistDownload() {
        // With no view attached, the cancel does nothing, and nothing is tracked.
        if (view != null) {
            // Cancels the playlist download, then tracks the "cancel download Playlist" event and
            // offers the full download again.
            view.getDownloader().cancelPlaylist(view.getPlaylist());
            trackCancelDownload();
            view.showDownloadButton();
        }
    }

    @Override
    public int getTrackCount() {
        // This counts the playlist's files that localMusicRepository reports as saved, and blocks
        // the calling thread until every isSaved lookup finishes. For example, with 10 files of
        // which 7 are saved, it returns 7. A null view, a null playlist or any exception gives 0,
        // and the exception is logged.
        try {
            if (view != null && view.getPlaylist() != null) {
                return rx.Observable.from(view.getPlaylist().musicFiles())
                        .flatMap(o -> localMusicRepository.isSaved(o))
                        .filter(b -> b)
                        .count()
                        .toBlocking()
                        .single();
            } else return 0;
        } catch (Exception e) {
            Timber.e(e);
            return 0;
        }
    }

    /**
     * The label is the playlist id. With no view attached, nothing is tracked.
     */
    private void trackCancelDownload() {
        if (view != null) {
            CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                    .setCategory("Playlist")
                    .setAction("cancel download Playlist")
                    .setLabel(view.getPlaylistId())
                    .build();
            compositeTracker.track(event);
        }
    }

    /**
     * This is called only when a full download actually starts, after the permission step and the
     * download-enabled check.
     */
    private void trackCompleteDownload() {
        if (view != null) {
            CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                    .setCategory("Playlist")
                    .setAction("complete download Playlist")
                    .setLabel(view.getPlaylistId())
                    .build();
            compositeTracker.track(event);
        }
    }

    /**
     * Tracks the click with the file id and the playlist id before asking for
     * permission, so the click is counted even if permission is refused.
     */
    private void downloadMusic(MusicFile musicFile, MusicDownloader downloader) {
        // The event carries the file id as its label, with the playlist id added as an extra
        // attribute.
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Playlist")
                .setAction("Click Music Download")
                .setLabel(musicFile.id())
                .addAttribute("Playlist Id", view.getPlaylistId())
                .build();
        compositeTracker.track(event);

        // The view runs this action after the permission request. Whether downloads are enabled is
        // checked at that moment, not when the click happened.
        Action0 action = () -> {
            if (view.isDownloadEnabled()) {
                // The whole playlist is passed together with the clicked file, and the download
                // context comes from the view.
                downloader.downloadPlaylistFrom(view.getPlaylist(), musicFile, view.getDownloadContext());

                // Give the downloader a moment before re-reading the playlist state
                rx.Observable.just(true)
                        .delay(500L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(b -> refreshDownloadState(), (ee) -> {
                            // Errors from the delayed refresh are sent both to the log and to
                            // Crashlytics.
                            Timber.e(ee);
                            Crashlytics.logException(ee);
                        });
            } else {
                view.showPlaylistDownloadError();
            }
        };

        view.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, action);
    }

    /**
     * No subscribeOn is applied, so isPlaylistDownloading runs on the subscribing thread, which is
     * the main thread when called from the delayed refresh.
     */
    private void refreshDownloadState() {
        Playlist playlist = view.getPlaylist();
        MusicDownloader downloader = view.getDownloader();

        // isPlaylistDownloading is called when the observable is subscribed, not when it is built.
        rx.Observable.fromCallable((Callable<Boolean>) () -> downloader.isPlaylistDownloading(playlist))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    // true means the downloader still reports the playlist as downloading.
                    if (b) {
                        view.showCancelDownloadButton();
                    } else {
                        view.showDownloadButton();
                    }
                });
    }

    @Override
    public void loadFullPlaylist() {
        // Reloads the playlist from the server, then tracks "Show Full".
        loadPlaylist();

        // This is tracked as soon as the load has been subscribed, not when it finishes, because
        // loadPlaylist only starts the request.
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Playlist")
                .setAction("Show Full")
                .setLabel(view.getPlaylistId()).build();

        compositeTracker.track(event);
    }

    @Override
    public void loadPlaylist() {
        // With no view or no remote repository, the method returns without loading.
        if (view != null && remoteRepository != null) {
            // The previous load is handed off before a new one starts, so two loads don't both
            // deliver to showPlaylist.
            replaceSubscription(playlistSubscription);

            // Remote config decides whether the following state is fetched along with the playlist
            rx.Observable<Playlist> obs = followingEnabled
                    ? remoteRepository.getPlaylist(view.getPlaylistId()).flatMap(this::applyFollowing)
                    : remoteRepository.getPlaylistForUser(view.getPlaylistId(), view.getLoggedUserId());

            // The subscription is kept in the field and also added to subscriptions, so a later
            // reload or stop can reach it.
            playlistSubscription = obs
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showPlaylist, view::logError);

            subscriptions.add(playlistSubscription);
        }
    }

    /**
     * The view shows the playlist first. Then the status of each row is looked up, and then the
     * header button is set from the all-downloaded check.
     */
    private void showPlaylist(Playlist playlist) {
        view.showPlaylist(playlist);
        downloadMusicList(playlist.musicFiles(), view.getDownloader());
        checkAllDownloaded(playlist.musicFiles());
    }

    /**
     * concatWith subscribes to the remote isFollowing check only after the local observeFollowing
     * stream completes. Each emitted boolean sets following on the same Playlist object and emits
     * it again, so showPlaylist can run more than once for one load. A remote failure, after three
     * retries, becomes false.
     */
    private rx.Observable<? extends Playlist> applyFollowing(Playlist playlist) {
        String playlistOwnerId = playlist.ownerId();

        return followingRepository.observeFollowing(playlistOwnerId)
                .concatWith(remoteRepository
                        .isFollowing(view.getLoggedUserId(), playlistOwnerId)
                        .map(IsFollowingResponse::isFollowing)
                        .retry(3L)
                        .onErrorReturn(ee -> false))
                .map(b -> {
                    playlist.setFollowing(b);
                    return playlist;
                });
    }

    /**
     * The result is true only if every file is saved and the list is not empty. For example, 3
     * saved of 3 gives true, 2 of 3 gives false, and an empty list gives a count of 0, which
     * equals the size but fails the size check. No subscribeOn is applied, so the lookups run on
     * the calling thread.
     */
    private void checkAllDownloaded(ArrayList<MusicFile> musicFiles) {
        rx.Observable.from(musicFiles)
                .flatMap(o -> localMusicRepository.isSaved(o))
                .filter(b -> b)
                .count()
                .map((integer) -> integer == musicFiles.size() && musicFiles.size() > 0)
                .subscribe(this::updateDownloadButton, view::logError);
    }

    /**
     * If not every file is saved, the downloader is asked whether the whole playlist is already
     * downloaded before falling back to showDownloadButton.
     */
    private void updateDownloadButton(Boolean all) {
        // all comes from checkAllDownloaded.
        if (all) {
            view.showPlaylistDownloaded();
        } else if (view.getDownloader().isPlaylistDownloading(view.getPlaylist())) {
            view.showCancelDownloadButton();
        } else {
            view.showDownloadButton();
        }
    }

    /**
     * The row index is looked up on the computation scheduler, and the row is updated on the main
     * thread. After three retries, onErrorComplete turns any failure into completion, so one bad
     * update never ends the merged download stream.
     */
    private Completable updateDownloadStatus(MusicDownload download, MusicItemStatus status) {
        return rx.Observable.fromCallable((Callable<Integer>) () -> view.getMusicFileIndex(download.getMusicFile()))
                .subscribeOn(Schedulers.computation())
                .doOnNext((Action1<Integer>) index -> Timber.d("Got download[%s] index -> %s  @ %s",
                        download, index, Thread.currentThread()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<Integer>) index -> view.updateItemStatus(index, status, download))
                .retry(3L)
                .toCompletable().onErrorComplete();
    }

    /**
     * Both downloader subscriptions go into one CompositeSubscription, so the caller can dispose
     * them together.
     */
    private Subscription subscribeDownloads(MusicDownloader musicDownloader) {
        CompositeSubscription compositeSubscription = new CompositeSubscription();

        // Each downloader event stream is mapped to a row status. Finished becomes DOWNLOADED,
        // started becomes DOWNLOADING, queued becomes QUEUED, and canceled downloads and errors
        // become NOTHING.
        compositeSubscription.add(rx.Observable.merge(
                musicDownloader.observeCanceled()
                        .map((download) -> new Pair<>(download, MusicItemStatus.NOTHING)),
                musicDownloader.observeFinished()
                        .map((download) -> new Pair<>(download, MusicItemStatus.DOWNLOADED)),
                musicDownloader.observeQueued()
                        .map((download) -> new Pair<>(download, MusicItemStatus.QUEUED)),
                musicDownloader.observeStarted()
                        .map((download) -> new Pair<>(download, MusicItemStatus.DOWNLOADING)),
                musicDownloader.observeErrors()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext((Action1<kotlin.Pair<MusicDownload, Throwable>>) download -> view.showDownloadError(download.getFirst(), download.getSecond()))
                        .map((download) -> new Pair<>(download.getFirst(), MusicItemStatus.NOTHING)))
                .flatMapCompletable((pair) -> updateDownloadStatus(pair.first, pair.second))
                .doOnError((Action1<Throwable>) Timber::e)
                .onBackpressureDrop()
                .subscribe());

        // Each finished batch re-runs the all-downloaded check for the current playlist. A null
        // playlist is skipped.
        compositeSubscription.add(musicDownloader.observeBatchFinished()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<Void>) (download) -> {
                    Playlist playlist = view.getPlaylist();
                    if (playlist != null) {
                        checkAllDownloaded(playlist.musicFiles());
                    }
                })
                .onBackpressureDrop().subscribe());

        return compositeSubscription;
    }

    /**
     * Each file is turned into a MusicItem, and the results are collected into one list for the
     * view. retry(5L) resubscribes the whole chain. If it still fails, the view shows the playlist
     * download error, and the stream ends empty, so showMusicItems is not called.
     */
    private void downloadMusicList(List<MusicFile> musicFiles, MusicDownloader downloader) {
        rx.Observable.from(musicFiles).subscribeOn(Schedulers.io())
                .flatMapSingle((musicFile) -> getMusicItem(musicFile, downloader))
                .toList().retry(5L).observeOn(AndroidSchedulers.mainThread())
                .doOnError((Action1<Throwable>) (e) -> view.showPlaylistDownloadError())
                .onErrorResumeNext((e) -> rx.Observable.empty())
                .subscribe((musicItems) -> view.showMusicItems(musicItems), (ee) -> {
                    Timber.e(ee);
                    Crashlytics.logException(ee);
                });
    }

    /**
     * Each fromCallable emits once, when it is subscribed. The combined result is taken as a
     * single MusicItem for the file.
     */
    private Single<MusicItem> getMusicItem(MusicFile musicFile, MusicDownloader downloader) {
        // A locally saved file wins over a running download, which wins over a queued one
        return rx.Observable.combineLatest(
                localMusicRepository.isSaved(musicFile),
                rx.Observable.fromCallable((Callable<Boolean>) () -> downloader.isMusicFileDownloading(musicFile)),
                rx.Observable.fromCallable((Callable<Boolean>) () -> downloader.isDownloadQueued(musicFile)),
                (isSaved, isDownloaded, isQueued) -> {
                    // The order of checks sets the priority. For example, a file that is both
                    // saved and reported as downloading becomes DOWNLOADED.
                    if (isSaved) {
                        return new MusicItem(musicFile, MusicItemStatus.DOWNLOADED);
                    } else if (isDownloaded) {
                        return new MusicItem(musicFile, MusicItemStatus.DOWNLOADING);
                    } else if (isQueued) {
                        return new MusicItem(musicFile, MusicItemStatus.QUEUED);
                    } else {
                        return new MusicItem(musicFile, MusicItemStatus.NOTHING);
                    }
                }
        ).toSingle();
    }
}
