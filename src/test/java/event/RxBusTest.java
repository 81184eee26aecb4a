/*
 * Subscribes two observers to LoginEvent and one to CloseEvent on the RxBus singleton, then posts
 * a single LoginEvent. The assertions run right after post with no waiting, so the test passes
 * only when delivery is synchronous. Both LoginEvent lists must hold exactly that one instance,
 * and the CloseEvent list must stay empty.
 */
package event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscription;

/** Events reach every subscriber of their type and no other (LoginEvent refreshes the screens that show the user). */
public class RxBusTest {

    @Test
    public void aPostReachesEverySubscriberOfItsTypeOnly() {
        List<Object> first = new ArrayList<>(), second = new ArrayList<>(), other = new ArrayList<>();
        Subscription a = RxBus.getInstance().toObservable(LoginEvent.class).subscribe(first::add);
        Subscription b = RxBus.getInstance().toObservable(LoginEvent.class).subscribe(second::add);
        Subscription c = RxBus.getInstance().toObservable(CloseEvent.class).subscribe(other::add);
        LoginEvent event = new LoginEvent(LoginEvent.LoginResult.logout);
        RxBus.getInstance().post(event);
        assertEquals(List.of(event), first);
        assertEquals(List.of(event), second);
        assertTrue(other.isEmpty());
        // The bus is a shared singleton; unsubscribing keeps later posts from reaching these
        // lists.
        a.unsubscribe();
        b.unsubscribe();
        c.unsubscribe();
    }
}
