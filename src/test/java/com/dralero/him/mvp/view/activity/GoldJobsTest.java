/*
 * Drives the gold-balance screens end to end against SERVER, the test server that AppTest
 * provides. Each test signs a new user in, credits gold on the server, builds MyGoldActivity with
 * Robolectric and polls until the balance text matches. From there the tests page through the
 * record list and switch tabs. They also follow the recharge and withdraw buttons into the screens
 * those start, then rebuild or resume the balance screen to read what the server reports. Checks
 * poll with waitFor and waitForRows rather than asserting at once, because the lists and totals
 * fill in after each call returns.
 */
package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.bean.MyGoldResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The gold balance and its records by tab, paged; a recharge that the billing stand-in leaves
 * unpaid; a withdrawal on the TiXian screen.
 */
public class GoldJobsTest extends AppTest {

    /** A record as its row shows it: kind and amount. */
    private static String record(RecyclerView list, int position) {
        // Casts the adapter's item at the position to the gold record bean and joins its getValues
        // and getMoney with one space, the form the assertions compare against.
        MyGoldResponse.DataBean item = (MyGoldResponse.DataBean) rows(list).get(position);
        return item.getValues() + " " + item.getMoney();
    }

    @Test
    public void balanceAndRecordsByTabPaged() {
        String uid = signIn("13900120001", "gina", "pw");
        // 21 credits of 10 give a balance of 210 and 21 records, one more than two pages of 10, so
        // the list must fetch a third page.
        for (int i = 0; i < 21; i++) SERVER.addGold(uid, 10);
        MyGoldActivity gold = Robolectric.buildActivity(MyGoldActivity.class).setup().get();
        waitFor(() -> "210".equals(text(gold, R.id.money)));
        RecyclerView list = list(gold);
        // The first page holds 10 rows; scrollUntil then keeps scrolling until all 21 are loaded.
        waitForRows(list, 10);
        scrollUntil(list, 21);

        TabLayout tabs = gold.findViewById(R.id.tabLayout);
        // Tab index 2 holds the kind of record the withdrawal test finds there, and this user has
        // none, so the list empties; tab index 1 reloads a first page of 10 credit records.
        tabs.getTabAt(2).select();
        waitForRows(list, 0);
        tabs.getTabAt(1).select();
        waitForRows(list, 10);
        assertEquals("充值 +10", record(list, 0));
    }

    @Test
    public void rechargeIsLeftUnpaid() {
        String uid = signIn("13900120002", "hank", "pw");
        SERVER.addGold(uid, 50);
        MyGoldActivity gold = Robolectric.buildActivity(MyGoldActivity.class).setup().get();
        waitFor(() -> "50".equals(text(gold, R.id.money)));
        click(gold.findViewById(R.id.recharge));
        Intent intent = nextStarted(gold);
        assertEquals(GoldRechargeActivity.class.getName(), className(intent));

        GoldRechargeActivity recharge = Robolectric.buildActivity(GoldRechargeActivity.class, intent).setup().get();
        // Tapping with the amount field empty toasts and keeps the screen open.
        click(recharge.findViewById(R.id.recharge));
        waitForToast("请输入正确的金额");
        assertFalse(recharge.isFinishing());
        submit(recharge, R.id.content, "10", R.id.recharge);
        // The screen finishes after 10 is submitted, yet a freshly built balance screen still
        // reads 50, so the recharge leaves the balance unchanged.
        waitFor(recharge::isFinishing);

        MyGoldActivity again = Robolectric.buildActivity(MyGoldActivity.class).setup().get();
        waitFor(() -> "50".equals(text(again, R.id.money)));
    }

    @Test
    public void withdrawMovesBalanceAndRecords() {
        String uid = signIn("13900120003", "ivy", "pw");
        SERVER.addGold(uid, 100);
        ActivityController<MyGoldActivity> controller = Robolectric.buildActivity(MyGoldActivity.class).setup();
        MyGoldActivity gold = controller.get();
        waitFor(() -> "100".equals(text(gold, R.id.money)));
        click(gold.findViewById(R.id.backMoney));
        Intent intent = nextStarted(gold);
        assertEquals(TiXianActivity.class.getName(), className(intent));
        // The balance reaches the withdraw screen as the double extra douzi, 100.0 here.
        assertEquals(100.0, intent.getDoubleExtra("douzi", 0), 0);

        TiXianActivity tixian = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
        type(tixian, R.id.money, "500");
        type(tixian, R.id.account, "ivy@example.com");
        submit(tixian, R.id.name, "Ivy", R.id.submit);
        // 500 exceeds the 100 held, so the toast is already the latest one right after submit; 30
        // then passes and the screen finishes.
        assertEquals("金豆不足", ShadowToast.getTextOfLatestToast());
        submit(tixian, R.id.money, "30", R.id.submit);
        waitForToast("提现申请已提交");
        assertTrue(tixian.isFinishing());

        // Pausing and resuming the same controller reloads the balance: 100 minus 30 leaves 70,
        // and tab index 2 then lists exactly one withdrawal of 30.
        controller.pause().resume();
        waitFor(() -> "70".equals(text(gold, R.id.money)));
        ((TabLayout) gold.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView list = list(gold);
        waitFor(() -> rows(list).size() > 0 && "提现 -30".equals(record(list, 0)));
        waitForRows(list, 1);
    }
}
