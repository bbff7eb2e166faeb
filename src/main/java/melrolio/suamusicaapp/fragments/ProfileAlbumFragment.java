/*
 * Shows one user's albums as a vertical list that loads more pages as the user scrolls, and hands
 * the fetching to an injected presenter that calls back through the ProfileAlbumFragmentView
 * methods. The user id arrives in the arguments bundle, and the presenter is attached in onCreate.
 * Setup that needs views, and the first page load, happen in onViewCreated once the views are
 * bound. The fragment owns the page counter that the presenter reads and advances. When results
 * arrive, it chooses between the empty state, the end of the list and new items.
 */
package melrolio.suamusicaapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import javax.inject.Inject;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.Baixado;
import melrolio.suamusicaapp.presenter.ProfileAlbumPresenter;
import melrolio.suamusicaapp.ui.activities.AlbumPageActivity;
import melrolio.suamusicaapp.ui.custom.adapter.AlbumProfileAdapter;
import melrolio.suamusicaapp.ui.custom.listener.EndlessRecyclerViewScrollListener;
import melrolio.suamusicaapp.ui.custom.view.LogoProgress;
import melrolio.suamusicaapp.view.ProfileAlbumFragmentView;

import timber.log.Timber;

public class ProfileAlbumFragment extends Fragment implements ProfileAlbumFragmentView {

    @BindView(R.id.profileAlbumFrameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.containerSemCd)
    LinearLayout containerWithoutCd;
    @BindView(R.id.profileAlbumRecyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.profileAlbumProgressBar)
    LogoProgress progressBar;
    @Inject
    ProfileAlbumPresenter presenter;

    private AlbumProfileAdapter adapter;
    private int page;
    private String userId;
    private Unbinder unbinder;

    /**
     * The user id is stored under the "userid" key, the same key readArguments reads; a different
     * key would leave userId null.
     */
    public static ProfileAlbumFragment newInstance(String userId) {
        ProfileAlbumFragment profileAlbumFragment = new ProfileAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        profileAlbumFragment.setArguments(bundle);
        return profileAlbumFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // Injection has to come before attachView, because presenter stays null until inject fills
        // it.
        MelroLioApplication.getComponent().inject(this);
        presenter.attachView(this);
    }

    private void resetPage() {
        page = 1;
    }

    private void readArguments() {
        if (getArguments() != null) {
            userId = getArguments().getString("userid");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because setupRecyclerView uses the bound recyclerView field.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        // Each new view restarts the counter at 1. advancePage advances it and getPage reports
        // it.
        resetPage();
        presenter.loadFirstPage();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.OnScrollListener endlessScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (adapter!=null && adapter.hasLoadMore())
                    presenter.loadAlbums();
            }
        };

        recyclerView.addOnScrollListener(endlessScrollListener);

        adapter = new AlbumProfileAdapter(getActivity());
        adapter.setAlbumClickListener((v) -> onAlbumClicked(v));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.onPause();
    }

    public void showLoadError() {
        Snackbar.make(frameLayout, "Não foi possível carregar o conteúdo dessa página.", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public int getPage() {
        // 1 after resetPage, plus one for each advancePage call.
        return page;
    }

    @Override
    public void advancePage() {
        page++;
    }

    @Override
    public void showNoAlbums() {
        containerWithoutCd.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAlbums(List<Baixado> albums) {
        // Picks one of three outcomes. An empty result with an empty adapter shows the no-albums
        // container; an empty result after items were shown removes the load-more row; any other
        // result goes to setItems. For example, a first page of 0 albums shows the empty state,
        // while 0 albums after 10 are shown just ends paging.
        if (albums.size() == 0 && adapter.getItemCount() == 0)
            showNoAlbums();
        else if (albums.size() == 0) {
            adapter.removeLoadMore();
        }
        else
            adapter.setItems(albums);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void openAlbum(Baixado album) {
        Intent intent = new Intent(getActivity(), AlbumPageActivity.class);
        // Only the album id is passed to AlbumPageActivity, under the "id" extra.
        intent.putExtra("id", album.id);
        startActivity(intent);
    }

    @Override
    public void showLoadError(Throwable error) {
        // Hides the spinner first, then logs the error and shows a long Snackbar anchored on
        // frameLayout.
        hideProgress();
        Timber.e(error);
        showLoadError();
    }

    private void onAlbumClicked(Baixado album) {
        openAlbum(album);
    }

}
