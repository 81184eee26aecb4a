/*
 * Lazily creates one shared instance; post feeds a single stream and toObservable filters it by
 * class, so subclasses of the requested type match too.
 */
package event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: a post reaches every current subscriber of the event's type.
 */
public class RxBus {

    private static volatile RxBus sInstance;

    /**
     * SerializedSubject lets post be called from several threads; PublishSubject replays nothing
     * to late subscribers.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
