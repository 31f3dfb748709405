/*
 * Tests the coin and subscription flows reached from the main screen: lucky spin, the
 * random-reward discount on My Fans, Plus packages, the sale campaign offer, match and credits
 * dialogs, and EU consent. Each test builds a member with MainScreenTest.storedSession and launch.
 * It then sets fields on the member's REST store account, such as credits, fans, campaign and
 * country, and checks both what the screens show and what the store recorded. Billing offers no
 * products here, so purchases are fed in by calling onPurchasesUpdated directly. One test
 * registers the test instance itself on the EventBus to read the member's coins at the moment of
 * an unlock event.
 */
package com.mingle.twine.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.Purchase;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.GdprActivity;
import com.mingle.twine.activities.GetCoinsActivity;
import com.mingle.twine.activities.InboxConversationActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.MyFansActivity;
import com.mingle.twine.activities.PlusActivity;
import com.mingle.twine.activities.RandomRewardActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.conversation.MeFragment;
import com.mingle.twine.models.SaleEventCampaign;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.MyFanUnlockedEvent;
import com.mingle.twine.models.eventbus.NewMatchedNotificationEvent;
import com.mingle.twine.room.TwineRoomDatabase;
import com.mingle.twine.utils.DialogHelper;
import com.mingle.twine.utils.TwineSessionManager;
import com.mingle.twine.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stubs.rest.UserStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money screens and dialogs reached from the main screen, on the stand-ins (billing answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Servers start once for the class, and all tests share the same REST store.
        AppLaunch.startServers();
    }

    /** A stored member without a random-reward offer in the way; their account on the stand-in. */
    private static UserStore.Account member(User[] user) throws Exception {
        // lastRandomRewardAt is set to now so the random-reward alert does not appear and become
        // the latest dialog. The User is returned through the array, because the method's return
        // value is the store account.
        user[0] = MainScreenTest.storedSession(0);
        UserStore.Account me = CoreTestSupport.account(user[0]);
        me.lastRandomRewardAt = System.currentTimeMillis();
        return me;
    }

    /**
     * Opens the Me tab and waits up to 5 s until its fragment is visible.
     */
    private static MainActivity meTab() throws Exception {
        MainActivity main = MainScreenTest.launch(new Intent());
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_me);
        assertTrue(AppLaunch.idleUntil(() -> MainScreenTest.tab(main, MeFragment.class) != null
                && MainScreenTest.tab(main, MeFragment.class).isVisible(), 5000));
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fails the test unless an AlertDialog is showing within 5 s, then returns that dialog.
     */
    private static AlertDialog shownAlert() throws InterruptedException {
        assertTrue(AppLaunch.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void luckySpinShowsThePrizesAndTheClaimedPrizeIsCredited() throws Exception {
        UserStore.Account me = member(new User[1]);
        MainActivity main = meTab();
        main.findViewById(R.id.itemLuckySpin).performClick();
        DialogFragment[] spin = new DialogFragment[1];
        // Waits until the spin dialog exists, has a view, and lists the three prizes shown.
        assertTrue(AppLaunch.idleUntil(() -> (spin[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("LuckySpinDialog")) != null && spin[0].getView() != null
                && "10 coins, 20 coins, 50 coins".equals(text(spin[0].getView(), R.id.tvPrizes)), 5000));
        View root = spin[0].getView();

        root.findViewById(R.id.btnSpin).performClick();
        assertTrue(AppLaunch.idleUntil(() -> root.findViewById(R.id.btnClaim).isShown(), 5000));
        // The won amount is read from the account on the store, so the test does not depend on
        // which prize the spin picked.
        int prize = me.luckySpinPrize[1];
        assertEquals("You won " + prize + " coins!", text(root, R.id.tvPrize));
        // A spin alone changes nothing on the store; coins move only on claim.
        assertEquals("nothing is credited before the claim", 0, me.credits);

        root.findViewById(R.id.btnClaim).performClick();
        assertTrue(AppLaunch.idleUntil(() -> !spin[0].isAdded(), 5000));
        assertEquals(prize, me.credits);
        // After the claim, the session no longer holds a spin as ready.
        assertFalse(TwineSessionManager.getInstance().isLuckySpinReady());
        assertTrue("the member's next spin time comes with the synced member", AppLaunch.idleUntil(() ->
                UserSessionManager.getInstance().getUser().getNextLuckySpinTimeUtc() != null, 5000));

        // Until then a second spin is refused, and the dialog says so.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Reopening the dialog before the next spin time must give the 24-hour message and leave
        // the credits at the prize amount.
        main.findViewById(R.id.itemLuckySpin).performClick();
        assertTrue(AppLaunch.idleUntil(() -> (spin[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("LuckySpinDialog")) != null && spin[0].getView() != null, 5000));
        spin[0].getView().findViewById(R.id.btnSpin).performClick();
        assertTrue(AppLaunch.idleUntil(() -> "Your next lucky spin comes in 24 hours.".equals(text(spin[0].getView(), R.id.tvResult)), 5000));
        assertEquals(prize, me.credits);
    }

    /**
     * -1 means the unlock event was never received, which makes the final comparison fail unless
     * the credits happen to be -1.
     */
    private int creditsAtUnlock = -1;

    /** The member's coins as the app has them when it tells of the unlock, before any reload from the server. */
    @Subscribe
    public void onEvent(MyFanUnlockedEvent event) {
        // Reads the session user's credits as the event is handled. Events only arrive here while
        // this instance is registered, between the register and unregister calls of the discount
        // test.
        creditsAtUnlock = UserSessionManager.getInstance().getUser().getCredits();
    }

    @Test
    public void randomRewardShowsTheDiscountAndLeadsToMyFansUnlockedForLess() throws Exception {
        // The member starts with 30 coins, which is the full price the discount is taken from.
        UserStore.Account me = CoreTestSupport.account(MainScreenTest.storedSession(30));
        // One fan with an old timestamp gives My Fans something to unlock.
        me.fans.put(CoreTestSupport.rest().store.create(null, null, "Fan", "male", 1990, "TH").id, 1L);
        MainScreenTest.launch(new Intent());
        // This member's lastRandomRewardAt is not set, so the first alert is the random-reward
        // offer.
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity offer = Robolectric.buildActivity(RandomRewardActivity.class, AppLaunch.nextScreen()).setup().get();
        int percent = TwineSessionManager.getInstance().getRandomRewardStatus().getDiscountReward().getPercent();
        View root = offer.getWindow().getDecorView();
        assertEquals(percent + "% off unlocking My Fans", text(root, R.id.tvPercent));
        assertTrue(text(root, R.id.tvExpiry).startsWith("Valid until "));

        root.findViewById(R.id.btnGetCoins).performClick();
        Intent next = AppLaunch.nextScreen();
        assertEquals("random_reward", next.getStringExtra("source"));
        Activity fans = Robolectric.buildActivity(MyFansActivity.class, next).setup().get();
        // The discounted price uses integer division. For example, with 20% off, 30 * 80 / 100 =
        // 24 coins, leaving 30 * 20 / 100 = 6 on the store.
        String plan = "1 day for " + 30 * (100 - percent) / 100 + " coins";
        assertTrue(AppLaunch.idleUntil(() -> AppLaunch.visibleText(fans).contains(plan), 5000));
        ArrayList<View> button = new ArrayList<>();
        // The plan button is found by its text, and the first match is clicked.
        fans.getWindow().getDecorView().findViewsWithText(button, plan, View.FIND_VIEWS_WITH_TEXT);
        // Registration covers only the click and the wait for the app's response, so the event
        // cannot reach this instance during another test.
        EventBus.getDefault().register(this);
        button.get(0).performClick();
        assertTrue("the server charges the discounted price", AppLaunch.idleUntil(() -> me.credits == 30 * percent / 100, 5000));
        // the app's answer lands in this test, not in the next one's session
        assertTrue(AppLaunch.idleUntil(() -> UserSessionManager.getInstance().getUser().getUnlockedFansUntil() != null, 5000));
        EventBus.getDefault().unregister(this);
        // The app's own deduction must equal what the server charged.
        assertEquals("the app takes off the discounted price too", me.credits, creditsAtUnlock);
    }

    @Test
    public void plusOffersItsPackagesUnpaidTracksTheOpeningAndHasTheServerVerify() throws Exception {
        UserStore.Account me = member(new User[1]);
        // Opening Plus from the Me tab must tag the screen's source as "me".
        meTab().findViewById(R.id.itemPlus).performClick();
        Intent intent = AppLaunch.nextScreen();
        assertEquals("me", intent.getStringExtra("source"));
        PlusActivity plus = Robolectric.buildActivity(PlusActivity.class, intent).setup().get();
        ViewGroup packages = plus.findViewById(R.id.layoutPackages);
        // One package row must show, and the store must count exactly one opening of the screen.
        assertTrue(AppLaunch.idleUntil(() -> packages.getChildCount() == 1 && me.plusScreenViews == 1, 5000));
        assertEquals("$9.99", text(packages, R.id.tvPrice));
        // With no billing product behind the row, the row has no click handler.
        assertFalse("billing knows no package: nothing can be bought", packages.getChildAt(0).hasOnClickListeners());

        // A purchase Play reports goes to the server only when it is the member's own.
        String bought = "{\"orderId\":\"GPA.2\",\"packageName\":\"com.innovate.ThaiSocial\",\"productId\":\"plus_monthly\","
                + "\"purchaseToken\":\"token-2\",\"purchaseState\":0,\"autoRenewing\":true,\"obfuscatedAccountId\":\"%s\"}";
        // The account field is hashed from "999", which is not this member's id, so the purchase
        // is ignored and the screen stays open.
        plus.onPurchasesUpdated(0, Collections.singletonList(new Purchase(String.format(bought, ViewUtils.hashValue("999")), "sig")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(plus.isFinishing());
        String own = ViewUtils.hashValue(String.valueOf(me.id));
        // The hash of the member's own id makes the purchase count. The screen closes and shows
        // the message asking the member to wait for verification.
        plus.onPurchasesUpdated(0, Collections.singletonList(new Purchase(String.format(bought, own), "sig")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(plus.isFinishing());
        assertEquals(plus.getString(R.string.tw_plus_wait_verify),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue("Plus comes only once the server verified", UserSessionManager.getInstance().getUser().isPowerAccountInactive());
    }

    /**
     * Idles the main looper so any scheduled dialog is shown, then returns the sale dialog by its
     * tag, or null if there is none.
     */
    private static DialogFragment saleOffer(MainActivity main) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SaleEventDialog");
    }

    @Test
    public void saleOfferShowsOnceASessionUntilPutOffAndGetNowOpensPlus() throws Exception {
        User[] user = new User[1];
        UserStore.Account me = member(user);
        // The end is 24 hours ahead, written with a numeric zone offset such as +07:00 by the
        // ZZZZZ pattern.
        String end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US).format(new Date(System.currentTimeMillis() + 86_400_000L));
        Map<String, Object> campaign = new HashMap<>();
        campaign.put("id", 1);
        campaign.put("color", "#E65100");
        campaign.put("end_date", end);
        me.campaign = campaign;
        // The campaign is set on both the store account and the stored user, so both carry the
        // same campaign before launch.
        user[0].setSaleEventCampaign(new SaleEventCampaign(1, "#E65100", null, null, end, null));
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user[0]);

        DialogFragment sale = saleOffer(MainScreenTest.launch(new Intent()));
        sale.getView().findViewById(R.id.btnGetNow).performClick();
        Intent plus = AppLaunch.nextScreen();
        assertEquals(PlusActivity.class.getName(), plus.getComponent().getClassName());
        assertEquals("sale_event", plus.getStringExtra("source"));
        // A second launch in the same session must not offer the sale again.
        assertNull("once a session", saleOffer(MainScreenTest.launch(new Intent())));

        // Resetting the session is how these tests begin a new session.
        TwineSessionManager.getInstance().getSession().reset();
        sale = saleOffer(MainScreenTest.launch(new Intent()));
        // "Show tomorrow" closes the offer and keeps it away even after a session reset.
        sale.getView().findViewById(R.id.tvShowTomorrow).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(sale.isAdded());
        TwineSessionManager.getInstance().getSession().reset();
        assertNull("put off until tomorrow", saleOffer(MainScreenTest.launch(new Intent())));
    }

    @Test
    public void aSaleEndingWhileTheAppIsInTheBackgroundClosesItsOffer() throws Exception {
        User[] user = new User[1];
        UserStore.Account me = member(user);
        // The sale ends 5 s from now, so it runs out while the screen is in the background.
        String end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US).format(new Date(System.currentTimeMillis() + 5_000L));
        me.campaign = new HashMap<>(Map.of("id", 1, "color", "#E65100", "end_date", end));
        user[0].setSaleEventCampaign(new SaleEventCampaign(1, "#E65100", null, null, end, null));
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user[0]);
        AppLaunch.startLauncher(new Intent());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppLaunch.nextScreen()).setup();
        DialogFragment sale = saleOffer(main.get());
        assertTrue(sale.isAdded());

        // Pausing, stopping and saving state puts the screen in the background, as when the member
        // leaves the app.
        main.pause().stop().saveInstanceState(new Bundle());
        // Ten seconds of looper time pass the end date, and the offer must close by itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(sale.isAdded());
        // Resets the session so that this test's session state does not carry over into later
        // tests in the class.
        TwineSessionManager.getInstance().getSession().reset();
    }

    @Test
    public void aMatchOffersTheChatAndTooFewCoinsLeadToTheCoins() throws Exception {
        User[] user = new User[1];
        member(user);
        MainActivity main = MainScreenTest.launch(new Intent());
        // The match carries the other member's user id 77; inbox id 770 is set on the next lines
        // and must reach the chat screen.
        NewMatchedNotificationEvent match = new NewMatchedNotificationEvent(77, user[0].getId(), null, "Bob", 30, "Bangkok");
        match.setInboxUserId(user[0].getInboxUserId());
        match.setMatchedInboxUserId(770);
        match.setNotificationId(1L);
        EventBus.getDefault().post(match);
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent chat = AppLaunch.nextScreen();
        assertEquals(InboxConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(77, chat.getIntExtra("user_id", 0));
        assertEquals(770, chat.getIntExtra("inbox_user_id", 0));

        // The credits dialog passes its source, here "say_hi", on to the coins screen it opens.
        DialogHelper.showCreditsDialog(main, "say_hi");
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent coins = AppLaunch.nextScreen();
        assertEquals(GetCoinsActivity.class.getName(), coins.getComponent().getClassName());
        assertEquals("say_hi", coins.getStringExtra("source"));
    }

    @Test
    public void aMemberInTheEuIsAskedForConsentBeforeAds() throws Exception {
        UserStore.Account me = member(new User[1]);
        // A country code of "DE" on the store account makes the launch forward to the consent
        // screen, with ads kept off until consent is given.
        me.countryCode = "DE";
        MainScreenTest.launch(new Intent());
        Intent intent = AppLaunch.nextScreen();
        assertEquals(GdprActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(AppPreferences.getInstance().isAdsEnabled(TwineApplication.getInstance()));
        Activity consent = Robolectric.buildActivity(GdprActivity.class, intent).setup().get();
        // The consent page is loaded from the REST store's own URL.
        assertEquals(CoreTestSupport.rest().url() + "/info/gdpr/consent",
                shadowOf((WebView) consent.findViewById(R.id.webView)).getLastLoadedUrl());

        // Accepting closes the screen, records the consent on the store account, and turns ads on.
        consent.findViewById(R.id.btnAccept).performClick();
        assertTrue(AppLaunch.idleUntil(consent::isFinishing, 5000));
        assertTrue(me.gdprAccepted);
        assertTrue(AppPreferences.getInstance().isAdsEnabled(TwineApplication.getInstance()));
    }
}
