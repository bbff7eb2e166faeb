/*
 * Base class that gives presenters one CompositeSubscription, so a subclass can cancel a single
 * tracked request or all of them at once.
 */
package melrolio.suamusicaapp.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxPresenter {
    protected CompositeSubscription subscriptions;

    public RxPresenter() {
        subscriptions = new CompositeSubscription();
    }

    // Unsubscribes a still active subscription and drops it from the composite
    protected void replaceSubscription(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscriptions.remove(subscription);
        }
    }

    protected void clearSubscriptions() {
        // clear unsubscribes every member but leaves the composite usable for later adds.
        subscriptions.clear();
    }
}
