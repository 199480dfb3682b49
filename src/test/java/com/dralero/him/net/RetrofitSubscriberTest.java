/*
 * Tests RetrofitSubscriber with an IBaseView made as a dynamic proxy. The proxy answers
 * getRecyclerViewState with the ViewState given and records the name of every other method called
 * on it in calls. Each test subscribes to a one-shot Observable, then checks calls and what
 * reached onSuccess or onFailed, gathered in results. Both lists are instance fields, so each test
 * method starts with them empty; the loop in the first test clears calls itself between states.
 */
package com.dralero.him.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralero.him.AppTest;
import com.dralero.him.mvp.IBaseView;
import com.dralero.him.view.ViewState;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class RetrofitSubscriberTest extends AppTest {
    private final List<String> calls = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    /** A view that records the list-indicator calls made on it and reports the given state. */
    private IBaseView view(final ViewState state) {
        return (IBaseView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IBaseView.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // The state query is answered and not recorded, so calls holds only the
                        // loading and indicator calls. Every other method returns null.
                        if (method.getName().equals("getRecyclerViewState")) return state;
                        calls.add(method.getName());
                        return null;
                    }
                });
    }

    /**
     * mult goes to the subscriber as given: true for the list tests, false for the single-request
     * test.
     */
    private RetrofitSubscriber<String> subscriber(IBaseView view, boolean mult) {
        return new RetrofitSubscriber<String>(view, mult) {
            @Override
            public void onSuccess(String s) {
                results.add("success " + s);
            }

            @Override
            public void onFailed(Throwable e) {
                results.add(e);
            }
        };
    }

    @Test
    public void eachListStateEndsItsOwnIndicator() {
        // Each row is a state name followed by the call expected between showLoading and
        // hideLoading. IDLE and LOADING expect nothing in between, e.g. PULL gives showLoading,
        // endPull, hideLoading.
        String[][] expected = {
                {"IDLE"}, {"PULL", "endPull"}, {"LOAD", "endLoadMore"}, {"LOADING"},
                {"EMPTY", "hideEmpty"}, {"NET_ERROR", "hideNetError"}};
        for (String[] row : expected) {
            calls.clear();
            Observable.just("a").subscribe(subscriber(view(ViewState.valueOf(row[0])), true));
            List<String> want = new ArrayList<>(Arrays.asList("showLoading"));
            want.addAll(Arrays.asList(row).subList(1, row.length));
            want.add("hideLoading");
            // The state name is the failure message, so a failing assertion names the row that
            // broke.
            assertEquals(row[0], want, calls);
        }
        // Six states, each emitting "a", give six successes in order.
        assertEquals(Arrays.<Object>asList("success a", "success a", "success a", "success a", "success a", "success a"), results);
    }

    @Test
    public void nullItemGoesToOnFailedNeverToOnSuccess() {
        // A null item must reach onFailed as an IllegalArgumentException and never reach
        // onSuccess.
        Observable.just((String) null).subscribe(subscriber(view(ViewState.PULL), true));
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof IllegalArgumentException);
    }

    @Test
    public void singleRequestLeavesTheListAlone() {
        // With mult false and an error, showLoading is the only recorded call: no indicator is
        // ended and no hideLoading is seen. The error reaches onFailed with its message "net".
        Observable.<String>error(new RuntimeException("net")).subscribe(subscriber(view(ViewState.LOAD), false));
        assertEquals(Arrays.asList("showLoading"), calls);
        assertEquals("net", ((Throwable) results.get(0)).getMessage());
    }
}
