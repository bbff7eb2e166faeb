/*
 * Declares the Retrofit endpoints of the older backend as RxJava Observables, mostly form-encoded
 * POSTs to PHP scripts. Every method except the streaming download and the multipart upload
 * carries a chave field that the caller must supply. Each subscription to a returned Observable
 * sends its own request. Several names are overloaded across different scripts, and several
 * methods post to the same script, so the name alone does not fix the URL or the response type.
 */
package melrolio.suamusicaapp.remote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.entities.Highlights;
import melrolio.suamusicaapp.entities.MappedLink;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.entities.PreSearchResult;
import melrolio.suamusicaapp.entities.ProfileListItem;
import melrolio.suamusicaapp.entities.ProtectedArtist;
import melrolio.suamusicaapp.entities.Suggestion;
import melrolio.suamusicaapp.entities.TrendingAlbum;
import melrolio.suamusicaapp.entities.UserInfo;
import melrolio.suamusicaapp.entities.response.CdsInfoResponse;
import melrolio.suamusicaapp.entities.response.FCMResponse;
import melrolio.suamusicaapp.entities.response.FollowResponse;
import melrolio.suamusicaapp.entities.response.IsFollowingResponse;
import melrolio.suamusicaapp.entities.response.MyPlaylistsResponse;
import melrolio.suamusicaapp.entities.response.NewAccountResponse;
import melrolio.suamusicaapp.entities.response.PlaylistTab;
import melrolio.suamusicaapp.entities.response.Response;
import melrolio.suamusicaapp.entities.response.ResponseImagePlaylist;
import melrolio.suamusicaapp.entities.response.ResponsePlaylist;
import melrolio.suamusicaapp.entities.response.SearchResponse;
import melrolio.suamusicaapp.entities.response.UserLoginResponse;

public interface MelroLioApi {

    @FormUrlEncoded
    @POST("newapi/json_loginFB.php")
    Observable<UserLoginResponse> facebookUserLogin(@Field(value = "fbid") String fbid, @Field(value = "token") String token, @Field("chave") String chave);

    /**
     * Returns the same UserLoginResponse type as facebookUserLogin, so one parser serves both
     * sign-in paths.
     */
    @FormUrlEncoded
    @POST("newapi/json_login.php")
    Observable<UserLoginResponse> userLogin(@Field(value = "username") String username, @Field(value = "senha") String senha, @Field("chave") String chave);

    /**
     * The parameter search_term goes out under the field name termo, because the annotation sets
     * the name sent to the server, not the Java parameter name.
     */
    @FormUrlEncoded
    @POST("newapi/json_Presearch.php")
    Observable<PreSearchResult> preSearch(@Field(value = "uid") String uid, @Field(value = "termo") String search_term, @Field("chave") String chave);

    /**
     * Int fields such as act are sent as decimal text, so act 1 becomes act=1 in the body.
     */
    @FormUrlEncoded
    @POST("newapi/json_pushstats.php")
    Observable<FCMResponse> receiveFCMMessage(@Field(value = "uid") String uid, @Field(value = "pushid") String pushid, @Field(value = "imei") String imei, @Field(value = "act") int act, @Field("chave") String chave);

    /**
     * Posts to a different script than receiveFCMMessage but with the same field layout, with
     * token in place of pushid and the same FCMResponse result.
     */
    @FormUrlEncoded
    @POST("newapi/json_pushinfo.php")
    Observable<FCMResponse> sendFCMToken(@Field(value = "uid") String uid, @Field(value = "token") String token, @Field(value = "imei") String imei, @Field(value = "act") int act, @Field("chave") String chave);

    /**
     * Paging uses only the page number the caller passes, with no default applied here, so the
     * caller tracks which page comes next.
     */
    @FormUrlEncoded
    @POST("newapi/json_cdsUser.php")
    Observable<CdsInfoResponse> getAlbumProfile(@Field(value = "userid") String userid, @Field(value = "page") int page, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("newapi/json_myplaylists.php")
    Observable<MyPlaylistsResponse> getMyPlaylists(@Field(value = "userid") String userid, @Field(value = "page") int page, @Field("chave") String chave);


    /**
     * follow is a String sent as given; passing null leaves it out of the body.
     */
    @FormUrlEncoded
    @POST("newapi/json_playUser.php")
    Observable<Playlist> getPlaylistInfo(@Field(value = "plid") String playlistId, @Field(value = "follow") String follow, @Field("chave") String chave);

    /**
     * With a Void result, Retrofit discards the response body, so subscribers learn only whether
     * the call succeeded.
     */
    @FormUrlEncoded
    @POST("newapi/json_plays.php")
    Observable<Void> countPlay(@Field(value = "arqjson") String arqjson, @Field(value = "id") String id, @Field(value = "arqid") String arqid, @Field(value = "plid") String plid, @Field(value = "uid") String uid, @Field(value = "offline") String offline, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("newapi/json_down.php")
    Observable<Void> countDownload(@Field(value = "cdid") String cdid, @Field(value = "arqid") String arqid, @Field(value = "plid") String plid, @Field(value = "uid") String uid, @Field("chave") String chave);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * Two overloads post to the same script: this one sends no fbid field, while the next adds
     * fbid before chave.
     */
    @FormUrlEncoded
    @POST("newapi/json_cadastro.php")
    Observable<NewAccountResponse> newAccountLogin(@Field(value = "username") String username, @Field(value = "email") String email, @Field(value = "senha") String senha, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("newapi/json_cadastro.php")
    Observable<NewAccountResponse> newAccountLogin(@Field(value = "username") String username, @Field(value = "email") String email, @Field(value = "senha") String senha, @Field(value = "fbid") String fbid, @Field("chave") String chave);

    /**
     * Sends eleven fields, with tipo_de_conta, estado, cidade and gender typed as ints, so callers
     * pass numeric codes rather than text.
     */
    @FormUrlEncoded
    @POST("newapi/json_completa.php")
    Observable<NewAccountResponse> completeAccount(@Field(value = "userid") String userid, @Field(value = "nome") String nome, @Field(value = "nascimento") String nascimento, @Field(value = "fbid") String fbid, @Field(value = "twitter") String twitter, @Field(value = "instagram") String instagram, @Field(value = "tipo_de_conta") int tipo_de_conta, @Field (value = "estado") int estado, @Field(value = "cidade") int cidade, @Field(value = "gender") int gender, @Field("chave") String chave);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL, unlike the relative newapi paths above.
     */
    @FormUrlEncoded
    @POST("/newapi/json_link.php")
    Observable<MappedLink> mapLink(@Field(value = "link") String link, @Field("chave") String chave);

    /**
     * Parses a bare JSON array straight into List<News>, unlike the search calls, whose results
     * come wrapped in SearchResponse.
     */
    @FormUrlEncoded
    @POST("/newapi/json_getNoticias.php")
    Observable<List<News>> getNews(@Field(value = "page") int page, @Field(value = "uid") String uid, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("/newapi/json_noticia.php")
    Observable<News> getNewsById(@Field(value = "id") String id, @Field(value = "platform") int platform, @Field("chave") String chave);

    /**
     * exclude and catid are Strings, and passing null omits them from the form body.
     */
    @FormUrlEncoded
    @POST("newapi/json_recomendados.php")
    Observable<List<Suggestion>> getSuggestions(@Field(value = "type") String type, @Field(value = "exclude") String exclude, @Field(value = "catid") String catid, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("newapi/json_getLateral.php")
    Observable<UserInfo> getUserMenuInfo(@Field(value = "userid") String userId, @Field("chave") String chave);

    /**
     * The body is discarded for a Void result, so a follow or unfollow counts as done when the
     * Observable completes without error.
     */
    @FormUrlEncoded
    @POST("/newapi/json_actFollow.php")
    Observable<Void> followUnfollow(@Field(value = "userid") String userId, @Field(value = "follow") String followedId, @Field(value = "act") String action, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("/newapi/json_getFollow.php")
    Observable<FollowResponse> getFollowFollowing(@Field(value = "uid") String uid, @Field(value = "qtd") int qty, @Field(value = "type") int type, @Field(value = "perfil") String profileId, @Field(value = "exclude") String exclude, @Field("chave") String chave);

    /**
     * The three search calls share uid, page and termo but post to separate scripts, and only
     * searchAlbums adds a sort field.
     */
    @FormUrlEncoded
    @POST("/newapi/json_searchPerfilNew.php")
    Observable<SearchResponse<ProfileListItem>> searchProfiles(@Field(value = "uid") String uid, @Field(value = "page") int page, @Field(value = "termo") String keywords, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("/newapi/json_searchNoticia.php")
    Observable<SearchResponse<News>> searchNews(@Field(value = "uid") String uid, @Field(value = "page") int page, @Field(value = "termo") String keywords, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("/newapi/json_searchAlbum.php")
    Observable<SearchResponse<Album>> searchAlbums(@Field(value = "uid") String uid, @Field(value = "page") int page, @Field(value = "termo") String keywords, @Field(value = "sort") String sort, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("/newapi/json_getPerfisDestaque.php")
    Observable<List<ProfileListItem>> listTrendingProfiles(@Field(value = "uid") String uid, @Field(value = "qtd") int qty, @Field(value = "exclude") String exclude, @Field("chave") String chave);

    /**
     * Unlike most paged calls here, qtd and page are Strings, so callers format the numbers
     * themselves, while isbig stays an int.
     */
    @FormUrlEncoded
    @POST("/newapi/json_feed.php")
    Observable<List<Feed>> getFeeds(@Field(value = "uid") String uid, @Field(value = "qtd") String qty, @Field(value = "page") String page, @Field(value = "type") String type, @Field(value = "isbig") int isbig, @Field("chave") String chave);

    /**
     * Declared as ArrayList rather than List, so the converter has to produce that concrete type,
     * which Gson does for a JSON array.
     */
    @FormUrlEncoded
    @POST("newapi/json_getPLDestaque.php")
    Observable<ArrayList<PlaylistTab>> getPlaylists(@Field(value = "uid") String uid, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("newapi/json_cd.php")
    Observable<Album> getAlbum(@Field(value = "id") String id, @Field(value = "follow") String follow, @Field("chave") String chave);

    /**
     * Shares its name with the next overload, but that one posts to json_maisBaixados.php with
     * only tipo and page, so the argument count picks the script.
     */
    @FormUrlEncoded
    @POST("/newapi/json_getTops.php")
    Observable<List<TrendingAlbum>> getTrendingAlbums(@Field(value = "tipo") String type, @Field(value = "page") String page, @Field(value = "fullcd") String fullcd, @Field(value = "periodo") String periodo, @Field(value = "catid") String catid, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("/newapi/json_maisBaixados.php")
    Observable<List<TrendingAlbum>> getTrendingAlbums(@Field(value = "tipo") String type, @Field(value = "page") String page, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("/newapi/json_getBlocked.php")
    Observable<ProtectedArtist> getProtectedArtist(@Field(value = "id") String id, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("/newapi/json_slidesNew.php")
    Observable<Highlights> getSlideOfHighlights(@Field(value = "randid") String randid, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("/newapi/json_isFollowing.php")
    Observable<IsFollowingResponse> isFollowing(@Field(value = "uid") String uid, @Field(value = "follow") String follow, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("newapi/json_recSenha.php")
    Observable<Response> recoverPassword(@Field(value = "email") String email, @Field("chave") String chave);

    /**
     * Coordinates go as Strings under lat and long, and the parameter is named longitude because
     * long is a Java keyword.
     */
    @FormUrlEncoded
    @POST("/newapi/json_geo.php")
    Observable<Response> sendLocation(@Field(value = "ip") String ip, @Field(value = "lat") String lat, @Field(value = "long") String longitude, @Field(value = "uid") String uid, @Field("chave") String chave);

    /**
     * Multipart overload in which each map entry becomes one part named by its key, with that
     * RequestBody as content. There is no chave parameter, so any such value has to travel inside
     * the map.
     */
    @Multipart
    @POST("newapi/json_imageUpload.php")
    Observable<ResponseImagePlaylist> imageEditPlaylist(@PartMap Map<String, RequestBody> photo);

    /**
     * Returns the same UserInfo type as getUserMenuInfo but posts to a different script with an
     * extra follow field.
     */
    @FormUrlEncoded
    @POST("newapi/json_perfilUser.php")
    Observable<UserInfo> getUserProfileInfo(@Field(value = "userid") String userId, @Field(value = "follow") String follow, @Field("chave") String chave);

    // actions
    @FormUrlEncoded
    @POST("newapi/json_editPL.php")
    Observable<ResponsePlaylist> editPlaylist(@Field(value = "uid") String uid, @Field(value = "type") int type, @Field(value = "plid") String playlisId, @Field(value = "title") String title, @Field(value = "image") String image, @Field("chave") String chave);

    /**
     * editPlaylist, removePlaylist, the form overload of imageEditPlaylist, titleEditPlaylist and
     * reorderMusicEditPlaylist all post to json_editPL.php. Each sends uid, type and plid, differs
     * only in its extra fields, and takes the type value from the caller every time.
     */
    @FormUrlEncoded
    @POST("newapi/json_editPL.php")
    Observable<ResponsePlaylist> removePlaylist(@Field(value = "uid") String uid, @Field(value = "type") int type, @Field(value = "plid") String playlisId, @Field("chave") String chave);

    /**
     * Sends s3key and s3bucket strings as a form instead of a multipart body, so it reaches a
     * different script than the upload overload of the same name.
     */
    @FormUrlEncoded
    @POST("newapi/json_editPL.php")
    Observable<ResponsePlaylist> imageEditPlaylist(@Field(value = "uid") String uid, @Field(value = "type") int type, @Field(value = "plid") String playlisId, @Field(value = "s3key") String s3key, @Field(value = "s3bucket") String s3bucket, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("newapi/json_editPL.php")
    Observable<ResponsePlaylist> titleEditPlaylist(@Field(value = "uid") String uid, @Field(value = "type") int type, @Field(value = "plid") String playlisId, @Field(value = "title") String title, @Field("chave") String chave);

    /**
     * ordem is a single String, so the caller must encode the whole order into it before the call.
     */
    @FormUrlEncoded
    @POST("newapi/json_editPL.php")
    Observable<ResponsePlaylist> reorderMusicEditPlaylist(@Field(value = "uid") String uid, @Field(value = "type") int type, @Field(value = "plid") String playlisId, @Field(value = "ordem") String ordem, @Field("chave") String chave);

    /**
     * musics is an Iterable, so Retrofit sends one frommusicas=value pair per element. An empty
     * list sends none, and a null list omits the field.
     */
    @FormUrlEncoded
    @POST("newapi/json_actplaylists.php")
    Observable<Response> actPlaylists(@Field(value = "userid") String userId, @Field(value = "title") String title, @Field(value = "new") int listNew, @Field(value = "plid") int plid, @Field(value = "formcdid") int formCdid, @Field(value = "fromplid") int fromPlaylist, @Field(value = "frommusicas") ArrayList<Integer> musics, @Field("chave") String chave);

    /**
     * Uses the same script and the same fields as createEmptyPlaylist below; the two differ only
     * in the type the JSON reply is parsed into.
     */
    @FormUrlEncoded
    @POST("newapi/json_actplaylists.php")
    Observable<Response> createPlaylist(@Field(value = "userid") String userid, @Field(value = "title") String title, @Field(value = "new") int listNew, @Field("chave") String chave);

    @FormUrlEncoded
    @POST("newapi/json_actplaylists.php")
    Observable<ResponsePlaylist> createEmptyPlaylist(@Field(value = "userid") String userid, @Field(value = "title") String title, @Field(value = "new") int listNew, @Field("chave") String chave);
}
