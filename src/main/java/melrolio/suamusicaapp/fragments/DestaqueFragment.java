/*
 * Shows highlight slides: the first item becomes a large main image and the rest are laid out two
 * per row in a grid, each image opening its URI through an ACTION_VIEW intent after a tracking
 * event. onCreate picks, from remote config, which repository call supplies the slides;
 * onCreateView inflates the layout, may show a one-time follow-artists prompt and starts the load.
 * showSlides splits the list in storeSlides and then builds the views in bindSlides; empty results
 * and errors fall back to a generic error view.
 */
package melrolio.suamusicaapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.Destaque;
import melrolio.suamusicaapp.entities.Errors;
import melrolio.suamusicaapp.entities.Highlights;
import melrolio.suamusicaapp.extensions.FirebaseRemoteConfigExtensionsKt;
import melrolio.suamusicaapp.ui.activities.BasePlayerActivity;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.custom.adapter.DestaqueAdapter;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.DeviceDimensionsHelper;
import melrolio.suamusicaapp.utils.JSONParser;

import timber.log.Timber;

public class DestaqueFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    JSONParser parser = new JSONParser();
    String currentUri;
    private ArrayList<Destaque> slides;
    private DestaqueAdapter adapter;
    private Destaque mainSlide;
    private ViewGroup rootView;
    private ImageView mainImage;
    private LinearLayout grid;

    private BasePlayerActivity playerActivity;
    private View followContainer;
    private Button followButton;

    private FrameLayout miniplayerPlaceholder;

    /**
     * Read once in onCreate, before onCreateView starts the load, so a config change takes effect
     * only on a later onCreate.
     */
    private boolean useNewConfig;

    public static DestaqueFragment newInstance() {
        return new DestaqueFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parser = new JSONParser();
        useNewConfig = FirebaseRemoteConfigExtensionsKt.isApiV2Enabled(remoteConfig);
    }

    @Override
    public void onResume() {
        updatePlayerPlaceholder();
        super.onResume();
    }

    private void loadHighlights() {
        // Both branches share the same loading and error handling and differ only in the
        // repository call and the handler that receives its result.
        if (useNewConfig) {
            getRemoteRepository().getDestaques()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoading)
                    .doOnCompleted(this::hideLoading)
                    .doOnError((Action1<Throwable>) throwable -> hideLoading())
                    .subscribe(this::onSlidesReceived, this::onError);
        } else {
            getRemoteRepository().getHighlights()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoading)
                    .doOnCompleted(this::hideLoading)
                    .doOnError((Action1<Throwable>) throwable -> hideLoading())
                    .subscribe(this::onHighlightsReceived, this::onError);
        }

    }

    private void onSlidesReceived(List<Destaque> response) {
        // An empty list counts as a failure and shows the error view rather than an empty grid.
        if (response.size() > 0) {
            showSlides(response);
        } else {
            showError();
        }
    }

    private void onHighlightsReceived(Highlights response) {
        if (response.getCount() > 0) {
            showSlides(response.getSlides());
        } else {
            showError();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.grid_layout, container, false);
        grid = rootView.findViewById(R.id.gridDestaques);
        mainImage = rootView.findViewById(R.id.imgPrincipal);
        followContainer = rootView.findViewById(R.id.viewFollowArtistsContainer);
        followButton = rootView.findViewById(R.id.buttonFollowArtists);
        miniplayerPlaceholder = rootView.findViewById(R.id.miniplayer_placeholder);
        // playerActivity stays null when the host is not a BasePlayerActivity, and
        // updatePlayerPlaceholder then does nothing.
        if (getActivity() instanceof BasePlayerActivity) {
            playerActivity = (BasePlayerActivity) getActivity();
        }
        showFollowArtistsPrompt();
        loadHighlights();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions index the grid slides, which exclude the main slide, so position 0 is the
        // second item of the loaded list.
        Destaque slide = adapter.getItem(position);
        if (slide != null) openLink(slide.getUri());
    }

    public void openLink(String uri) {

        try {
            // The "id" query parameter becomes the event label and may be null when absent; the
            // full URI is sent as an attribute. Any exception, such as no app able to handle the
            // intent, is logged instead of crashing.
            Uri parsedUri = Uri.parse(uri);

            String cleanId = parsedUri.getQueryParameter("id");

            CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                    .setCategory("Destaque")
                    .setAction("Item Click")
                    .setLabel(cleanId)
                    .addAttribute("getUri", uri)
                    .build();

            getCompositeTracker().track(event);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            Timber.e(new Exception("Destaques: can't open that link -> "+uri, ex));
        }
    }

    public void onError(final Throwable throwable) {
        showError();
        Crashlytics.logException(throwable);
    }

    public void showError() {
        // Hides the spinner first; exceptions while building the error view, including a null
        // activity after detach, are dropped.
        hideLoading();
        if (rootView != null) {
            RelativeLayout contentView = rootView.findViewById(R.id.fragment_container_principal2);
            LinearLayout errorParent = rootView.findViewById(R.id.fragment_container_principal);

            try {
                Errors.showGenericError(contentView, getActivity().getLayoutInflater(),
                        rootView, 4, errorParent);
            } catch (Exception e) {

            }
        }
    }

    public void showLoading() {
        // rootView is null until onCreateView, so callbacks arriving before then change nothing.
        if (rootView != null)
            rootView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (rootView != null)
            rootView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    public void updatePlayerPlaceholder() {
        // Hides the placeholder only when a mini player is showing, keeping its space as
        // INVISIBLE; otherwise its visibility is left as is.
        if (playerActivity != null && playerActivity.isMiniPlayerVisible()) {
            if (miniplayerPlaceholder != null) miniplayerPlaceholder.setVisibility(View.INVISIBLE);
        }
    }


    public void showSlides(List<Destaque> resultados) {

        try {
            // get(0) throws on an empty list, which lands in the catch and shows the error view;
            // any failure while binding does the same.
            Destaque main = resultados.get(0);
            storeSlides(resultados, main);
            bindSlides();
            hideLoading();
        } catch (Exception e) {
            Timber.d("Erro no destaque: " + e.toString());
            Timber.e(e);
            showError();
        }
    }

    private void bindSlides() {
        if (slides != null) {
            // Item views are built straight from the adapter with a null convertView and added by
            // hand, paired into rows: at an even step the item's own LinearLayout becomes the row,
            // and at an odd step its image is moved into that row. Five slides give rows of items
            // 0 and 1, 2 and 3, then 4 alone.
            adapter = new DestaqueAdapter(getActivity(), 1, slides);

            LinearLayout row = null;
            int countCol = 0;

            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, grid);

                if (countCol == 0) // cria nova coluna
                    row = (LinearLayout) view;

                // measure the device dynamics

                int halfScreenWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getActivity()) / 2f);

                final ImageView profileImg = view.findViewById(R.id.profileImg);

                // The link comes from the clicked image's tag, so DestaqueAdapter must tag
                // profileImg with a non-null value or toString throws.
                profileImg.setOnClickListener(clickedView -> {
                    final String uri = clickedView.getTag().toString();
                    openLink(uri);
                });

                // The width is half the display width minus 10dp, and the height is that divided by
                // 1.5. For example, a 1080px screen at density 3 gives 510 by 340.
                int imageWidth = halfScreenWidth - (int) DeviceDimensionsHelper.convertDpToPixel(10, getActivity());

                profileImg.getLayoutParams().width = imageWidth;
                profileImg.getLayoutParams().height = (int) (imageWidth / 1.5f);

                // The image has to leave its old parent before addView, since a view that already
                // has a parent cannot be added elsewhere.
                if (countCol == 1) { // mexe apenas na segunda imagem
                    ((LinearLayout) view).removeView(profileImg);

                    row.addView(profileImg);
                }

                countCol++;

                // The last item closes a row even when it is alone, so an odd count leaves one
                // single-image row.
                if (countCol == 2 || i == adapter.getCount() - 1) {
                    grid.addView(row);
                    countCol = 0;
                }


            }

            // The main slide's URI is kept in a field that the main image's click listener reads.
            currentUri = mainSlide.getUri();
            mainImage.setOnClickListener(v -> openLink(currentUri));

            final int height = DeviceDimensionsHelper.getDisplayWidth(getActivity());
            // The minimum height equals the display width in pixels, so the main image is at least
            // as tall as the screen is wide before Picasso fills it.
            mainImage.setMinimumHeight(height);
            
            // NO_STORE keeps the loaded bitmap out of Picasso's memory cache; the placeholder
            // shows until loading finishes.
            Picasso.with(getActivity()).load(mainSlide.getImage()).memoryPolicy(MemoryPolicy.NO_STORE).placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(getActivity())).into(mainImage);
        }
    }

    private void storeSlides(List<Destaque> data, Destaque main)
            throws JSONException {

        // The main slide is kept apart and slides holds only items from index 1 on, so it is not
        // repeated in the grid; a one-item list gives an empty grid.
        mainSlide = main;

        slides = new ArrayList<>();

        for (int i = 1; i < data.size(); i++) {
            Destaque slide = data.get(i);
            slides.add(slide);
        }
    }

    private void showFollowArtistsPrompt() {
        FragmentActivity activity = getActivity();
        if(activity==null || !(activity instanceof HomeActivity)) return;
        final HomeActivity homeActivity = (HomeActivity) activity;
        if(homeActivity.getSettings().getShowViewFollowArtists()){
            // The setting is cleared as soon as the prompt is shown, so it appears once even if
            // the button is never pressed.
            homeActivity.getSettings().setShowViewFollowArtists(false);
            followContainer.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(v -> {
                homeActivity.setHomePage(4);
                followContainer.setVisibility(View.GONE);
            });
        }
    }

}
