/*
 * Runs the main screen as one activity hosting four tab fragments that are added once and then
 * only shown or hidden, so each tab keeps its state across switches. A presenter fetches the
 * system messages and the friend requests; its callbacks write the counts into the right-hand
 * title and the second tab's label. Fetches happen on every resume and again when EventBus
 * delivers the tagged refresh events, which needs the registration made in init and removed in
 * onDestroy.
 */
package com.dralero.him;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.NewFriendsResponse;
import com.dralero.him.bean.SystemMessageResponse;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.contact.MainContact;
import com.dralero.him.mvp.presenter.MainPresenter;
import com.dralero.him.mvp.view.activity.SearchActivity;
import com.dralero.him.mvp.view.activity.SystemMessageActivity;
import com.dralero.him.mvp.view.fragment.Tab1Fragment;
import com.dralero.him.mvp.view.fragment.Tab2Fragment;
import com.dralero.him.mvp.view.fragment.Tab3Fragment;
import com.dralero.him.mvp.view.fragment.Tab4Fragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.List;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

/**
 * The main screen: four tabs, with the count of system messages in the title and of new friend
 * requests on the contacts tab, both refreshed by push events; its title opens my QR code and
 * adding a friend.
 */
@Route(path = "/activity/MainActivity")
public class MainActivity extends BaseActivity implements MainContact.MainView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindViews({R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4})
    List<TextView> tabs;
    private final Fragment[] fragments = {new Tab1Fragment(), new Tab2Fragment(), new Tab3Fragment(), new Tab4Fragment()};
    private MainContact.MainPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        back.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);
        // Back then moves the task to the background instead of closing the main screen.
        setBackEnable(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.container, fragment).hide(fragment);
        }
        // commitNow adds the fragments at once, before selectTab's own transaction shows the first
        // one.
        transaction.commitNow();
        selectTab(0);
        EventBus.getDefault().register(this);
    }

    /**
     * The counts are read again whenever the screen comes back, e.g. after a message is deleted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getSystemMessage();
        presenter.getNewFriendList();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs.get(i).setSelected(i == index);
            if (i == index) transaction.show(fragments[i]); else transaction.hide(fragments[i]);
        }
        transaction.commitNow();
        // The title copies the tab label without a count suffix, e.g. a label ending in "(3)"
        // loses those three characters, so the contacts count written by onRequestSuccessList
        // never reaches the title.
        titleCenter.setText(tabs.get(index).getText().toString().replaceAll("\\(\\d+\\)", ""));
    }

    @OnClick({R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.search, R.id.add, R.id.rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                goToActivity(ARouterPath.getInstance().getMyCodePath());
                break;
            case R.id.add:
                goToActivity(SearchActivity.class);
                break;
            case R.id.rightTitle:
                goToActivity(SystemMessageActivity.class);
                break;
            default:
                // Only the four tab views reach this branch, so indexOf gives 0 to 3 in @BindViews
                // order.
                selectTab(tabs.indexOf(view));
                break;
        }
    }

    /**
     * The event payload is ignored; only the tag matters, and it must match the tag the event is
     * posted with.
     */
    @Subscriber(tag = "refreshSystemMessage")
    public void refreshSystemMessage(String event) {
        presenter.getSystemMessage();
    }

    @Subscriber(tag = "refreshNewFriendsTab1")
    public void refreshNewFriends(String event) {
        presenter.getNewFriendList();
    }

    @Override
    public void onRequestSuccess(List<SystemMessageResponse.DataBean> data) {
        rightTitle.setText("系统消息(" + data.size() + ")");
    }

    @Override
    public void onRequestFailed() {
    }

    /**
     * Counts the requests still waiting for an answer (flag "0").
     */
    @Override
    public void onRequestSuccessList(List<NewFriendsResponse.DataBean> data) {
        // Example: flags "0", "1", "0" give a count of 2 and a label ending in "(2)"; a count of 0
        // restores the bare label, so an empty list clears a stale count.
        int count = 0;
        for (NewFriendsResponse.DataBean item : data) {
            if ("0".equals(item.getFlag())) count++;
        }
        tabs.get(1).setText(count > 0 ? "通讯录(" + count + ")" : "通讯录");
    }

    @Override
    protected IBasePresenter getPresenter() {
        // Created lazily so BaseActivity.onCreate, which calls this before init, and every later
        // use share one instance.
        if (presenter == null) presenter = new MainPresenter(this);
        return presenter;
    }
}
