/*
 * Shows a paged list of news items, either the general feed or one user's news when built through
 * newProfileInstance. The arguments bundle carries the user id and the profile flag, and
 * onCreateView copies them into fields before handing off to the base list setup. That flag picks
 * the row holder variant and the analytics category. Each tap records an analytics event and then
 * opens the news screen with a deep-link URI.
 */
package melrolio.suamusicaapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.ui.activities.NewsActivity;
import melrolio.suamusicaapp.ui.custom.adapter.BaseAdapter;
import melrolio.suamusicaapp.ui.custom.holder.NewsViewHolder;
import melrolio.suamusicaapp.utils.CompositeTracker;

public class NewsListFragment extends BaseListFragment<News> {

    /**
     * Null for the general feed; otherwise sent as the user filter of every news request.
     */
    private String userId;

    /**
     * True only for instances made by newProfileInstance; selects the profile row holder and the
     * profile tracking category.
     */
    private boolean fromProfile = false;

    public static NewsListFragment newInstance() {
        NewsListFragment fragment = new NewsListFragment();
        // An empty bundle is still set, so onCreateView can read arguments without a null check
        // and fall back to the defaults.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static NewsListFragment newProfileInstance(String userId) {
        NewsListFragment fragment = new NewsListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        bundle.putBoolean("fromProfile",true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before delegating to the base view setup; with no stored values the feed has no
        // user and runs in non-profile mode.
        userId = getArguments().getString("userid", null);
        fromProfile = getArguments().getBoolean("fromProfile", false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseAdapter<News> createAdapter(List<News> list) {
        BaseAdapter adapter = new BaseAdapter<>(getActivity(), list, parent -> NewsViewHolder.create(parent,fromProfile));
        adapter.setClickListener((Action1<News>) this::openNews);
        return adapter;
    }

    @Override
    protected Observable<News> getDataSource() {
        // Requests the current page for the user and flattens each returned Iterable into single
        // News emissions, so the base list receives items one at a time.
        return getRemoteRepository()
                .getNewsList(getPage(), userId)
                .flatMap((Func1<Iterable,Observable<? extends News>>) Observable::from);
    }

    private void openNews(News news) {
        trackItemClick(news);
        Uri uri = Uri.parse(String.format("melrolio://noticia?id=%s", news.id()));
        Intent intent = new Intent(getContext(), NewsActivity.class);
        intent.setData(uri);
        intent.putExtra("id", news.id());
        intent.putExtra("from", "NEWS_LIST");
        startActivity(intent);
    }

    /**
     * Sends one Item Click event labelled with the news id and carrying author, slug and title
     * attributes; openNews calls it before starting the activity.
     */
    private void trackItemClick(News news) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
            .setCategory(getTrackingCategory())
            .setAction("Item Click")
            .setLabel(news.id())
            .addAttribute("Author", news.author())
            .addAttribute("Slug", news.slug())
            .addAttribute("Title", news.title())
            .build();

        getCompositeTracker().track(event);
    }
    private String getTrackingCategory() {
        // For example, a profile instance reports under "News List from Profile" and the general
        // feed under "News List".
        return fromProfile ? "News List from Profile" : "News List";
    }
    @Override
    protected int getEmptyMessageRes() {
        return R.string.my_profile_without_news;
    }
}
