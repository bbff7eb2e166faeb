/*
 * Declares the newer REST endpoints as GETs whose arguments are path segments, each returned as an
 * RxJava Observable. Every path begins with a slash, so Retrofit resolves it from the host root of
 * the base URL. getSuggestions is overloaded to append zero, one or two extra segments.
 */
package melrolio.suamusicaapp.remote;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.Destaque;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.entities.Suggestion;
import melrolio.suamusicaapp.entities.TrendingAlbum;

public interface MelroLioApiV2 {


    @GET("/slides")
    Observable<List<Destaque>> getSlideOfHighlights();

    @GET("/recomendados/{type}")
    Observable<List<Suggestion>> getSuggestions(@Path("type") String type);

    /**
     * Int path values are written as decimal text, so type a with exclude 5 requests
     * /recomendados/a/5.
     */
    @GET("/recomendados/{type}/{exclude}")
    Observable<List<Suggestion>> getSuggestions(@Path("type") String type,
                                                @Path("exclude") int exclude);

    @GET("/recomendados/{type}/{exclude}/{categoryId}")
    Observable<List<Suggestion>> getSuggestions(@Path("type") String type,
                                                @Path("exclude") int exclude,
                                                @Path("categoryId") int categoryId);

    /**
     * The template fixes the segment order: type a, period b and ints 1, 2, 3, 20 give
     * /tops/a/b/1/2/3/20. Retrofit percent-encodes path values, so a slash inside a String becomes
     * %2F.
     */
    @GET("/tops/{type}/{period}/{fullCd}/{page}/{categoryId}/{amount}")
    Observable<List<TrendingAlbum>> getTrendingAlbums(@Path("type") String type,
                                                      @Path("period") String period,
                                                      @Path("fullCd") int fullCd,
                                                      @Path("page") int page,
                                                      @Path("categoryId") int categoryId,
                                                      @Path("amount") int amount);

    @GET("/cd/{cdId}")
    Observable<Album> getAlbum(@Path("cdId") String id);

    @GET("/playlist/{playlistId}")
    Observable<Playlist> getPlaylist(@Path("playlistId") String id);

}
