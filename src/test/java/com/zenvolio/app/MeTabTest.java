/*
 * Exercises the me tab of IndexActivity and the profile cache behind it, for signed-in role 501
 * served by the stub. The tests cover the header texts and app bar, the rows built from the
 * profile config and the screens their cells start, and the request codes and extras of header
 * taps. They also cover the vip check that asks the server first, edits returned from the editor,
 * and reloads driven by resume, tab switches and the profile-update broadcast. Finally they check
 * the error page and its retry. saveCachedProfile writes a cache entry straight through
 * RoleProfileHandler. cells flattens the visible row cells into the order that the expected screen
 * list follows.
 */
package com.zenvolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvolio.app.activity.CaptureActivity;
import com.zenvolio.app.activity.FeedCommentListActivity;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.activity.qc.QcImageActivity;
import com.zenvolio.app.module.base.integral.activity.BuyVipActivity;
import com.zenvolio.app.module.base.integral.activity.SignInActivity;
import com.zenvolio.app.module.base.integral.activity.VipActivity;
import com.zenvolio.app.module.base.video.activity.BuyChargeVideoListActvity;
import com.zenvolio.app.module.base.video.activity.FollowChargeVideoActivity;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.app.module.live.activity.LiveListActivity;
import com.zenvolio.app.module.mystore.activity.MyStoreActivity;
import com.zenvolio.app.module.outdoors.activity.JoinedActivitiesActivity;
import com.zenvolio.app.module.outdoors.activity.MyNotesActivity;
import com.zenvolio.app.module.outdoors.activity.OutDoorsAccountActivity;
import com.zenvolio.app.module.outdoors.activity.OutdoorOrderPageActivity;
import com.zenvolio.app.module.outdoors.activity.SosActivity;
import com.zenvolio.app.module.rescue.activity.PathListActivity;
import com.zenvolio.app.module.rescue.activity.RescueListActivity;
import com.zenvolio.app.module.running.activity.AllCyclingRecordActivity;
import com.zenvolio.app.module.shopping.activity.CouponsListActivity;
import com.zenvolio.app.module.wallet.activity.WalletActivity;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.core.activity.ExtraProfileActivity;
import com.zenvolio.core.activity.ManagePlatformActivity;
import com.zenvolio.core.activity.TagsEditActivity;
import com.zenvolio.core.audio.activity.MyAlbumListActivity;
import com.zenvolio.core.audio.activity.MySubsAlbumListActivity;
import com.zenvolio.core.audio.activity.MyVoiceActivity;
import com.zenvolio.core.audio.recorder.AudioRecordActivity;
import com.zenvolio.core.circle.activity.CircleListActivity;
import com.zenvolio.core.collect.activity.FavoriteActivity;
import com.zenvolio.core.contacts.activity.FansListActivity;
import com.zenvolio.core.contacts.activity.FollowerListActivity;
import com.zenvolio.core.contacts.activity.UserInfoEditActivity;
import com.zenvolio.core.database.bean.LocalRoleProfile;
import com.zenvolio.core.database.handler.RoleProfileHandler;
import com.zenvolio.core.feed.activity.FeedListActivity;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.video.activity.MyPublishVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MeTabTest extends AppTestBase {

    @Test
    public void meTabShowsTheSignedInRoleUnderABlueBar() {
        IndexActivity activity = meTab();
        // The fragment in indexContent receives the signed-in role id, 501, as its roleId
        // argument.
        assertEquals(501, activity.getFragmentManager().findFragmentById(R.id.indexContent).getArguments().getLong("roleId"));
        assertEquals(activity.getColor(R.color.blue), ((ColorDrawable) activity.findViewById(R.id.appBar).getBackground()).getColor());
        assertEquals("", text(activity, R.id.appBarTitle));
        assertTrue(shown(activity, R.id.appBarRightIcon));
        assertTrue(shown(activity, R.id.appBarRightIcon2));
        View page = (View) activity.findViewById(R.id.profileRl).getParent();
        // The page's bottom margin equals the main bottom bar height, so the tab bar does not
        // cover the end of the page.
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.main_bottom_bar_height),
                ((FrameLayout.LayoutParams) page.getLayoutParams()).bottomMargin);
        // The bottomBar that profileOf waits for on PersonalProfileActivity stays hidden on the
        // own me tab.
        assertFalse(shown(activity, R.id.bottomBar));
        // Switching tabs must restore the home title and hide both icons. Switching back must
        // clear the title and show the icons again.
        activity.findViewById(R.id.homeTab).performClick();
        assertEquals("Zenvolio", text(activity, R.id.appBarTitle));
        assertFalse(shown(activity, R.id.appBarRightIcon) || shown(activity, R.id.appBarRightIcon2));
        activity.findViewById(R.id.meTab).performClick();
        assertTrue(text(activity, R.id.appBarTitle).isEmpty() && shown(activity, R.id.appBarRightIcon2));
    }

    @Test
    public void headerShowsTheServersAnswerAndCachesIt() {
        IndexActivity activity = meTab();
        assertEquals("山风", text(activity, R.id.nameTv));
        assertEquals("编辑签名", text(activity, R.id.signature));
        assertEquals("1", text(activity, R.id.followers));
        assertEquals("2", text(activity, R.id.fans));
        assertEquals("12", text(activity, R.id.feedsCountTv));
        // The cache write runs in the background, so the test waits for the row found by nickname.
        // Only then does it read the stored JSON, which keeps the server's fields such as feedNum.
        await(() -> RoleProfileHandler.getRoleProfileByNickname(501, "山风") != null);
        assertTrue(RoleProfileHandler.getRoleProfileByRoleId(501, 501).contains("\"feedNum\":12"));
    }

    @Test
    public void cachedCopyShowsWhenTheServerCannotBeReached() {
        // The stub is stopped before the load. meTab's wait for a non-empty followers count can
        // then pass only through the cached copy saved next.
        stub.stop();
        saveCachedProfile("旧名字");
        IndexActivity activity = meTab();
        assertEquals("旧名字", text(activity, R.id.nameTv));
        assertTrue(shown(activity, R.id.profileRl));
    }

    @Test
    public void rowsFollowProfileConfWithGapsAndFourCellsAtMost() {
        RecyclerView list = meTab().findViewById(R.id.profileRv);
        // Nine adapter items. Cell rows are read from child 1 onward, as in the cells helper.
        assertEquals(9, list.getAdapter().getItemCount());
        View first = list.getChildAt(1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.divider).getVisibility());
        // The divider marks a gap before a row: it shows on the first cell row and is GONE on the
        // next one.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.divider).getVisibility());
        ViewGroup cells = first.findViewById(R.id.itemsLL);
        // A row holds at most four cells. All four here are visible and carry their titles in
        // profile-config order.
        assertEquals(4, cells.getChildCount());
        String[] titles = {"签到", "我的收藏", "会员", "参加的活动"};
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, cells.getChildAt(i).getVisibility());
            assertEquals(titles[i], ((TextView) cells.getChildAt(i).findViewById(R.id.itemTv)).getText().toString());
        }
    }

    @Test
    public void headerTapsOpenTheEditorListsAndFeeds() {
        IndexActivity activity = meTab();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.avatarIv).performClick();
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        // Tapping the avatar or the signature opens the editor for a result with request code 107.
        // The intent carries the current name and role id.
        assertEquals(107, edit.requestCode);
        assertEquals(UserInfoEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("山风", edit.intent.getStringExtra("user_name"));
        assertEquals(501, edit.intent.getLongExtra("role_id", 0));
        activity.findViewById(R.id.signature).performClick();
        assertEquals(107, shadow.getNextStartedActivityForResult().requestCode);
        activity.findViewById(R.id.followersLL).performClick();
        ShadowActivity.IntentForResult followers = shadow.getNextStartedActivityForResult();
        assertEquals(FollowerListActivity.class.getName(), followers.intent.getComponent().getClassName());
        // Followers and fans open their lists for a result with request codes 101 and 102.
        assertEquals(101, followers.requestCode);
        assertEquals(501, followers.intent.getLongExtra("role_id", 0));
        activity.findViewById(R.id.fansLL).performClick();
        ShadowActivity.IntentForResult fans = shadow.getNextStartedActivityForResult();
        assertEquals(FansListActivity.class.getName(), fans.intent.getComponent().getClassName());
        assertEquals(102, fans.requestCode);
        activity.findViewById(R.id.feedsCountLL).performClick();
        // The feed count starts FeedListActivity without asking for a result. It passes type 1,
        // the role id, the name and the page title.
        Intent feeds = shadow.getNextStartedActivity();
        assertEquals(FeedListActivity.class.getName(), feeds.getComponent().getClassName());
        assertEquals(1, feeds.getIntExtra("type", 0));
        assertEquals(501, feeds.getLongExtra("id", 0));
        assertEquals("山风", feeds.getStringExtra("name"));
        assertEquals("动态", feeds.getStringExtra("extra_title"));
    }

    @Test
    public void eachRowItemOpensItsScreenAndAnUnknownTypeSaysSo() {
        IndexActivity activity = meTab();
        // One entry per visible cell, in row order. Null marks a cell that starts nothing at click
        // time. Index 2 is the vip cell, whose screen starts only after a server reply. The last
        // entry is the cell that shows the toast checked below.
        Class<?>[] expected = {SignInActivity.class, FavoriteActivity.class, null, JoinedActivitiesActivity.class,
                CouponsListActivity.class, FeedCommentListActivity.class, QcImageActivity.class, OutDoorsAccountActivity.class,
                MyNotesActivity.class, CircleListActivity.class, OutdoorOrderPageActivity.class, TagsEditActivity.class,
                ExtraProfileActivity.class, BuyChargeVideoListActvity.class, FollowChargeVideoActivity.class, MyPublishVideoActivity.class,
                WalletActivity.class, CaptureActivity.class, AllCyclingRecordActivity.class, MyStoreActivity.class,
                ManagePlatformActivity.class, RescueListActivity.class, RescueListActivity.class, RescueListActivity.class,
                PathListActivity.class, LiveListActivity.class, AudioRecordActivity.class, MyVoiceActivity.class,
                MyAlbumListActivity.class, MySubsAlbumListActivity.class, SosActivity.class, null};
        List<Intent> started = new ArrayList<>();
        for (View cell : cells(activity)) {
            cell.performClick();
            // getNextStartedActivity returns null when the click started nothing, and it consumes
            // what it returns, so each entry belongs to exactly one click.
            started.add(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(expected.length, started.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("cell " + i, expected[i] == null ? null : expected[i].getName(),
                    started.get(i) == null ? null : started.get(i).getComponent().getClassName());
        }
        assertEquals("尚未实现", ShadowToast.getTextOfLatestToast());
        // Spot checks of extras. The joined-activities screen gets role 501 and the coupons list
        // gets interestId 7. The extra-profile screen gets type 2, and the middle of the three
        // rescue lists gets mode 2 and its own title.
        assertEquals(501, started.get(3).getLongExtra("roleId", 0));
        assertEquals(7, started.get(4).getLongExtra("interestId", 0));
        assertEquals(2, started.get(12).getIntExtra("type", 0));
        assertEquals(2, started.get(22).getIntExtra("mode", 0));
        assertEquals("救援任务", started.get(22).getStringExtra("title"));
    }

    @Test
    public void vipItemOpensBuyVipWithoutARecordAndVipWithOne() {
        IndexActivity activity = meTab();
        View vip = cells(activity).get(2);
        vip.performClick();
        // The vip check answers asynchronously. peek waits without consuming, so the get below
        // reads the same intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BuyVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An empty record for role 501 in the stub's vip state is enough to make the next check
        // open VipActivity.
        stub.state.getAsJsonObject("vip").add("501", new JsonObject());
        vip.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editedProfileOverlaysTheCacheAndIsSavedAgain() {
        // imgPath is removed first, so the saved JSON can contain it only through the edit result.
        stub.state.getAsJsonArray("roles").get(0).getAsJsonObject().remove("imgPath");
        IndexActivity activity = meTab();
        // Waits for the cache row so that the edit has a stored profile to overlay.
        await(() -> RoleProfileHandler.getRoleProfileByRoleId(501, 501) != null);
        activity.findViewById(R.id.avatarIv).performClick();
        Intent edited = new Intent().putExtra("extra_signature", "新签名").putExtra("extra_avatar_url", "img/new.jpg")
                .putExtra("user_sex", 2).putExtra("user_name", "山风2");
        // Feeds the editor's result back as RESULT_OK, with the new signature, avatar, sex and
        // name in its extras.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, edited);
        await(() -> text(activity, R.id.nameTv).equals("山风2"));
        assertEquals("新签名", text(activity, R.id.signature));
        await(() -> RoleProfileHandler.getRoleProfileByNickname(501, "山风2") != null);
        String saved = RoleProfileHandler.getRoleProfileByRoleId(501, 501);
        // The overlaid profile is written back under the new nickname, with imgPath and sex taken
        // from the result extras.
        assertTrue(saved.contains("\"imgPath\":\"img/new.jpg\"") && saved.contains("\"sex\":2"));
    }

    @Test
    public void profileUpdateReloadsOnResumeAndOnShowOncePerBroadcast() {
        IndexActivity index = meTab();
        PersonalProfileActivity other = profileOf(503);
        // Following role 503 from its profile page changes role 501's followers count on the
        // server.
        other.findViewById(R.id.llFollowOrCancelFollow).performClick();
        await(() -> text(other, R.id.followOrCancelFollow).equals("取消关注"));
        settle();
        // The me page has not reloaded yet, so after settling it still shows the old count.
        assertEquals("1", text(index, R.id.followers));
        indexController.pause().resume();
        // The first resume after the follow reloads the page and shows the new count.
        await(() -> text(index, R.id.followers).equals("2"));
        // This server-side change comes with no broadcast. Another resume does not pick it up, so
        // resume reloads at most once per broadcast.
        stub.state.getAsJsonArray("follows").add("501>502");
        indexController.pause().resume();
        settle();
        assertEquals("2", text(index, R.id.followers));
        // A broadcast sent while the me tab is about to be hidden makes it reload when shown
        // again, picking up the 501>502 follow.
        LocalBroadcastUtils.notifyMePageDataChanged();
        index.findViewById(R.id.homeTab).performClick();
        settle();
        index.findViewById(R.id.meTab).performClick();
        await(() -> text(index, R.id.followers).equals("3"));
    }

    @Test
    public void failedLoadShowsTheErrorPageAndRetryRecovers() throws Exception {
        // The stub is stopped before the tab opens, so the first profile load fails.
        stub.stop();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.meTab).performClick();
        settle();
        assertTrue(shown(activity, R.id.error_page));
        assertFalse(shown(activity, R.id.profileRl));
        // The error page uses the emptyTv and emptyBtn ids that EmptyListLayoutUtils.getEmptyView
        // fills.
        assertEquals("加载失败，请重新加载", text(activity, R.id.emptyTv));
        assertEquals("重新加载", text(activity, R.id.emptyBtn));
        activity.findViewById(R.id.emptyBtn).performClick();
        // A retry while the server is still down ends on the error page again.
        await(() -> shown(activity, R.id.error_page));
        // startStub puts a new server on the same port into stub, and stopStub stops that one
        // after the test.
        startStub();
        activity.findViewById(R.id.emptyBtn).performClick();
        // A retry with the server back loads the header, and the error page is hidden again.
        await(() -> shown(activity, R.id.nameTv) && text(activity, R.id.nameTv).equals("山风"));
        assertFalse(shown(activity, R.id.error_page));
    }

    @Test
    public void flagBitIsReadFromTheLowestBitUp() {
        // 268435457 is (1 << 28) + 1, so bits 0 and 28 are set and bit 27 is not.
        assertTrue(BaseUtils.getFlagDigitPosition(268435457L, 28));
        assertTrue(BaseUtils.getFlagDigitPosition(268435457L, 0));
        assertFalse(BaseUtils.getFlagDigitPosition(268435457L, 27));
        // 1 << 29 is false at position 28, which shows that positions count from bit 0 with no
        // offset. Position 40 shows that bits beyond 32 are read from the long.
        assertFalse(BaseUtils.getFlagDigitPosition(1L << 29, 28));
        assertTrue(BaseUtils.getFlagDigitPosition(1L << 40, 40));
    }

    @Test
    public void cacheIsKeptPerMyRoleAndFoundByIdOrNickname() {
        saveCachedProfile("甲");
        // Both lookups find the saved row. A lookup with 502 as the first argument misses, as does
        // an unknown nickname.
        assertNotNull(RoleProfileHandler.getRoleProfileByRoleId(501, 501));
        assertNotNull(RoleProfileHandler.getRoleProfileByNickname(501, "甲"));
        assertNull(RoleProfileHandler.getRoleProfileByRoleId(502, 501));
        assertNull(RoleProfileHandler.getRoleProfileByNickname(501, "乙"));
        // Saving the same role pair again replaces the row: the old nickname no longer finds it,
        // and the role lookup returns the new JSON.
        saveCachedProfile("乙");
        assertNull(RoleProfileHandler.getRoleProfileByNickname(501, "甲"));
        assertTrue(RoleProfileHandler.getRoleProfileByRoleId(501, 501).contains("乙"));
    }

    private static void saveCachedProfile(String nickname) {
        LocalRoleProfile profile = new LocalRoleProfile();
        profile.setMyRoleId(501);
        profile.setRoleId(501);
        profile.setRoleNickName(nickname);
        // A minimal profile JSON: success, the role with interestId 7 and an empty profileConf
        // list, and a followNum of 3 under dynamic.
        profile.setProfileStr("{\"success\":true,\"roles\":{\"id\":501,\"nickname\":\"" + nickname + "\",\"interestId\":7,"
                + "\"interest\":{\"profileConf\":\"[]\"}},\"dynamic\":{\"followNum\":3}}");
        RoleProfileHandler.saveRoleProfile(profile);
    }

    /**
     * Every visible item cell of the profile's rows, in order.
     */
    private static List<View> cells(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.profileRv);
        List<View> cells = new ArrayList<>();
        // Row 0 is skipped, as in the row test. Within each row only VISIBLE cells count, so
        // hidden cells do not shift the expected list.
        for (int row = 1; row < list.getChildCount(); row++) {
            ViewGroup items = list.getChildAt(row).findViewById(R.id.itemsLL);
            for (int i = 0; i < items.getChildCount(); i++) {
                if (items.getChildAt(i).getVisibility() == View.VISIBLE) {
                    cells.add(items.getChildAt(i));
                }
            }
        }
        return cells;
    }
}
