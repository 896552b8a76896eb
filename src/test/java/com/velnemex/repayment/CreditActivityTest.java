/*
 * Exercises the card-repayment screen from start to finish against seeded data. twoCards seeds two
 * repayment cards for a uid and saves that uid's token. open builds CreditActivity and returns
 * only once the shown card's bank label is filled. cardPage switches the pager to the card list
 * and waits for a row to be laid out, and confirm accepts whatever dialog is showing. The tests
 * cover the card shown at first, a plan's full life from creation to the history list, deleting a
 * card, and the principal the creation form suggests or refuses.
 */
package com.velnemex.repayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.repayment.plan.CreditPlanCreateActivity;
import com.velnemex.repayment.plan.CreditPlanLookActivity;
import com.velnemex.repayment.plan.CreditPlanStartActivity;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * 信用卡还款 (the home tab's repayment entry): it shows the card the user bound for repayment plans, with its next bill
 * and repay dates; a card chosen on 我的卡片 gets a plan that is started, looked at, cancelled and kept in 还款记录.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {

    private Store twoCards(String uid) throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", uid, "token", uid + "-token"));
        // The first card has bill day 10 and repay day 28, and the second has 5 and 20; the
        // assertions at 314 and 336 rely on these days.
        store.add("repay_cards", Exchange.map("uid", uid, "cb_number", "6225880099991111", "cb_name", "张三",
                "cb_bank", "招商银行", "cb_bill_date", "10", "cb_repay_date", "28"));
        store.add("repay_cards", Exchange.map("uid", uid, "cb_number", "6222020099992222", "cb_name", "张三",
                "cb_bank", "工商银行", "cb_bill_date", "5", "cb_repay_date", "20"));
        ToolsUser.saveUserToken(uid + "-token");
        return store;
    }

    private CreditActivity open() throws InterruptedException {
        CreditActivity screen = Robolectric.buildActivity(CreditActivity.class).setup().get();
        TextView bank = screen.findViewById(R.id.wannoo_credit_index_card_bank);
        // An empty bank label means the card request has not answered yet, so the tests never read
        // the screen before that.
        Wait.until(() -> bank.getText().length() > 0);
        return screen;
    }

    /** Lets the window draw its frames for a second, as a phone does, so that the pager slides to the page chosen. */
    private static void frames(Activity screen) {
        View window = screen.getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view; Bitmap.createBitmap throws if the width
        // or height is zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms each advance the main looper by 960 ms, drawing a frame after each
        // step so the pager's slide can run.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** Opens 我的卡片 (the pager's second page) and waits for its two cards and the add row, the one at this position laid out. */
    private static RecyclerView cardPage(CreditActivity screen, int position) throws InterruptedException {
        Finger.tap(screen.findViewById(R.id.wannoo_credit_index_title_btn));
        frames(screen);
        RecyclerView cards = screen.findViewById(R.id.wannoo_credit_edit_recycler);
        // The count of three is two cards plus the add row. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, so the wait also covers the row to be
        // tapped.
        Wait.until(() -> cards.getAdapter().getItemCount() == 3 && cards.findViewHolderForAdapterPosition(position) != null);
        return cards;
    }

    /** Taps the shown dialog's positive button (a date picker's 确定, a question's 确定). */
    private static void confirm() {
        // android.R.id.button1 is the positive button of an AlertDialog.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    @Test
    public void showsTheBoundCardsBankAndNextDays() throws Exception {
        twoCards("pay-3");
        CreditActivity screen = open();
        // The card added second, with repay day 20, is the one shown before any card is chosen.
        assertEquals("工商银行", ((TextView) screen.findViewById(R.id.wannoo_credit_index_card_bank)).getText().toString());
        String repay = ((TextView) screen.findViewById(R.id.wannoo_credit_index_card_repay)).getText().toString();
        // Only the day is fixed as 20, because the month part depends on today's date.
        assertTrue(repay, repay.matches("还款日:\\d\\d-20"));
    }

    @Test
    public void aPlanForTheChosenCardIsStartedLookedAtCancelledAndKeptInTheHistory() throws Exception {
        Store store = twoCards("pay-5");
        CreditActivity screen = open();
        // Position 1 holds the first card seeded; the wait below shows that tapping it makes that
        // card the shown one.
        RecyclerView cards = cardPage(screen, 1);
        Finger.tap(cards.findViewHolderForAdapterPosition(1).itemView);
        TextView bank = screen.findViewById(R.id.wannoo_credit_index_card_bank);
        Wait.until(() -> "招商银行".equals(bank.getText().toString()));

        Finger.tap(screen.findViewById(R.id.wannoo_credit_add));
        // This Intent is kept because the result at 349 must be delivered against the same
        // request.
        Intent creating = Wait.nextActivity(screen);
        CreditPlanCreateActivity create = Robolectric.buildActivity(CreditPlanCreateActivity.class, creating).setup().get();
        ((EditText) create.findViewById(R.id.wannoo_credit_plan_money0)).setText("1000");
        Finger.tap(create.findViewById(R.id.wannoo_credit_plan_date_btn));
        // With no date picked, the date picker's default is accepted.
        confirm();
        Finger.tap(create.findViewById(R.id.wannoo_credit_plan_btn));
        CreditPlanStartActivity start = Robolectric.buildActivity(CreditPlanStartActivity.class, Wait.nextActivity(create)).setup().get();
        assertEquals("10天10笔", ((TextView) start.findViewById(R.id.wannoo_credit_plan1_text10)).getText().toString());
        Map<String, Object> plan = store.find("repay_plans", "uid", "pay-5");
        // The stored plan starts on day 11, one day after the chosen card's bill day of 10.
        assertEquals(11, LocalDate.parse((String) plan.get("start_date")).getDayOfMonth());

        Finger.tap(start.findViewById(R.id.wannoo_credit_plan1_preview));
        CreditPlanLookActivity look = Robolectric.buildActivity(CreditPlanLookActivity.class, Wait.nextActivity(start)).setup().get();
        RecyclerView turns = look.findViewById(R.id.wannoo_credit_plan_look_recycler);
        Wait.until(() -> turns.getAdapter().getItemCount() == 11 && turns.getChildCount() > 0);
        assertEquals("[还款]" + plan.get("start_date"),
                ((TextView) turns.getChildAt(0).findViewById(R.id.wannoo_credit_plan_look_text)).getText().toString());
        // The first row's amount is 100.00, which is 1000 split over the 10 payments shown as 10笔.
        assertEquals("￥100.00", ((TextView) turns.getChildAt(0).findViewById(R.id.wannoo_credit_plan_look_money)).getText().toString());

        Finger.tap(start.findViewById(R.id.wannoo_credit_plan1_btn));
        // Starting the plan closes the start page and leaves the stored plan with status 执行中.
        Wait.until(start::isFinishing);
        assertEquals("执行中", plan.get("status"));
        // receiveResult hands result code 23 back to the screen for the creation request, as it
        // would arrive when that flow ends; the screen must then show 取消计划.
        shadowOf(screen).receiveResult(creating, 23, null);
        TextView add = screen.findViewById(R.id.wannoo_credit_add);
        Wait.until(() -> "取消计划".equals(add.getText().toString()));
        Finger.tap(add);
        // Confirming the cancel question resets the button to 创建还款计划 and marks the stored plan
        // 已取消.
        confirm();
        Wait.until(() -> "创建还款计划".equals(add.getText().toString()));
        assertEquals("已取消", plan.get("status"));

        Finger.tap(screen.findViewById(R.id.wannoo_credit_history));
        CreditHistoryActivity history = Robolectric.buildActivity(CreditHistoryActivity.class, Wait.nextActivity(screen)).setup().get();
        RecyclerView plans = history.findViewById(R.id.wannoo_credit_plan_look_recycler);
        Wait.until(() -> plans.getAdapter().getItemCount() == 2 && plans.getChildCount() > 0);
        // The history row shows only the last four digits of the first card's number.
        assertEquals("1111", ((TextView) plans.getChildAt(0).findViewById(R.id.wannoo_credit_history_card)).getText().toString());
        assertEquals("已取消", ((TextView) plans.getChildAt(0).findViewById(R.id.wannoo_credit_history_status)).getText().toString());
    }

    @Test
    public void aCardDeletedOnTheCardPageIsGone() throws Exception {
        Store store = twoCards("pay-6");
        CreditActivity screen = open();
        RecyclerView cards = cardPage(screen, 2);
        // Edit mode is switched on before the row is tapped, so the tap asks to delete the card
        // rather than choosing it.
        Finger.tap(screen.findViewById(R.id.wannoo_credit_edit_edit));
        Finger.tap(cards.findViewHolderForAdapterPosition(2).itemView);
        confirm();
        TextView bank = screen.findViewById(R.id.wannoo_credit_index_card_bank);
        // The list drops from three items to two, and the shown card falls back to the one that is
        // left.
        Wait.until(() -> cards.getAdapter().getItemCount() == 2 && "招商银行".equals(bank.getText().toString()));
        // Checking the store proves the deletion reached the server and was not only removed from
        // the list.
        List<Map<String, Object>> left = store.all("repay_cards", "uid", "pay-6");
        assertEquals(1, left.size());
        assertEquals("6225880099991111", left.get(0).get("cb_number"));
    }

    @Test
    public void theSuggestedPrincipalIsATenthOfTheAmountToTheCent() throws Exception {
        twoCards("pay-8");
        CreditActivity screen = open();
        Finger.tap(screen.findViewById(R.id.wannoo_credit_index_btn));
        CreditPlanCreateActivity create = Robolectric.buildActivity(CreditPlanCreateActivity.class, Wait.nextActivity(screen)).setup().get();
        ((EditText) create.findViewById(R.id.wannoo_credit_plan_money0)).setText("1005");
        // 1005 divided by 10 gives 100.50, formatted to two decimals. The value is read with no
        // wait, because a text watcher runs synchronously inside setText.
        assertEquals("100.50", ((EditText) create.findViewById(R.id.wannoo_credit_plan_money1)).getText().toString());
    }

    @Test
    public void aPrincipalBelowFivePercentIsRefusedBeforeThePlanIsMade() throws Exception {
        Store store = twoCards("pay-7");
        CreditActivity screen = open();
        Finger.tap(screen.findViewById(R.id.wannoo_credit_index_btn));
        CreditPlanCreateActivity create = Robolectric.buildActivity(CreditPlanCreateActivity.class, Wait.nextActivity(screen)).setup().get();
        ((EditText) create.findViewById(R.id.wannoo_credit_plan_money0)).setText("1000");
        EditText principal = create.findViewById(R.id.wannoo_credit_plan_money1);
        // 40 is 4% of 1000, below the 5% floor of 50.
        principal.setText("40");
        Finger.tap(create.findViewById(R.id.wannoo_credit_plan_date_btn));
        confirm();
        Finger.tap(create.findViewById(R.id.wannoo_credit_plan_btn));
        // getError returns a CharSequence, so String.valueOf makes a missing error read as "null"
        // and fail the comparison.
        assertEquals("计划本金不应低于还款金额的5%", String.valueOf(principal.getError()));
        // An empty plan list shows the refusal came before any request to create the plan.
        assertTrue(store.all("repay_plans", "uid", "pay-7").isEmpty());
    }
}
