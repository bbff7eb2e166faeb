/*
 * Drives the create and edit playlist dialog: each save reads the dialog type, name, image file
 * and ids from the attached view, chains RemoteRepository calls into one Rx stream, and reports
 * progress, results and errors back to the view. attachView must run before any other call, since
 * every path reads the lateinit view. An edit renames first, then uploads an image and links its
 * key and bucket to the playlist; a create does the same after making the playlist. Work runs on
 * the io scheduler, results reach the view on the main thread, and each Subscription is kept in a
 * field and added to subscriptions.
 */
package melrolio.suamusicaapp.presenter

import android.os.Handler
import android.os.Looper
import android.util.Log

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import okhttp3.RequestBody

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import melrolio.suamusicaapp.entities.response.ResponseImagePlaylist
import melrolio.suamusicaapp.entities.response.ResponsePlaylist
import melrolio.suamusicaapp.repository.RemoteRepository
import melrolio.suamusicaapp.ui.custom.dialog.EditCreatePlaylistDialog
import melrolio.suamusicaapp.utils.CompositeTracker
import melrolio.suamusicaapp.view.PlaylistDialogFragmentView

class PlaylistDialogPresenterImp @Inject constructor(private val remoteRepository: RemoteRepository,
                                                     private val compositeTracker: CompositeTracker) : RxPresenter(), PlaylistDialogPresenter {

    @Suppress("ObjectPropertyName")
    object SCREEN_NAME{
        val screenName = "My Playlists"
        private const val emptyValue = ""
    }

    /**
     * Set only by attachView; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var view: PlaylistDialogFragmentView
    /**
     * The latest create and edit streams, passed to replaceSubscription before a new stream of the
     * same kind starts.
     */
    private var createSubscription: Subscription? = null
    private var editSubscription: Subscription? = null

    override fun attachView(view: PlaylistDialogFragmentView) {
        this.view = view
    }

    override fun loadFirstPage() {
        applyDialogState()
    }

    private fun applyDialogState() {
        // Edit dialogs show the edit texts and the current name; any other type shows the create
        // texts.
        if (view.dialogType == EditCreatePlaylistDialog.TYPE.getEditValue()) {
            view.showEditState()
        } else {
            view.showCreateState()
        }
    }

    /**
     * Pausing leaves any in-flight create or edit stream to clearSubscriptions.
     */
    override fun onPause() {
        clearSubscriptions()
    }

    /**
     * An edit with neither a new name nor a new image makes no request and reports the edit at
     * once.
     */
    override fun save() {
        if (view.dialogType == EditCreatePlaylistDialog.TYPE.getEditValue()) {
            when {
                // isNameChanged is checked first because the title edit also uploads the image when
                // hasNewImage is true; the image-only path runs only when the name is unchanged.
                view.isNameChanged -> updateTitlePlaylist()
                view.hasNewImage -> updateImagePlaylist()
                else -> view.onPlaylistEdited()
            }
        } else {
            createPlaylist()
        }
    }

    /**
     * Uploads the image, then links the returned key and bucket to the view's playlist, holding
     * that response 500 ms before its status check. If buildRequestBody gives null, the upload
     * stream is empty, so the stream completes with onSaveSuccess only and onPlaylistEdited is
     * never called.
     */
    private fun updateImagePlaylist() {
        replaceSubscription(editSubscription)

        trackEditPlaylist()

        // Non-200 responses are raised as errors, so the stream does not complete.
        editSubscription = createImageUploadObservable()
                .map { response -> if (response.status == 200) response else throw Throwable("Erro ao processar imagem.") }
                .flatMap { response -> requestPlaylistEditForView(response.key, response.bucket) }
                .delay(500, TimeUnit.MILLISECONDS)
                .map { response -> if (response.status == 200) response else throw Throwable("Erro ao processar imagem.") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { _ -> view.onPlaylistEdited() }, { e -> view.showError(e) }) {
                    view.onSaveSuccess()
                }
        subscriptions.add(editSubscription)
    }

    private fun updateTitlePlaylist() {
        replaceSubscription(editSubscription)

        trackEditPlaylist()

        // A non-200 rename stops the chain before any upload. With hasNewImage, the rename
        // response is swapped for the upload response, and only a ResponseImagePlaylist leads to
        // the image-edit request, so a plain rename passes the later status checks unchanged.
        editSubscription = createTitleEditObservable()
                .map { response -> if (response.status == 200) response else throw Throwable("Erro ao renomear playlist.") }
                .flatMap { response -> if (view.hasNewImage) createImageUploadObservable() else Observable.just(response) }
                .map { response -> if (response.status == 200) response else throw Throwable("Erro ao processar imagem.") }
                .flatMap { response -> if (response is ResponseImagePlaylist) requestPlaylistEditForView(response.key, response.bucket) else Observable.just(response) }
                .map { response -> if (response.status == 200) response else throw Throwable("Erro ao processar imagem.") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { _ -> view.onPlaylistEdited() }, { e -> view.showError(e) }) {
                    view.onSaveSuccess()
                }

        subscriptions.add(editSubscription)
    }

    /**
     * Builds a multipart map with one entry for the image. When the view gives no request body it
     * returns an empty stream, which ends the caller's chain without a value.
     */
    private fun createImageUploadObservable(): Observable<ResponseImagePlaylist> {
        val file = view.getImageFile()
        val request = view.buildRequestBody()

        return if (request != null) {
            val map = HashMap<String, RequestBody>()
            Log.d("name file image", file?.name.toString())
            // The multipart part name also carries the file name
            map.put("image\"; filename=\"" + file?.name, request)

            remoteRepository.uploadPlaylistImage(map)
        } else {
            Observable.empty()
        }
    }

    private fun createTitleEditObservable(): Observable<ResponsePlaylist> =
            remoteRepository.updatePlaylist(view.getUserId(), view.getName(), view.getPlaylistId())

    /**
     * Uses the view's playlist id; createPlaylist instead passes the id of the playlist it has
     * just created.
     */
    private fun requestPlaylistEditForView(key: String, bucket: String): Observable<ResponsePlaylist> = requestPlaylistEdit(key, bucket, view.getPlaylistId())

    private fun requestPlaylistEdit(key: String, bucket: String, playlistId: String): Observable<ResponsePlaylist> =
            remoteRepository.updatePlaylistImage(view.getUserId(), playlistId, key, bucket)



    private fun createPlaylist() {
        replaceSubscription(createSubscription)

        trackCreatePlaylist()

        view.showProgressMessage("Criando playlist...")
        // Written inside the first flatMap on the io thread and read in onNext on the main thread;
        // it stays empty unless creation returned 200.
        var playlistId = ""
        // Only errors with a message reach showCreateError, and those built in this chain always
        // carry one. On success the view gets the new playlistId, then onSaveSuccess on
        // completion.
        createSubscription = remoteRepository.createPlaylist(view.getUserId(), view.getName())
            .flatMap { response ->
                if (response.status == 200) {
                    playlistId = response.plid
                    // The flatMap runs on the io scheduler, so progress messages are posted to the
                    // main looper before touching the view.
                    Handler(Looper.getMainLooper()).post {
                        view.showProgressMessage("Playlist criada, iniciando upload da foto...")
                    }
                    Observable.just(response)
                } else {
                    // Maps the server status to a user message, e.g. 203 means the title already
                    // exists; any unlisted status gets the generic retry message.
                    val message = when(response.status) {
                        203 -> "Titulo de playlist já existente."
                        202 -> "Titulo não enviado ou menos de 4 caracteres."
                        204 -> "Erro ao renomear playlist."
                        else -> "Erro ao criar playlist. Por favor, tente novamente."
                    }
                    Observable.error(Throwable(message))
                }
            }
            .flatMap { response -> if (view.hasNewImage) createImageUploadObservable() else Observable.just(response) }
            .flatMap { response ->
                if (response.status == 200 ){
                    Handler(Looper.getMainLooper()).post {
                        view.showProgressMessage("Salvando foto...")
                    }
                    Observable.just(response)
                } else {
                    // From this step on the playlist already exists, so the failure messages say
                    // it was created.
                    Observable.error(Throwable("Erro ao processar imagem, mas sua playlist foi criada com sucesso."))
                }
            }
            .flatMap { response -> if (response is ResponseImagePlaylist) requestPlaylistEdit(response.key, response.bucket, playlistId) else Observable.just(response) }
            .flatMap { response ->
                if(response.status != 200){
                    Observable.error<ResponsePlaylist>(Throwable("Erro ao processar imagem, mas sua playlist foi criada com sucesso."))
                } else{
                    Observable.just(response)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { _ ->
                view.onPlaylistCreated(playlistId)
            }, { e ->
                e.message?.let { message -> view.showCreateError(message) }
            }) {
                view.onSaveSuccess()
            }

        subscriptions.add(createSubscription)
    }

    /**
     * Both tracking methods label the event with the view's current name and send it before the
     * request starts.
     */
    private fun trackCreatePlaylist(){
         compositeTracker.track(
             CompositeTracker.EventBuilder()
                 .setCategory(SCREEN_NAME.screenName)
                 .setAction("Create New Playlist")
                 .setLabel(view.getName())
                 .build())
    }

    private fun trackEditPlaylist(){
        compositeTracker.track(
            CompositeTracker.EventBuilder()
                .setCategory(SCREEN_NAME.screenName)
                .setAction("Edit New Playlist")
                .setLabel(view.getName())
                .build())
    }

}
