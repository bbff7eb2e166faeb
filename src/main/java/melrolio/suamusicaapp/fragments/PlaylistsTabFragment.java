/*
 * Builds a playlists screen from sections supplied by a presenter: for each tab it receives, it
 * appends a header row and a horizontally scrolling list to a vertical container. The fragment is
 * injected and attached to the presenter in onCreate, asks for the first page once ButterKnife has
 * bound the views, and in onDestroyView unbinds and then calls the presenter's onPause. The
 * presenter drives the loading overlay and reports errors, which are only sent to Crashlytics.
 * Item taps open the chosen playlist by its id.
 */
package melrolio.suamusicaapp.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import javax.inject.Inject;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.response.PlaylistItem;
import melrolio.suamusicaapp.entities.response.PlaylistTab;
import melrolio.suamusicaapp.presenter.PlaylistsTabPresenter;
import melrolio.suamusicaapp.ui.activities.PlaylistActivity;
import melrolio.suamusicaapp.ui.custom.adapter.PlaylistsTabAdapter;
import melrolio.suamusicaapp.view.PlaylistsTabView;

public class PlaylistsTabFragment extends BaseFragment implements PlaylistsTabView {

    @Inject
    PlaylistsTabPresenter presenter;

    private Unbinder unbinder;
    @BindView(R.id.frame_custom_load) FrameLayout customLoad;
    @BindView(R.id.main_layout_playlists) LinearLayout mainLayout;
    private MelroLioApplication app;

    public static PlaylistsTabFragment newInstance() {
        return new PlaylistsTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, since presenter is null until then.
        MelroLioApplication.getComponent().inject(this);
        this.app = (MelroLioApplication) getActivity().getApplication();
        // Attached in onCreate, so the presenter stays tied to this fragment instance while its
        // views are created and destroyed.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playlists_fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Called after binding because the view callbacks write to customLoad and mainLayout.
        presenter.loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.onPause();
    }

    @Override
    public void showLoadError(Throwable error) {
        // Only logs the error; this method changes no views.
        Crashlytics.logException(error);
    }

    @Override
    public String getUserId() {
        // The user id held by the application.
        return app.getLoggedUserId();
    }

    @Override
    public void showLoading() {
        customLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        customLoad.setVisibility(View.GONE);
    }

    @Override
    public void showPlaylistTab(PlaylistTab playlistTab) {
        addTabHeader(playlistTab);
        // The tab type string is parsed as the integer view type, so a non-numeric type throws
        // NumberFormatException; the header is added first so it sits directly above its list.
        addPlaylistRow(playlistTab.getPlaylists(),Integer.valueOf(playlistTab.getType()));
    }

    private void addPlaylistRow(List<PlaylistItem> playlistItems, int viewType) {
        // Each call creates a new list, so sections pile up in mainLayout in the order the
        // presenter delivers them.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        // these margin params are built but never applied to the row
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,16);
        PlaylistsTabAdapter adapter = new PlaylistsTabAdapter(getActivity(),playlistItems,viewType);
        // Tapping an item opens the playlist screen using the item's plid.
        adapter.setClickListener(playlistItem -> startActivity(PlaylistActivity.createIntent(getActivity(),playlistItem.getPlid())));
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        mainLayout.addView(recyclerView);
    }

    private void addTabHeader(PlaylistTab playlistTab) {
        RelativeLayout row = new RelativeLayout(getActivity());
        row.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        Button buttonMore = new Button(getActivity());
        // Example: at density 2.0 the 70 by 40 dp button becomes 140 by 80 px.
        RelativeLayout.LayoutParams buttonParams = createLayoutParams(dpToPx(70),dpToPx(40));
        // The button is pinned to the right edge while the title is centered vertically on the
        // left.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonMore.setLayoutParams(buttonParams);
        buttonMore.setBackgroundColor(Color.TRANSPARENT);
        buttonMore.setTextColor(getResources().getColor(R.color.red_more));
        buttonMore.setText("Mais");
        buttonMore.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        buttonMore.setAllCaps(false);
        row.addView(buttonMore);
        TextView textView = new TextView(getActivity());
        RelativeLayout.LayoutParams viewParams=createMarginParams();
        viewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(viewParams);
        textView.setText(playlistTab.getName());
        textView.setTextColor(getResources().getColor(R.color.color_white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        row.addView(textView);
        mainLayout.addView(row);
    }

    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest: 70 dp at density 0.75 is 52.5, which
        // becomes 53 instead of being truncated to 52.
        int px = (int)(dp * displayMetrics.density + 0.5f);
        return px;
    }

    private RelativeLayout.LayoutParams createMarginParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The value 16 is applied as pixels, unlike the button size, which goes through dpToPx.
        params.setMargins(16,16,16,16);
        return params;
    }

    private RelativeLayout.LayoutParams createLayoutParams(int width, int height){
        return new RelativeLayout.LayoutParams(width,height);
    }

}
