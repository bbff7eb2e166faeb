/*
 * Two lifecycle hooks, start and stop, that activity presenters implement.
 */
package melrolio.suamusicaapp.presenter;

public interface ActivityPresenter {
    void start();

    void stop();
}
