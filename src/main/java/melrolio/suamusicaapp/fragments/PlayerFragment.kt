/*
 * Shows the now-playing screen: a swipeable pager of covers, the title and artist, the seek bar,
 * the playback buttons and the share buttons. Playback state and commands come from the host
 * through OnPlayerListener. The injected presenter pushes updates back through the
 * PlayerFragmentView callbacks. The order is onAttach, which captures the host, then onCreate,
 * which injects and attaches the presenter, then onViewCreated, which finds the views, wires the
 * listeners and binds the host's streams. The connection subscription and the presenter are
 * released in onDestroyView.
 */
package melrolio.suamusicaapp.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.Subscription

import timber.log.Timber

import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.entities.MusicFile
import melrolio.suamusicaapp.extensions.removeMp3Extension
import melrolio.suamusicaapp.presenter.PlayerControlPresenter
import melrolio.suamusicaapp.services.handler.MusicServiceHandleState
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity
import melrolio.suamusicaapp.ui.activities.PlaylistsActivity
import melrolio.suamusicaapp.ui.activities.ProfileActivity
import melrolio.suamusicaapp.ui.custom.adapter.ImagePagerAdapter
import melrolio.suamusicaapp.ui.custom.bottomsheet.PlayerOptionsBottomSheet
import melrolio.suamusicaapp.utils.CompositeTracker
import melrolio.suamusicaapp.utils.ShareFacebookImp
import melrolio.suamusicaapp.utils.ShareInstagramImp
import melrolio.suamusicaapp.utils.ShareMessengerImp
import melrolio.suamusicaapp.utils.ShareNativeImp
import melrolio.suamusicaapp.utils.ShareTwitterImp
import melrolio.suamusicaapp.utils.ShareWhatsappImp
import melrolio.suamusicaapp.view.OnPlayerListener
import melrolio.suamusicaapp.view.PlayerFragmentView

class PlayerFragment : BaseFragment(), SeekBar.OnSeekBarChangeListener, PlayerFragmentView {
    /**
     * Title, artist and cover are first read from the fragment arguments in onCreate.
     * showMusicInfo overwrites them on each track change.
     */
    private var songTitle: String? = null
    private var artistName: String? = null
    private var coverUrl: String? = null
    /**
     * Set only in onAttach, and only when the host implements OnPlayerListener. With any other
     * host, the first read in onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var onPlayerListener: OnPlayerListener
    private lateinit var playPauseButton: ImageButton
    private lateinit var bottomSheetButton: ImageButton
    private lateinit var nextButton: ImageButton
    private lateinit var prevButton: ImageButton
    private lateinit var shuffleButton: ImageButton
    private lateinit var repeatButton: ImageButton
    private lateinit var seekMusic: SeekBar
    private lateinit var titleMusicPlayer: TextView
    private lateinit var artistNamePlayer: TextView
    private lateinit var pagerMusic: ViewPager
    private lateinit var currentTimeText: TextView
    private lateinit var durationText: TextView
    @Inject
    lateinit var playerControlPresenter: PlayerControlPresenter
    private lateinit var imagePagerAdapter: ImagePagerAdapter
    @Inject
    lateinit var shareFacebook: ShareFacebookImp
    @Inject
    lateinit var shareWhatsapp: ShareWhatsappImp
    @Inject
    lateinit var shareInstagram: ShareInstagramImp
    @Inject
    lateinit var shareTwitter: ShareTwitterImp
    @Inject
    lateinit var shareMessenger: ShareMessengerImp
    @Inject
    lateinit var shareNative: ShareNativeImp
    private lateinit var shareFacebookButton: View
    private lateinit var shareTwitterButton: View
    private lateinit var shareMessengerButton: View
    private lateinit var shareWhatsappButton: View
    private lateinit var shareNativeButton: View
    private val trackerName = "Player"
    /**
     * Held so onDestroyView can stop connection events from touching views that no longer exist.
     */
    private var connectionSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because playerControlPresenter is a lateinit
        // filled by this call.
        MelroLioApplication.getComponent().inject(this)
        arguments?.let {
            songTitle = it.getString(TITLE_KEY)
            artistName = it.getString(ARTIST_KEY)
            coverUrl = it.getString(COVER_KEY)
        }
        playerControlPresenter.attachView(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_player, container, false)
    }

    /**
     * Every id must exist in fragment_player, since each lookup is forced with !!. The presenter
     * bindings come last so that their first emissions find the views and the adapter already set
     * up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bottomSheetButton = view.findViewById<ImageButton>(R.id.bottomsheet_player_imagebutton)!!
        pagerMusic = view.findViewById<ViewPager>(R.id.music_item_player_viewpager)!!
        titleMusicPlayer = view.findViewById<TextView>(R.id.name_song_player_textview)!!
        artistNamePlayer = view.findViewById<TextView>(R.id.artist_name_player_textview)!!
        currentTimeText = view.findViewById<TextView>(R.id.current_time_player_textview)!!
        durationText = view.findViewById<TextView>(R.id.time_player_textview)!!
        playPauseButton = view.findViewById<ImageButton>(R.id.play_pause_player_imagebutton)!!
        nextButton = view.findViewById<ImageButton>(R.id.next_player_imagebutton)!!
        prevButton = view.findViewById<ImageButton>(R.id.prev_player_imagebutton)!!
        shuffleButton = view.findViewById<ImageButton>(R.id.shuffle_player_imagebutton)!!
        repeatButton = view.findViewById<ImageButton>(R.id.repeat_player_imagebutton)!!
        seekMusic = view.findViewById<SeekBar>(R.id.progress_music_player_seekbar)!!
        // Registering this fragment routes seek bar drags to onProgressChanged and the touch
        // callbacks below.
        seekMusic.setOnSeekBarChangeListener(this)
        shareFacebookButton = view.findViewById<View>(R.id.btnShareFacebook)!!
        shareMessengerButton = view.findViewById<View>(R.id.btnShareMessenger)!!
        shareTwitterButton = view.findViewById<View>(R.id.btnShareTwitter)!!
        shareWhatsappButton = view.findViewById<View>(R.id.btnShareWhatsapp)!!
        shareNativeButton = view.findViewById<View>(R.id.btnShareNative)!!
        bindViews()
        playerControlPresenter.bindMusic(onPlayerListener.observeCurrentMusic(), onPlayerListener)
        playerControlPresenter.bindCurrentTime(onPlayerListener.observeProgress())
        playerControlPresenter.bindUpdateState(onPlayerListener.observeRefresh(), onPlayerListener)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnPlayerListener) {
            onPlayerListener = context
        }
    }

    private fun bindViews() {
        updateArguments()
        configViewPager()
        // Each time the service connection event changes value, the covers are reloaded from the
        // host's current list. The pager is then put back on the host's current index, or page 0
        // when there is none. distinctUntilChanged drops repeated identical events, so the pager
        // is not rebuilt for no change. The subscription is made on the io scheduler, and results
        // are delivered on the main thread because they touch views.
        connectionSubscription = MusicServiceHandleState.instance.connectionEvent.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(Action1 {
                    imagePagerAdapter.setMusicFiles(onPlayerListener.musicList())
                    imagePagerAdapter.notifyDataSetChanged()
                    pagerMusic.adapter = imagePagerAdapter
                    setCurrentPage(onPlayerListener.getCurrentIndex() ?: 0)
                }, Action1 { Timber.e(it) })

        // A null playing state means the host has nothing to report yet. The buttons then keep
        // their layout icons instead of being forced to paused, shuffle off and repeat off.
        if (onPlayerListener.isPlaying() != null) {
            updateControls()
        }
        setClickListeners()
        playerControlPresenter.updateQueue(onPlayerListener)
    }

    /**
     * The play, shuffle and repeat toggles go through the presenter. Next and previous call the
     * host directly.
     */
    private fun setClickListeners() {
        shareWhatsappButton.setOnClickListener { shareOnWhatsapp() }
        shareTwitterButton.setOnClickListener { shareOnTwitter() }
        shareMessengerButton.setOnClickListener { shareOnMessenger() }
        shareFacebookButton.setOnClickListener { shareOnFacebook() }
        shareNativeButton.setOnClickListener { shareOnNative() }
        bottomSheetButton.setOnClickListener { onShowOptionsClicked() }
        playPauseButton.setOnClickListener { playerControlPresenter.togglePlayPause(onPlayerListener) }
        shuffleButton.setOnClickListener { playerControlPresenter.toggleShuffle(onPlayerListener) }
        repeatButton.setOnClickListener { playerControlPresenter.toggleRepeat(onPlayerListener) }
        nextButton.setOnClickListener { onPlayerListener.nextMusic() }
        prevButton.setOnClickListener { onPlayerListener.previousMusic() }
    }

    /**
     * The bundle is replaced only when the host has a current track. With no track, the arguments
     * from create are kept. The title has its .mp3 extension stripped, the same way create does
     * it.
     */
    private fun updateArguments(){
        val args = Bundle()
        onPlayerListener.currentMusic()?.let{ music ->
            args.putString(TITLE_KEY, music.name()?.removeMp3Extension())
            args.putString(ARTIST_KEY, music.artistName())
            args.putString(COVER_KEY, music.coverUrl())
            arguments = args
        }
    }

    /**
     * The share and the tracking event both need a current track. The share itself is skipped when
     * the fragment has no activity, but the event is still tracked.
     */
    fun shareOnTwitter() {
        onPlayerListener.currentMusic()?.let { music ->
            activity?.let { shareTwitter.shareMusicFile(music, it) }
            trackShare("twitter")
        }
    }

    fun shareOnWhatsapp() {
        onPlayerListener.currentMusic()?.let { music ->
            activity?.let { shareWhatsapp.shareMusicFile(music, it) }
            trackShare("whatsapp")
        }
    }

    fun shareOnMessenger() {
        onPlayerListener.currentMusic()?.let { music ->
            activity?.let { shareMessenger.shareMusicFile(music, it) }
            trackShare("messenger")
        }
    }

    /**
     * Unlike the other targets, Facebook sharing first checks isNetworkAvailable. When offline, it
     * shows a long Snackbar anchored on the cover pager instead.
     */
    fun shareOnFacebook() {
        if (isNetworkAvailable) {
            onPlayerListener.currentMusic()?.let { music ->
                activity?.let { shareFacebook.shareMusicFile(music, it) }
                trackShare("facebook")
            }
        } else {
            Snackbar.make(pagerMusic, getString(R.string.dont_share_in_instagram_without_network), Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * trackShare is called even when nothing was shared. It records nothing unless a current track
     * exists.
     */
    fun shareOnNative() {
        onPlayerListener.currentMusic()?.let { music ->
            activity?.let { shareNative.shareMusicFile(music, it) }
        }
        trackShare("native")
    }

    /**
     * Each event is filed under the "Player" category, with action "Share <source>" and the track
     * id as label, for example "Share whatsapp".
     */
    private fun trackShare(source: String) {
        onPlayerListener.currentMusic()?.let {
            compositeTracker.track(CompositeTracker.EventBuilder()
                    .setCategory(trackerName)
                    .setAction("Share $source")
                    .setLabel(it.id())
                    .build())
        }
    }

    /**
     * The sheet gets the current track and one callback per option. The album, profile and
     * playlist callbacks are the private open methods below. Downloadability comes from the track,
     * and setEnabled receives null when there is none. The sheet is shown only when an activity is
     * attached, but the options click is tracked either way, with a null label when no track is
     * current.
     */
    private fun onShowOptionsClicked() {
        val bottomSheet = PlayerOptionsBottomSheet().apply {
            musicFile = onPlayerListener.currentMusic()
            onDownloadClick = { onPlayerListener.downloadMusic(it) }
            onAlbumClick = this@PlayerFragment::openAlbumPage
            onProfileClick = this@PlayerFragment::openProfile
            onAddPlaylistClick = this@PlayerFragment::openPlaylists
            setEnabled(onPlayerListener.currentMusic()?.isDownloadable())
        }
        activity?.let {
            bottomSheet.show(it.supportFragmentManager, "MusicOptionsBottomSheet")
        }
        compositeTracker.track(CompositeTracker.EventBuilder()
                .setCategory(trackerName)
                .setAction("Click Player Options")
                .setLabel(onPlayerListener.currentMusic()?.id())
                .build())
    }

    /**
     * A null track still starts AlbumPageActivity, with a null "id" extra.
     */
    private fun openAlbumPage(musicFile: MusicFile?) {
        val intent = Intent(activity, AlbumPageActivity::class.java)
        intent.putExtra("id", musicFile?.albumId())
        startActivity(intent)
    }

    private fun openProfile(musicFile: MusicFile?) {
        val intent = Intent(activity, ProfileActivity::class.java)
        intent.putExtra("userid", musicFile?.ownerId())
        intent.putExtra("username", musicFile?.artistName())
        startActivity(intent)
    }

    /**
     * Passes both the track id and its album id, under the extra keys "musicaIdSelecionada" and
     * "cdId".
     */
    private fun openPlaylists(musicFile: MusicFile?) {
        val intent = Intent(activity, PlaylistsActivity::class.java)
        intent.putExtra("musicaIdSelecionada", musicFile?.id())
        intent.putExtra("cdId", musicFile?.albumId())
        startActivity(intent)
    }

    /**
     * Side padding of 15% of the screen width, together with clipToPadding false, lets the
     * neighbouring covers peek in. For a 1080 px wide screen the padding is 162 px on each side.
     * All pager setup, including the adapter, happens only while a context is available.
     */
    private fun configViewPager() {
        val screenSize = resources.displayMetrics.widthPixels
        val pagerPadding = (screenSize * 0.15).toInt()

        context?.let { ctx ->
            pagerMusic.offscreenPageLimit = 3
            pagerMusic.clipToPadding = false
            pagerMusic.pageMargin = dpToPx(ctx, 7f)
            pagerMusic.setPadding(pagerPadding, 0, pagerPadding, 0)
            // At a density of 3.0, this gives 345 px, and the page margin above gives 21 px.
            val translation = dpToPx(ctx, 115f)

            // Swiping the cover pager skips to the next or previous track
            pagerMusic.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // getCurrentIndex yields the listener's current index. A page left of it skips
                // back and a page right of it skips forward, one track each time whatever the
                // distance. Selecting the current index does nothing, so setCurrentPage from
                // showMusicInfo causes no skip.
                override fun onPageSelected(position: Int) {
                    val current = onPlayerListener.getCurrentIndex()
                    current?.let { curr ->
                        when {
                            curr > position -> onPlayerListener.previousMusic()
                            curr < position -> onPlayerListener.nextMusic()
                            else -> {}
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })

            // Shrinks and shifts each cover by its distance from the pager's center
            pagerMusic.setPageTransformer(true, ViewPager.PageTransformer { page, _ ->
                val amountToScroll = page.left - pagerMusic.scrollX
                val parentWidth = pagerMusic.measuredWidth + pagerPadding * 2
                val childWidth = page.measuredWidth + pagerPadding * 2
                val centerOffset = (childWidth / 2 - parentWidth / 2)
                val scrollXOffset = (amountToScroll + centerOffset) * 0.18f / pagerMusic.measuredWidth
                val scaleFactor = 1 - Math.abs(scrollXOffset)
                // Transforms are applied only while the offset magnitude is below 1, which is
                // about 6000 px from the centre in the example above. Farther pages keep whatever
                // transform they last had.
                if (scaleFactor > 0) {
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                    page.translationX = -translation * scrollXOffset
                }
            })

            // The adapter is built from the host's list at setup time. Later changes arrive
            // through setMusicList or the connection subscription.
            imagePagerAdapter = ImagePagerAdapter(childFragmentManager, onPlayerListener.musicList())
            pagerMusic.adapter = imagePagerAdapter
        }

    }

    /**
     * A null state counts as off. Repeat-all wins over loop when both are true, so the button
     * shows only one of the three repeat states.
     */
    override fun updateControls() {
        val isPlaying = onPlayerListener.isPlaying()
        val isShuffling = onPlayerListener.isShuffling()
        val isRepeating = onPlayerListener.isRepeating()
        val isLoop = onPlayerListener.isLooping()
        when(isPlaying){
            true -> showPlaying()
            else -> showPaused()
        }
        when(isShuffling){
            true -> showShuffleOn()
            else -> showShuffleOff()
        }
        when {
            isRepeating == true -> showRepeatAll()
            isLoop == true -> showRepeatOne()
            else -> showRepeatOff()
        }
    }

    override fun showRepeatOne() {
        repeatButton.setImageResource(R.drawable.ic_repeat_one_white_24dp)
    }

    override fun showRepeatAll() {
        repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp)
    }


    override fun showRepeatOff() {
        repeatButton.setImageResource(R.drawable.ic_repeat_off_white_24dp)
    }

    override fun showShuffleOn() {
        shuffleButton.setImageResource(R.drawable.ic_shuffle_white_24dp)
    }

    override fun showShuffleOff() {
        shuffleButton.setImageResource(R.drawable.ic_shuffle_grey_24dp)
    }

    override fun showPlaying() {
        playPauseButton.setImageResource(R.drawable.ic_pause_player_24)
    }

    override fun showPaused() {
        playPauseButton.setImageResource(R.drawable.ic_play_player_24)
    }

    override fun showDuration(durationTimeSong: String) {
        durationText.text = durationTimeSong
    }

    override fun setSeekProgress(progress: Int) {
        seekMusic.progress = progress
    }

    override fun showCurrentTime(currentTimeSong: String) {
        currentTimeText.text = currentTimeSong
    }

    /**
     * Seek changes are forwarded only when the host reports a duration. The duration is widened to
     * Long for the presenter, which decides what to do based on fromUser.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        getDuration()?.toLong()?.let {
            playerControlPresenter.updateSeekPosition(seekBar, progress, fromUser, it)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        playerControlPresenter.startSeeking()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        playerControlPresenter.stopSeeking()
    }

    /**
     * Called by the presenter once it has converted the seek bar progress into a playback
     * position.
     */
    override fun seekTo(position: Long) {
        onPlayerListener.seekTo(position)
    }

    /**
     * Reassigning the same adapter after notifying makes the pager reload its pages from the new
     * list.
     */
    override fun setMusicList(musicAlbum: List<MusicFile>?) {
        imagePagerAdapter.setMusicFiles(musicAlbum)
        imagePagerAdapter.notifyDataSetChanged()
        pagerMusic.adapter = imagePagerAdapter
    }

    /**
     * Only the playing icon is set here. The paused state is left to updateControls. Moving the
     * pager to the current index lands on the already-current page, so the page listener does not
     * skip tracks.
     */
    override fun showMusicInfo(music: MusicFile?) {
        songTitle = music?.name()?.removeMp3Extension()
        artistName = music?.artistName()
        coverUrl = music?.coverUrl()
        titleMusicPlayer.text = songTitle
        artistNamePlayer.text = artistName
        if (onPlayerListener.isPlaying() == true){
            showPlaying()
        }
        setCurrentPage(onPlayerListener.getCurrentIndex() ?: 0)
    }

    override fun setCurrentPage(page: Int){
        pagerMusic.currentItem = page
    }

    override fun getDuration() : Int?{
        return onPlayerListener.getDuration()
    }

    /**
     * Unsubscribing before detaching the presenter stops the connection handler from touching
     * views as they are torn down. Clearing the field keeps a later onDestroyView from
     * unsubscribing twice.
     */
    override fun onDestroyView() {
        connectionSubscription?.unsubscribe()
        connectionSubscription = null
        playerControlPresenter.detachView()
        super.onDestroyView()
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 7 dp at a density of
     * 3.0 is 21.5, which becomes 21.
     */
    private fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    companion object {
        // These argument keys are shared by create, onCreate and updateArguments, so all three
        // read and write the same bundle entries.
        val TITLE_KEY = "TITLE_MUSIC"
        val ARTIST_KEY = "ARTIST_NAME"
        val COVER_KEY = "PATH_IMAGE"
        private const val SEEK_STEP_RATIO = 0.3f

        // A null track produces a fragment whose title, artist and cover arguments are all null.
        // The fields stay null until showMusicInfo runs.
        fun create(musicFile: MusicFile?): PlayerFragment {
            val args = Bundle().apply {
                putString(TITLE_KEY, musicFile?.name()?.removeMp3Extension())
                putString(ARTIST_KEY, musicFile?.artistName())
                putString(COVER_KEY, musicFile?.coverUrl())
            }
            val playerFragment = PlayerFragment()
            playerFragment.arguments = args
            return playerFragment
        }
    }
}
