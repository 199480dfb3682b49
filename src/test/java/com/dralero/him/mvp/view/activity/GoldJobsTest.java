package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.bean.MyGoldResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Job 23: the gold balance and its records by tab, paged; a recharge that the billing stand-in
 * leaves unpaid; a withdrawal on the TiXian screen.
 */
public class GoldJobsTest extends AppTest {

    private static void waitForText(final TextView view, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    private static void waitForCount(final RecyclerView list, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == count;
            }
        });
    }

    private static String row(RecyclerView list, int position) {
        Object item = ((BaseQuickAdapter) list.getAdapter()).getData().get(position);
        return ((MyGoldResponse.DataBean) item).getValues() + " "
                + ((MyGoldResponse.DataBean) item).getMoney();
    }

    @Test
    public void balanceAndRecordsByTabPaged() {
        String uid = signIn(SERVER.addUser("13900120001", "gina", "pw"), "gina");
        for (int i = 0; i < 21; i++) SERVER.addGold(uid, 10);
        MyGoldActivity gold = Robolectric.buildActivity(MyGoldActivity.class).setup().get();
        waitForText((TextView) gold.findViewById(R.id.money), "210");
        RecyclerView list = gold.findViewById(R.id.recyclerView);
        waitForCount(list, 10);
        scrollUntil(list, 21);

        TabLayout tabs = gold.findViewById(R.id.tabLayout);
        tabs.getTabAt(2).select();
        waitForCount(list, 0);
        tabs.getTabAt(1).select();
        waitForCount(list, 10);
        assertEquals("充值 +10", row(list, 0));
    }

    @Test
    public void rechargeIsLeftUnpaid() {
        String uid = signIn(SERVER.addUser("13900120002", "hank", "pw"), "hank");
        SERVER.addGold(uid, 50);
        MyGoldActivity gold = Robolectric.buildActivity(MyGoldActivity.class).setup().get();
        waitForText((TextView) gold.findViewById(R.id.money), "50");
        click(gold.findViewById(R.id.recharge));
        Intent intent = nextStarted(gold);
        assertEquals(GoldRechargeActivity.class.getName(), intent.getComponent().getClassName());

        final GoldRechargeActivity recharge = Robolectric.buildActivity(GoldRechargeActivity.class, intent).setup().get();
        click(recharge.findViewById(R.id.recharge));
        waitForToast("请输入正确的金额");
        assertFalse(recharge.isFinishing());
        type(recharge, R.id.content, "10");
        click(recharge.findViewById(R.id.recharge));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recharge.isFinishing();
            }
        });

        MyGoldActivity again = Robolectric.buildActivity(MyGoldActivity.class).setup().get();
        waitForText((TextView) again.findViewById(R.id.money), "50");
    }

    @Test
    public void withdrawMovesBalanceAndRecords() {
        String uid = signIn(SERVER.addUser("13900120003", "ivy", "pw"), "ivy");
        SERVER.addGold(uid, 100);
        ActivityController<MyGoldActivity> controller = Robolectric.buildActivity(MyGoldActivity.class).setup();
        MyGoldActivity gold = controller.get();
        waitForText((TextView) gold.findViewById(R.id.money), "100");
        click(gold.findViewById(R.id.backMoney));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TiXianActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100.0, intent.getDoubleExtra("douzi", 0), 0);

        final TiXianActivity tixian = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
        type(tixian, R.id.money, "500");
        type(tixian, R.id.account, "ivy@example.com");
        type(tixian, R.id.name, "Ivy");
        click(tixian.findViewById(R.id.submit));
        assertEquals("金豆不足", ShadowToast.getTextOfLatestToast());
        type(tixian, R.id.money, "30");
        click(tixian.findViewById(R.id.submit));
        waitForToast("提现申请已提交");
        assertTrue(tixian.isFinishing());

        controller.pause().resume();
        waitForText((TextView) gold.findViewById(R.id.money), "70");
        ((TabLayout) gold.findViewById(R.id.tabLayout)).getTabAt(2).select();
        final RecyclerView list = gold.findViewById(R.id.recyclerView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() > 0 && "提现 -30".equals(row(list, 0));
            }
        });
        waitForCount(list, 1);
    }
}
