/*
 * Shows one protected artist's page. It reads the artist id and name from the launching intent and
 * records a screen view and an analytics event. It then fetches the artist through
 * remoteRepository on an IO thread. Back on the main thread it fills in the image, name,
 * description and a track list grouped by album. Tapping a track builds a MusicFile from that
 * track and the stored artist and hands it to playSingleFile. The request subscription is kept so
 * onDestroy can cancel it.
 */
package melrolio.suamusicaapp.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.MusicFile;
import melrolio.suamusicaapp.entities.ProtectedArtist;
import melrolio.suamusicaapp.ui.custom.adapter.ProtectedArtistAlbumsAdapter;
import melrolio.suamusicaapp.ui.custom.adapter.TrackAdapter;
import melrolio.suamusicaapp.ui.custom.etc.CustomLinearLayoutManager;
import melrolio.suamusicaapp.utils.CompositeTracker;

public class ProtectedArtistActivity extends BasePlayerActivity {

    /**
     * Assigned only in bindArtist; playTrack reads the artist's name and image from here, and
     * track clicks come from the adapter built after this assignment.
     */
    private ProtectedArtist artist;
    /**
     * Held so onDestroy can unsubscribe and stop a pending request from touching views after
     * teardown; the null check covers an onCreate that never reached loadArtist.
     */
    private Subscription artistSubscription;

    @BindView(R.id.coordinatorLayout)
    View coordinatorLayout;
    @BindView(R.id.imageViewArtist)
    ImageView imageViewArtist;
    @BindView(R.id.textView_name)
    TextView textViewName;
    @BindView(R.id.textView_description)
    TextView textViewDescription;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.textViewError)
    TextView textViewError;
    @BindView(R.id.miniplayer_placeholder)
    View playerPlaceholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and handed to the base class container, so it
        // must exist before binding below looks up its views.
        super.addToContainer(getLayoutInflater().inflate(R.layout.activity_protected_artist, null));
        // Binding has to come before setupList and loadArtist, which both use the bound fields.
        ButterKnife.bind(this);
        setupList();
        loadArtist();
        // Gives the mini player the placeholder view from this layout to work with.
        getMiniPlayer().setPlayerPlaceholder(playerPlaceholder);
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the pending callbacks, so bindArtist or showError cannot run against a
        // destroyed activity.
        if (artistSubscription != null) {
            artistSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button closes the screen; every other item falls through to the
        // base class.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        finish();
        return true;
    }

    private void loadArtist() {
        // The name extra is used as the title and the tracking label before any network result, so
        // the header shows even if the request fails.
        String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        setActionBarTitle(name);
        trackArtistView(name);

        // Progress is shown on subscribe and hidden when the request ends either way
        artistSubscription = remoteRepository.getProtectedArtist(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showProgress())
                .doOnCompleted(() -> hideProgress())
                .doOnError((Action1<Throwable>) throwable -> hideProgress())
                .subscribe(artist -> bindArtist(artist),
                        throwable -> showError(throwable));
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The progress bar is already hidden by doOnError in loadArtist, so this only logs through the
     * base class and reveals the error text.
     */
    private void showError(Throwable e) {
        super.logError(e);
        textViewError.setVisibility(View.VISIBLE);
    }

    private void trackArtistView(String name) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("Artista Protegido")
                .setAction("View")
                .setLabel(name)
                .build();
        // The screen name joins a fixed category with the artist name, and the event below carries
        // the same name as its label.
        tracker.trackScreen("Artista Protegido " + name);
        tracker.track(event);
    }

    private void setupList() {
        // The list is vertical and not reversed, so section positions computed in bindArtist count
        // from the top.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void bindArtist(ProtectedArtist artist) {
        // Stored before the adapter is built so playTrack can read it when a track is tapped.
        this.artist = artist;
        // NO_STORE keeps the decoded image out of Picasso's memory cache. fit() defers the load
        // until the ImageView has been measured, and centerCrop then fills it.
        Picasso.with(this)
                .load(artist.getImageUrl())
                .fit()
                .noFade()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .into(imageViewArtist);
        textViewName.setText(artist.getName());
        textViewDescription.setText(artist.getDescription());

        // Flatten all album tracks into one list; each section starts at its album's first track
        List<ProtectedArtist.Track> tracks = new ArrayList<>();
        List<ProtectedArtistAlbumsAdapter.Section> sections = new ArrayList<>();
        for (ProtectedArtist.Album album : artist.getAlbums()) {
            // Each section starts at the track count so far, before this album's tracks are added.
            // For albums of 3 and 2 tracks, sections start at 0 and 3 over a 5-track list. An
            // album with no tracks gets a section at the same index as the next one.
            sections.add(new ProtectedArtistAlbumsAdapter.Section(tracks.size(),
                    album.getName(), album.getYear()));

            for (ProtectedArtist.Track track : album.getTracks()) {
                // Links each track back to its album so playTrack can read the album id and name.
                track.setAlbum(album);
                tracks.add(track);
            }
        }
        // The adapter holds the flat list; its click callback is playTrack.
        TrackAdapter trackAdapter = new TrackAdapter(this, tracks, this::playTrack);

        // Sized array for toArray, so the list's contents are copied into it.
        ProtectedArtistAlbumsAdapter.Section[] sectionArray = new ProtectedArtistAlbumsAdapter.Section[sections.size()];
        // Wraps the track adapter and inserts header rows using the given section layout and its
        // title and subtitle view ids.
        ProtectedArtistAlbumsAdapter protectedArtistAlbumsAdapter = new ProtectedArtistAlbumsAdapter(this,
                R.layout.section, R.id.section_title, R.id.section_subtitle, trackAdapter);

        protectedArtistAlbumsAdapter.setSections(sections.toArray(sectionArray));
        recyclerView.setAdapter(protectedArtistAlbumsAdapter);
    }

    private void playTrack(ProtectedArtist.Track track) {
        // Builds a YouTube-backed MusicFile from the track's video id and name, the artist's name
        // and image, and the album id and name. This depends on setAlbum having been called in
        // bindArtist.
        MusicFile file = MusicFile.createFromYoutube(track.getVideoId(), artist.getName(),
                track.getName(), artist.getImageUrl(), track.getAlbum().getId(),
                track.getAlbum().getName());

        playSingleFile(file);
    }
}
