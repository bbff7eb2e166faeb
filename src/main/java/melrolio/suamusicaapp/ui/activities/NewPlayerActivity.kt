/*
 * Runs the music player screen. It shows a background image, then puts either the main player
 * layout or a playlist fragment in R.id.frame, and sends every transport control to the shared
 * MusicServiceHandleState singleton. The injected presenter is attached in onCreate and receives
 * the lifecycle callbacks. It reads playback state back through the view overrides and listens to
 * the PublishSubjects that the observe* methods expose. Play, next, previous and shuffle check
 * whether the service is bound first, and when it is not they only bind. The options menu is drawn
 * from two flags: whether the playlist is open and whether any of its items are checked.
 */
package melrolio.suamusicaapp.ui.activities

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDelegate
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView

import com.comscore.Analytics
import com.crashlytics.android.Crashlytics

import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.fragments.PlaylistPlayerFragment
import melrolio.suamusicaapp.presenter.PlayerPresenter
import melrolio.suamusicaapp.presenter.PlayerPresenterImp
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState
import melrolio.suamusicaapp.utils.CompositeTracker
import melrolio.suamusicaapp.utils.ImageUtil
import melrolio.suamusicaapp.utils.NetworkUtils
import melrolio.suamusicaapp.view.OnPlayerListener
import melrolio.suamusicaapp.view.PlayerActivityView

import timber.log.Timber

/**
 * Acts as both the presenter's view and the player listener; most overrides either query
 * musicState or push a value into one of the subjects below.
 */
class NewPlayerActivity : BasePlayerActivity(), OnPlayerListener, PlayerActivityView {
  private lateinit var coordinatorLayout: CoordinatorLayout
  private lateinit var backgroundPlayer: ImageView
  @Inject
  lateinit var presenter: PlayerPresenter
  /**
   * True while PlaylistPlayerFragment occupies R.id.frame; onPrepareOptionsMenu and onBackPressed
   * branch on it.
   */
  private var playlistOpen = false
  /**
   * True while setItemsChecked reports checked items; it decides whether the check action shows
   * when the playlist is open.
   */
  private var playlistEditable = false
  private val screenName = "Player activity"
  /**
   * Emits true after the queue or current song changes: at startup, after playMusic, and when a
   * removeMusics stream completes.
   */
  private val refreshSubject = PublishSubject.create<Boolean>()
  private val musicSubject = PublishSubject.create<MusicFile>()
  private val positionSubject = PublishSubject.create<Int>()
  private val removeSelectedSubject = PublishSubject.create<Boolean>()
  private val removeAllSubject = PublishSubject.create<Boolean>()
  private val selectAllSubject = PublishSubject.create<Boolean>()
  /**
   * Only the initPlayback subscription is added here.
   */
  private val subscriptions = CompositeSubscription()
  /**
   * Each toggleShuffle call emits here; subscribeShuffleToggles turns the emission into the real
   * toggle.
   */
  private val shuffleToggleSubject: PublishSubject<Boolean> = PublishSubject.create()
  /**
   * Shared playback state; every query and command on the playing queue goes through it.
   */
  private val musicState = MusicServiceHandleState.instance
  /**
   * The observe* overrides hand out the same subjects that the public get*Subject accessors
   * return, typed as Observable.
   */
  override fun observeRemoveSelected(): Observable<Boolean> = getRemoveSelectedSubject()

  override fun observeRemoveAll(): Observable<Boolean> = getRemoveAllSubject()
  override fun observeSelectAll(): Observable<Boolean> = getSelectAllSubject()

  override fun observeCurrentMusic(): Observable<MusicFile> = getMusicSubject()

  override fun observeProgress(): Observable<Int> = getPositionSubject()
  override fun observeRefresh(): Observable<Boolean> = getRefreshSubject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_new_player)
    // Injection must come before presenter.attachView on the next lines, or the lateinit presenter
    // throws.
    MelroLioApplication.getComponent().inject(this)
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    setupPlayerToolbar()
    presenter.attachView(this)
    // Both views must be found before setupBackground, which sets the bitmap on backgroundPlayer.
    coordinatorLayout = findViewById<CoordinatorLayout>(R.id.background_player_coordinatorlayout)!!
    backgroundPlayer = findViewById<ImageView>(R.id.background_player_imageview)!!
    setupBackground()
    initPlayback()
    subscribeNowPlaying()
    subscribeShuffleToggles()
  }

  /**
   * All the work happens inside map and the subscriber is empty: a null file from the stream calls
   * onBackPressed, which closes the playlist if it is open and otherwise leaves the screen.
   */
  private fun subscribeNowPlaying() {
    musicState.getFileStream()
      .compose(bindToLifecycle())
      .observeOn(AndroidSchedulers.mainThread())
      .map { file ->
        if (file == null) {
          onBackPressed()
        }
        true
      }
      .subscribe { }
  }

  /**
   * delay without a scheduler runs on RxJava's computation scheduler, so toggleShuffleOrBind runs
   * off the main thread, 250 ms after each next() emission.
   */
  private fun subscribeShuffleToggles() {
    shuffleToggleSubject.delay(250L, TimeUnit.MILLISECONDS)
      .subscribe {
        toggleShuffleOrBind()
      }
  }

  private fun initPlayback() {
    // Every file emitted by the stream calls runWithInterstitialAd with null.
    subscriptions.add(musicState.getFileStream()
      .compose(bindToLifecycle())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { runWithInterstitialAd(null) })
    presenter.finishIfNothingToPlay()
    // refreshSubject is a PublishSubject, so this emission is lost if nothing subscribed to
    // observeRefresh yet.
    refreshSubject.onNext(true)
  }

  /**
   * The title is blanked and the back arrow set here; onPrepareOptionsMenu swaps that arrow for a
   * close icon while the playlist is open.
   */
  private fun setupPlayerToolbar() {
    setSupportActionBar(findViewById(R.id.toolbar))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = ""
    supportActionBar?.setHomeAsUpIndicator(R.drawable.ur_ic_back_button_dark)
  }

  override fun onPause() {
    super.onPause()
    // Paired with notifyEnterForeground in onResume so comScore sees the screen's foreground time.
    Analytics.notifyExitForeground()
  }

  override fun onStop() {
    super.onStop()
    presenter.onStop()
  }

  override fun onRestart() {
    super.onRestart()
    presenter.onRestart()
  }

  override fun onResume() {
    super.onResume()
    presenter.onResume()
    Analytics.notifyEnterForeground()
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.onDestroy()
  }

  /**
   * The "uriPrint" extra is a file path, the same one loadBackgroundBitmap reads; a missing extra
   * or missing file leaves nothing to do.
   */
  override fun deleteBackgroundImage() {
    val path = intent.getStringExtra("uriPrint")
    if (path != null) {
      val file = File(path);
      if (file.exists()) {
        file.delete()
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_main, menu)
    return true
  }

  /**
   * Two states. Playlist closed: back arrow and queue icon, select-all and remove-all hidden.
   * Playlist open: close icon, select-all and remove-all shown, and the check action shown only
   * once setItemsChecked(true) has set playlistEditable.
   */
  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    val playlistAction = menu?.findItem(R.id.action_playlist)
    val selectAllAction = menu?.findItem(R.id.action_select_all)
    val removeAllAction = menu?.findItem(R.id.action_remove_all)
    if (!playlistOpen) {
      supportActionBar?.setHomeAsUpIndicator(R.drawable.ur_ic_back_button_dark)
      playlistAction?.icon = ContextCompat.getDrawable(this, R.drawable.ic_queue_music_incative)
      playlistAction?.isVisible = true
      selectAllAction?.isVisible = false
      removeAllAction?.isVisible = false
    } else {
      supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)
      playlistAction?.icon = ContextCompat.getDrawable(this, R.drawable.ic_check_black_24dp)
      playlistAction?.isVisible = playlistEditable
      selectAllAction?.icon = ContextCompat.getDrawable(this, R.drawable.ic_select_all)
      selectAllAction?.isVisible = true
      removeAllAction?.isVisible = true
    }
    return super.onPrepareOptionsMenu(menu)
  }

  /**
   * With the playlist open, back only returns to the main layout and the activity stays.
   */
  override fun onBackPressed() {
    invalidateOptionsMenu()
    if (playlistOpen) {
      // The main player fragment replaces the playlist in R.id.frame.
      playlistOpen = false
      presenter.showLayout(PlayerPresenterImp.getMainPlayerLayoutId())
    } else {
      super.onBackPressed()
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        onBackPressed()
        true
      }
      // Two-step button. With the playlist closed it opens the playlist for the current file. With
      // the playlist open and items checked it emits removeSelected and clears the edit state.
      // Open with nothing checked, it does nothing.
      R.id.action_playlist -> {
        if (!playlistOpen) {
          showFragment(PlaylistPlayerFragment.newInstance(musicState.getCurrentFile()))
          playlistOpen = true
          invalidateOptionsMenu()
        } else if (playlistOpen && playlistEditable) {
          removeSelectedSubject.onNext(true)
          playlistEditable = false
          invalidateOptionsMenu()
        }
        true
      }
      R.id.action_remove_all -> {
        removeAllSubject.onNext(true)
        true
      }
      R.id.action_select_all -> {
        selectAllSubject.onNext(true)
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * The click is tracked before the permission request, so it is counted even if permission is
   * refused or the device is offline.
   */
  override fun downloadMusic(file: MusicFile?) {
    val event = CompositeTracker.EventBuilder()
      .setCategory(screenName)
      .setAction("Click Music Download")
      .setLabel(file?.id())
      .addAttribute("Album Id", file?.albumId()).build()
    tracker.track(event)

    requestPermission(
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Action0 {
        // The download starts only from the permission callback, and only when the device is
        // connected and the file is non-null; otherwise nothing happens.
        if (NetworkUtils.isConnected(this) && file != null) {
          musicDownloader.downloadMusicFile(file, this@NewPlayerActivity)
        }
      },
      null,
      getString(R.string.permission_storage))
  }

  /**
   * Stops the shared playback, not just this screen, before finishing.
   */
  override fun stop() {
    musicState.stop()
    finish()
  }


  override fun showInterstitial() {
    adManager.show()
  }

  @Throws(FileNotFoundException::class)
  override fun loadBitmapFromUri(uriImage: Uri): Bitmap? {
    return ImageUtil.Image.getBitmapFromUri(uriImage, this)
  }

  /**
   * The drawable is rendered at the full screen width and height so it can fill the background.
   */
  override fun loadBitmapResource(resId: Int): Bitmap? {
    return ImageUtil.Image.drawableToBitmap(resId,
      ImageUtil.Image.getScreenWidth(this),
      ImageUtil.Image.getScreenHeight(this),
      this)
  }

  /**
   * Called once from onCreate. It loads the background, shows the main player layout, starts the
   * presenter's position and current-song updates, and redraws the menu for the closed-playlist
   * state.
   */
  private fun setupBackground() {
    backgroundPlayer.setImageBitmap(loadBackgroundBitmap())
    presenter.showLayout(PlayerPresenterImp.getMainPlayerLayoutId())
    presenter.startPositionUpdates()
    presenter.startCurrentMusicUpdates()
    invalidateOptionsMenu()
  }

  override fun getCurrentIndex(): Int? = musicState.getCurrentIndex()

  /**
   * Passes the extra as read, which may be null, to the presenter.
   */
  private fun loadBackgroundBitmap(): Bitmap? = presenter.loadBackgroundImage(intent.getStringExtra("uriPrint"))
  /**
   * A copy: the queue screens reload their adapters from it (clear, then add), which must not
   * touch the service's own list.
   */
  override fun musicList(): List<MusicFile>? = ArrayList(musicState.getPlaylist())

  /**
   * Returns the songs after the current one. Playlist [A,B,C] with B current: the index is 1, so
   * it returns [C]. With C current, 3 < 3 fails and it returns null. An empty list gives -1+1 = 0
   * < 0, so null. A current file not in the list gives index -1, so the whole list is returned.
   */
  override fun upcomingMusics(): List<MusicFile>? {
    val next = ArrayList<MusicFile>()
    if (musicState.getPlaylist().isNotEmpty()) {
      next.addAll(musicState.getPlaylist())
    }
    val indexCurrentFile = next.indexOf(musicState.getCurrentFile())
    if (indexCurrentFile + 1 < next.size) {
      // subList is a view of the local copy, so later changes to musicState.getPlaylist() do not show
      // in it.
      return next.subList(indexCurrentFile + 1, next.size)
    }
    return null
  }

  fun getRemoveSelectedSubject(): PublishSubject<Boolean> = removeSelectedSubject
  fun getRemoveAllSubject(): PublishSubject<Boolean> = removeAllSubject
  fun getSelectAllSubject(): PublishSubject<Boolean> = selectAllSubject


  /**
   * A null stream is ignored.
   */
  override fun removeMusics(ids: Observable<String>?) {
    // Each emitted id is removed from the queue; only completion emits a refresh, an error does
    // not.
    ids?.subscribe({ id ->
      musicState.removeSong(id)
    }, { error ->
      Crashlytics.log(error.message)
    }, { refreshSubject.onNext(true) })

  }

  /**
   * Called by the presenter's position updates; each call pushes the current position to
   * observeProgress subscribers.
   */
  override fun publishPosition() {
    positionSubject.onNext(musicState.getCurrentPosition())
  }

  /**
   * Checking any item makes the check (remove selected) action visible; unchecking hides it.
   */
  override fun setItemsChecked(checked: Boolean) {
    playlistEditable = checked
    invalidateOptionsMenu()
  }

  fun getMusicSubject(): PublishSubject<MusicFile> = musicSubject
  fun getPositionSubject(): PublishSubject<Int> = positionSubject

  override fun getDuration(): Int? = musicState.getDuration()

  override fun isShuffling(): Boolean? = musicState.isShuffling()
  override fun currentMusic(): MusicFile? = musicState.getCurrentFile()
  fun getRefreshSubject(): PublishSubject<Boolean> = refreshSubject
  override fun isLooping(): Boolean? = musicState.isLooping()
  override fun isRepeating(): Boolean? = musicState.isRepeating()
  /**
   * The song is matched with equals against the live playlist. Songs not in it are ignored.
   * Otherwise playback pauses, the index is selected, play is requested and the queue is told to
   * refresh.
   */
  override fun playMusic(musicFile: MusicFile?) {
    val index = musicState.getPlaylist().indexOf(musicFile)
    if (index >= 0) {
      pausePlayback()
      musicState.selectIndex(index)
      musicState.requestPlay()
      refreshSubject.onNext(true)
    }
  }

  /**
   * The value is passed on as is, null included.
   */
  override fun showMusicInfo(currentMusic: MusicFile?) {
    musicSubject.onNext(currentMusic)
  }

  override fun skipToNext() {
    nextMusic()
  }

  override fun skipToPrevious() {
    previousMusic()
  }

  override fun play() {
    resumePlayback()

  }

  override fun pause() {
    pausePlayback()
  }

  override fun isPlaying(): Boolean? = musicState.isPlaying()

  /**
   * The toggle is deferred through the subject rather than run here.
   */
  override fun toggleShuffle() {
    shuffleToggleSubject.onNext(true)
  }

  override fun toggleRepeat() {
    cycleRepeatMode()
  }

  /**
   * toInt keeps only the low 32 bits of the position.
   */
  override fun seekTo(position: Long) {
    musicState.seekTo(position.toInt())
  }

  /**
   * Replaces whatever fragment is in R.id.frame. An exception from the transaction, such as
   * committing after state is saved, is only logged and the fragment is not shown.
   */
  override fun showFragment(fragment: Fragment) {
    try {
      val ft = supportFragmentManager.beginTransaction()
      ft.replace(R.id.frame, fragment)
      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
      ft.commit()
    } catch (e: Exception) {
      Timber.e(e)
    }
  }

  override fun getCurrentMusicFile(): MusicFile? {
    return musicState.getCurrentFile()
  }


  /**
   * When the service is not bound, it is only bound and shuffle is not toggled.
   */
  private fun toggleShuffleOrBind() {
    val hasBinded = musicState.isBound()
    if (!hasBinded) {
      val appContext: Context = applicationContext
      musicState.bindMusicService(appContext)
      return
    } else {
      musicState.toggleShuffle()
    }

  }

  /**
   * Cycles the repeat mode: off -> one -> all -> off. isRepeating is checked before isLooping, so
   * when both are true only repeatOff runs.
   */
  private fun cycleRepeatMode() {
    val isRepeatingAll = musicState.isRepeating()
    val isRepeatingOne = musicState.isLooping()
    if (isRepeatingAll) {
      musicState.repeatOff()
    } else if (isRepeatingOne) {
      musicState.repeatAll()
    } else {
      musicState.repeatOne()
    }
  }

  /**
   * As in nextMusic and previousMusic, an unbound service only gets bound; the requested action is
   * dropped, not queued.
   */
  private fun resumePlayback() {
    val hasbinded = musicState.isBound()
    if (!hasbinded) {
      val appContext: Context = applicationContext
      musicState.bindMusicService(appContext)

    } else {

      musicState.play()
    }

  }

  private fun pausePlayback() {
    musicState.pause()
  }

  /**
   * Publishing the new current file right after next() lets the views update without waiting for
   * the presenter's polling.
   */
  override fun nextMusic() {
    val hasbinded = musicState.isBound()
    if (!hasbinded) {
      val appContext: Context = applicationContext
      musicState.bindMusicService(appContext)

    } else {

      musicState.next()
      musicSubject.onNext(musicState.getCurrentFile())
    }
  }

  override fun previousMusic() {
    val hasbinded = musicState.isBound()
    if (!hasbinded) {
      val appContext: Context = applicationContext
      musicState.bindMusicService(appContext)
    } else {
      musicState.previous()
      musicSubject.onNext(musicState.getCurrentFile())
    }
  }

  /**
   * An empty playlist stops the player and finishes, the same way stop does.
   */
  override fun finishIfPlaylistEmpty() {
    if (musicState.getPlaylist().isEmpty()) {
      // Looks the coordinator up again rather than using the field, and shows the message on a
      // screen that is finishing at once.
      Snackbar.make(findViewById<CoordinatorLayout>(R.id.background_player_coordinatorlayout)!!, resources.getString(R.string.there_are_no_musics), Snackbar.LENGTH_LONG).show()
      musicState.stop()
      finish()
    }
  }

  override fun finishIfNoCurrentMusic() {
    if (musicState.getCurrentFile() == null) {
      // Same pattern for a null current file; this message is a literal rather than a string
      // resource.
      Snackbar.make(findViewById<CoordinatorLayout>(R.id.background_player_coordinatorlayout)!!, "Você está sem músicas na sua lista de reprodução!", Snackbar.LENGTH_LONG).show()
      musicState.stop()
      finish()
    }
  }


}
