/*
 * Robolectric tests for the profile screen, run against the in-memory stub server that the base
 * class keeps as stub; the viewer is role 501, the one who saves remarks and whose follows appear
 * in the stub state. Each test opens a profile through profileOf, clicks the follow or friend/chat
 * buttons or the bar's right icon, and checks three things: the label and left icon of both
 * buttons, the toast, and the activity the screen starts or the result it sets. Server replies and
 * some view updates arrive asynchronously, so checks that depend on them go through await or
 * settle rather than being asserted straight after a click.
 */
package com.zenvolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.core.chat.activity.ChatActivity;
import com.zenvolio.core.contacts.activity.FriendApplyVerifyActivity;
import com.zenvolio.core.database.bean.Contact;
import com.zenvolio.core.database.handler.ContactHandler;
import com.zenvolio.core.database.handler.ConversationHandler;
import com.zenvolio.core.database.handler.RemarksHandler;
import com.zenvolio.core.database.handler.RoleProfileHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonalProfileTest extends AppTestBase {

    @Test
    public void openShowsTheNicknameOrTheRemarkInBarAndHeader() {
        PersonalProfileActivity stranger = profileOf(503);
        assertEquals("路人甲", text(stranger, R.id.appBarTitle));
        assertEquals("路人甲", text(stranger, R.id.nameTv));
        assertTrue(shown(stranger, R.id.bottomBar));
        // The remark is stored on the device under the viewer 501 and the role id as a string, and
        // a profile opened afterwards prefers it to the server nickname in both places.
        RemarksHandler.saveRemark(501, 1, "504", "老张");
        PersonalProfileActivity friend = profileOf(504);
        assertEquals("老张", text(friend, R.id.appBarTitle));
        assertEquals("老张", text(friend, R.id.nameTv));
    }

    @Test
    public void buttonsFollowTheRelation() {
        // Each row gives the expected friend/chat label and its left icon, then the follow label
        // and its icon: 504 counts as a friend, while 502 and 503 show the same add and follow
        // buttons.
        assertButtons(profileOf(504), "发消息", R.drawable.shopping_personne_transaction_care_news,
                "取消关注", R.drawable.shopping_personne_transaction_care_less);
        assertButtons(profileOf(502), "加好友", R.drawable.shopping_user_other_add,
                "添加关注", R.drawable.shopping_user_other_attention);
        assertButtons(profileOf(503), "加好友", R.drawable.shopping_user_other_add,
                "添加关注", R.drawable.shopping_user_other_attention);
    }

    @Test
    public void followAndUnfollowFlipTheButtonAndAMutualFollowMakesFriends() {
        PersonalProfileActivity activity = profileOf(502);
        // The stub records the pair 501-502 only when the follow 502>501 is already in its state,
        // so this single click both flips the follow button and turns the left button to the
        // message label.
        activity.findViewById(R.id.llFollowOrCancelFollow).performClick();
        await(() -> text(activity, R.id.followOrCancelFollow).equals("取消关注"));
        assertEquals(R.drawable.shopping_personne_transaction_care_less, leftIcon(activity, R.id.followOrCancelFollow));
        assertEquals("发消息", text(activity, R.id.beFriendOrChat));
        assertEquals("你们已经是好友了，开始愉快的聊天吧", ShadowToast.getTextOfLatestToast());
        assertTrue(stub.state.getAsJsonArray("friends").toString().contains("501-502"));
        // A second click on the same button now unfollows, and the stub removes the exact entry
        // 501>502 from its follows.
        activity.findViewById(R.id.llFollowOrCancelFollow).performClick();
        await(() -> text(activity, R.id.followOrCancelFollow).equals("添加关注"));
        assertFalse(stub.state.getAsJsonArray("follows").toString().contains("501>502"));
    }

    @Test
    public void failedFollowSaysSoOnlyWhenOnline() {
        PersonalProfileActivity activity = profileOf(503);
        // With the server stopped, the follow request fails while the device still reports a
        // network, which should give the follow-failure toast.
        stub.stop();
        activity.findViewById(R.id.llFollowOrCancelFollow).performClick();
        await(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts here means the count checked below covers only the offline click.
        ShadowToast.reset();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the test expects exactly one toast,
        // the network message, so the failure toast must not follow it, and the button must keep
        // its follow label.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.llFollowOrCancelFollow).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals("添加关注", text(activity, R.id.followOrCancelFollow));
    }

    @Test
    public void addingAFollowerMakesFriendsAtOnce() {
        // Role 502 already follows the viewer, so the stub's friend-apply handler makes them
        // friends at once and also records the viewer's follow; that is why the follow button
        // changes along with the left one.
        PersonalProfileActivity activity = profileOf(502, null, false, 1);
        activity.findViewById(R.id.llBeFriendOrChat).performClick();
        await(() -> text(activity, R.id.beFriendOrChat).equals("发消息"));
        assertEquals("取消关注", text(activity, R.id.followOrCancelFollow));
        assertEquals(R.drawable.shopping_personne_transaction_care_less, leftIcon(activity, R.id.followOrCancelFollow));
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        // The screen sets a result intent whose type is 1 after a direct friendship; the next test
        // expects 2 after the verification path.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void addingAStrangerOpensTheVerificationScreen() {
        PersonalProfileActivity activity = profileOf(503, null, false, 1);
        activity.findViewById(R.id.llBeFriendOrChat).performClick();
        // A role that does not follow the viewer needs a written request, so the screen starts the
        // verification screen for result with request code 104 and the role id in role_id.
        ShadowActivity.IntentForResult apply = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FriendApplyVerifyActivity.class.getName(), apply.intent.getComponent().getClassName());
        assertEquals(104, apply.requestCode);
        assertEquals(503, apply.intent.getLongExtra("role_id", 0));
        // Even a cancelled verification screen leaves the follow button in its following state and
        // sets result type 2.
        shadowOf(activity).receiveResult(apply.intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消关注", text(activity, R.id.followOrCancelFollow));
        assertEquals(R.drawable.shopping_personne_transaction_care_less, leftIcon(activity, R.id.followOrCancelFollow));
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void chatWithAFriendOpensChatWithTheContact() {
        PersonalProfileActivity activity = profileOf(504);
        activity.findViewById(R.id.llBeFriendOrChat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("from", 0));
        assertEquals(1, chat.getIntExtra("type", 0));
        assertEquals(504, ((Contact) chat.getSerializableExtra("contact")).getId());
    }

    @Test
    public void anotherAppsRoleIsChattedWithThroughOneSavedConversation() {
        // Role 505 belongs to another app: the follow button is hidden, and chat goes through a
        // channel conversation, not a contact.
        PersonalProfileActivity activity = profileOf(505);
        assertFalse(shown(activity, R.id.llFollowOrCancelFollow));
        assertEquals("发消息", text(activity, R.id.beFriendOrChat));
        activity.findViewById(R.id.llBeFriendOrChat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, chat.getIntExtra("from", 0));
        assertEquals(5, chat.getIntExtra("type", 0));
        // The channel id is built from both sides' ids, here 1005 and 505 for the role and 1001
        // and 501 for the viewer, and the serialized conversation passed in obj must contain it.
        String channelId = ChatActivity.getChannelId(1005, 505, 1001, 501);
        assertTrue(chat.getStringExtra("obj").contains(channelId));
        // Clicking again must pass the same conversation rather than a new one, and that
        // conversation must be stored for the viewer under the channel id.
        activity.findViewById(R.id.llBeFriendOrChat).performClick();
        assertEquals(chat.getStringExtra("obj"), shadowOf(activity).getNextStartedActivity().getStringExtra("obj"));
        assertNotNull(ConversationHandler.getConversationByChannelId(501, channelId));
    }

    @Test
    public void aSystemUserHasNoFollowButtonAndChats() {
        // The third profileOf argument marks a system user; such a profile hides follow and goes
        // straight to chat.
        PersonalProfileActivity activity = profileOf(506, null, true, 0);
        assertFalse(shown(activity, R.id.llFollowOrCancelFollow));
        assertEquals("发消息", text(activity, R.id.beFriendOrChat));
        activity.findViewById(R.id.llBeFriendOrChat).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remarkIsSavedAndShownAndAnEmptyOneFallsBackToTheNickname() {
        PersonalProfileActivity activity = profileOf(503);
        enterRemark(activity, "同事小路");
        assertEquals("同事小路", RemarksHandler.getRemark(501, 1, "503"));
        assertEquals("同事小路", text(activity, R.id.appBarTitle));
        // The bar title changes as soon as the dialog closes, but the header name changes later,
        // so it is awaited.
        await(() -> text(activity, R.id.nameTv).equals("同事小路"));
        // An empty remark is still saved through the dialog, and both views then go back to the
        // nickname.
        enterRemark(activity, "");
        assertEquals("路人甲", text(activity, R.id.appBarTitle));
        await(() -> text(activity, R.id.nameTv).equals("路人甲"));
    }

    @Test
    public void savingThisRoleAsAContactTurnsTheButtonToMessage() {
        PersonalProfileActivity activity = profileOf(503);
        Contact contact = new Contact();
        contact.setId(503);
        ContactHandler.getInstance().saveContact(contact);
        // Nothing is clicked: saving a contact with this id elsewhere has to reach the open
        // screen, and settle lets that update run before the check.
        settle();
        assertEquals("发消息", text(activity, R.id.beFriendOrChat));
    }

    @Test
    public void openedByNicknameUsesTheRealIdForCacheAndFollow() {
        RemarksHandler.saveRemark(501, 1, "503", "阿甲");
        // Role id 0 with a nickname makes the screen resolve the role by name; the stub looks up
        // by nickname only when no rid parameter is sent.
        PersonalProfileActivity activity = profileOf(0, "路人甲", false, 0);
        assertEquals("阿甲", text(activity, R.id.nameTv));
        // The remark saved for 503 shows in the header, so the resolved id 503, not 0, keys the
        // remark, the cached profile and the follow sent below.
        await(() -> RoleProfileHandler.getRoleProfileByRoleId(501, 503) != null);
        activity.findViewById(R.id.llFollowOrCancelFollow).performClick();
        await(() -> text(activity, R.id.followOrCancelFollow).equals("取消关注"));
        assertTrue(stub.state.getAsJsonArray("follows").toString().contains("501>503"));
    }

    @Test
    public void channelIdIsTheSameFromBothSidesAndDiffersPerPair() {
        // Swapping the two sides gives the same id, so both users reach one channel; changing one
        // id gives a different one.
        assertEquals(ChatActivity.getChannelId(1, 2, 3, 4), ChatActivity.getChannelId(3, 4, 1, 2));
        assertNotEquals(ChatActivity.getChannelId(1, 2, 3, 4), ChatActivity.getChannelId(1, 2, 3, 5));
        // The pairs (1, 23) and (12, 3) would give the same digits if the ids were simply joined,
        // so this check guards against that collision.
        assertNotEquals(ChatActivity.getChannelId(1, 23, 4, 5), ChatActivity.getChannelId(12, 3, 4, 5));
        assertNull(ConversationHandler.getConversationByChannelId(501, "none"));
    }

    /**
     * Drives the remark dialog that the bar's right icon opens. The dialog's custom view is the
     * EditText; after the positive button is clicked, settle lets the save and the view updates
     * run.
     */
    private static void enterRemark(PersonalProfileActivity activity, String remark) {
        activity.findViewById(R.id.appBarRightIcon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(remark);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Checks both buttons together, comparing each label and the resource its left icon was loaded
     * from.
     */
    private static void assertButtons(Activity activity, String left, int leftIcon, String follow, int followIcon) {
        assertEquals(left, text(activity, R.id.beFriendOrChat));
        assertEquals(leftIcon, leftIcon(activity, R.id.beFriendOrChat));
        assertEquals(follow, text(activity, R.id.followOrCancelFollow));
        assertEquals(followIcon, leftIcon(activity, R.id.followOrCancelFollow));
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so index 0 is the left icon, and
     * Robolectric's shadow reports the resource id that drawable was created from.
     */
    private static int leftIcon(Activity activity, int id) {
        return shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }
}
