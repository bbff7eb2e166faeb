/*
 * Listens to a ViewPager. Each scroll callback pushes the current page position into a subject
 * that other code can subscribe to, and each page selection at positions 0 to 4 reports a screen
 * name to the tracker.
 */
package melrolio.suamusicaapp.ui.custom.listener;

import android.support.v4.view.ViewPager;

import rx.Observable;
import rx.subjects.PublishSubject;

import melrolio.suamusicaapp.utils.CompositeTracker;

public class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    private PublishSubject<Integer> pageSubject = PublishSubject.create();
    private CompositeTracker tracker;

    public HomePageChangeListener(CompositeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This callback fires repeatedly while a scroll is in progress, so subscribers can receive
        // the same position many times in a row.
        pageSubject.onNext(position);
    }

    @Override
    public void onPageSelected(int position) {
        // A position outside 0 to 4 matches no case and tracks nothing.
        switch (position) {
            case 0:
                tracker.trackScreen("Destaques");
                break;

            case 1:
                tracker.trackScreen("Tops");
                break;
            case 2:
                tracker.trackScreen("News List");
                break;

            case 3:
                tracker.trackScreen("Perfil Artista");
                break;

            case 4:
                tracker.trackScreen("Feeds");
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The subject is returned typed as Observable, which offers subscribing but no emitting.
     */
    public Observable<Integer> getPageSubject() {
        return pageSubject;
    }
}
