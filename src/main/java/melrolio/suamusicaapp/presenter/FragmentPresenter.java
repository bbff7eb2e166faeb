/*
 * Fragment presenter hooks: loadFirstPage for the initial load, and onPause.
 */
package melrolio.suamusicaapp.presenter;

public interface FragmentPresenter {
    void loadFirstPage();

    void onPause();
}
