/*
 * Shows a role's profile page, either the current user's own profile inside IndexActivity or
 * another role's profile inside PersonalProfileActivity, and lets the viewer follow, unfollow, add
 * as friend or open a chat. On creation it reads a cached profile JSON from the local database in
 * the background and shows it if found, then always asks the server for a fresh copy; each
 * successful reply is rendered and written back to the cache. setUserProfile is the hub: it stores
 * the response, works out whether the role is someone else and whether it belongs to another
 * interest, and sets the bottom buttons, the follow button and the list adapter from that. The
 * type field decides what the chat/friend button does on click, while the follow button's current
 * text decides between follow and unfollow. A local profile-update broadcast only marks the data
 * stale, and the refresh runs on the next resume or un-hide when no request is in flight.
 */
package com.zenvolio.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.app.network.restful.api.request.profile.RolesProfileParam;
import com.zenvolio.app.network.restful.api.request.profile.RolesProfileResponse;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app.util.common.DeviceUtils;
import com.zenvolio.app.util.common.MyGsonUtils;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.chat.activity.ChatActivity;
import com.zenvolio.core.contacts.activity.FriendApplyVerifyActivity;
import com.zenvolio.core.database.bean.Contact;
import com.zenvolio.core.database.bean.LocalRoleProfile;
import com.zenvolio.core.database.bean.MessageConversation;
import com.zenvolio.core.database.handler.ContactHandler;
import com.zenvolio.core.database.handler.ConversationHandler;
import com.zenvolio.core.database.handler.RemarksHandler;
import com.zenvolio.core.database.handler.RoleProfileHandler;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.FriendsApplyParam;
import com.zenvolio.core.network.restful.api.request.account.FriendsApplyResponse;
import com.zenvolio.core.network.restful.api.request.account.FriendshipsCreateResponse;
import com.zenvolio.core.receiver.NetworkReceiver;
import com.zenvolio.core.util.DividerItemDecoration;
import com.zenvolio.core.util.EmptyListLayoutUtils;
import com.zenvolio.core.util.LocalBroadcastUtils;

/**
 * Also a ContactHandler listener, so the chat/friend button switches to "send message" as soon as
 * this role becomes a contact, and the click handler for both bottom-bar buttons.
 */
public class ProfileFragmentV2 extends SuperFragment implements View.OnClickListener, ContactHandler.ContactChangeListener {

    private String avatarUrl; //头像路径

    private String nickName; //用户昵称

    /**
     * Read by onClick for the chat/friend button: 1 opens chat, 2 sends a friend request at once,
     * 3 opens the friend-apply screen. While it is still -1 a click does nothing.
     */
    private int type = -1; //-1：默认，1:好友 2:粉丝 3:非粉丝

    /**
     * updateProfile treats -1 as "keep the cached sex"; the edit-profile result defaults it to 1
     * when the extra is missing.
     */
    private int sex;

    private String signatureStr; //签名

    private int level;

    private TextView followOrCancelFollowBtn;

    private TextView beFriendOrChatBtn;

    /**
     * Passed to the chat screen. It starts as an empty Contact, so the intent never carries null,
     * and is filled by setUserProfile or replaced by a contact-change event.
     */
    private Contact contact;

    private boolean isOtherPeople; //是否是别人

    /**
     * Set by RefreshBroadcastReceiver and cleared by onResume or onHiddenChanged just before they
     * refresh.
     */
    private boolean isShouldUpdate; //是否需要更新数据

    /**
     * True from the start of updateProfileHead until its response or error arrives; it stops
     * onResume and onHiddenChanged from starting a second request.
     */
    private boolean isRefreshing; //是否刷新数据

    /**
     * When it is zero or negative, both the cache and the server lookup use nickName instead.
     * setUserProfile replaces it with the server id for other people's profiles.
     */
    private long roleId;//用户角色ID

    /**
     * When it is 1, a successful friend request or a return from the friend-apply screen sets a
     * result on the host activity, with type 1 or 2.
     */
    private int source; //来源

    /**
     * The three task references exist so onDestroy can cancel them; each new run overwrites the
     * previous reference.
     */
    private AsyncTask loadDataTask;

    private AsyncTask saveRoleProfileTask;

    private AsyncTask onActivityResultTask;

    /**
     * Last rendered response. It stays null until a cache hit or a server success, which is why
     * the other-app chat path checks it before use.
     */
    private RolesProfileResponse rolesProfileResponse;

    private RelativeLayout profileRl;

    private boolean isSystemUser; //是否是小麦通知

    private LocalBroadcastManager localBroadcastManager;

    private RefreshBroadcastReceiver broadcastReceiver;

    private LinearLayout errorPage;

    private View bottomBar;

    private View followOrCancelFollowView;

    private ProfileAdapter mAdapter;

    /**
     * True when the role's interest id differs from the host's bound interest id. This hides the
     * follow control and routes chat through a channel conversation.
     */
    private boolean isOtherAppRole;

    @Override
    public void onResume() {
        // Only an IndexActivity host refreshes here, and without the loading panel, so a failed
        // refresh leaves the current content on screen.
        super.onResume();
        if (activity instanceof IndexActivity &&
                !isHidden() &&
                isShouldUpdate &&
                !isRefreshing) {
            // Cleared before the request, so one broadcast leads to only one refresh.
            isShouldUpdate = false;
            updateProfileHead(roleId, nickName, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Same stale-data check as onResume, for when the fragment is shown again through
        // show/hide. This path does not check the host type.
        if (!hidden &&
                isShouldUpdate &&
                !isRefreshing) {
            isShouldUpdate = false;
            updateProfileHead(roleId, nickName, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the index screen the app bar shows settings. The share-gift icon is added only when
        // the interest flag is non-negative and BaseUtils reports digit position 28 as set in it.
        if (this.activity instanceof IndexActivity) {
            IndexActivity activity = (IndexActivity) this.activity;
            activity.setAppBarTitle("");
            activity.setAppBarRightIcon(R.drawable.appbar_settings_selector);
            long flag = AppApplication.getCurrentUserRole(activity.getBindIid()).getInterest().getFlag();
            boolean special = flag >= 0 && BaseUtils.getFlagDigitPosition(flag, 28);
            if (special) {
                activity.setAppBarRightIcon2(R.drawable.appbar_share_gift_selector);
            }
        }
        setAppBarBackground();
        contact = new Contact();
        // Arguments must be read before initView, because the adapter takes roleId and the cache
        // load reads both roleId and nickName.
        roleId = getArguments().getLong("roleId");
        nickName = getArguments().getString("nickname");
        isSystemUser = getArguments().getBoolean("wheat");
        source = getArguments().getInt("from");
        rootView = layoutInflater.inflate(R.layout.fragment_profile_v2, container, false);
        initView();
        initReceiver();
        return rootView;
    }

    private void initView() {
        profileRl = rootView.findViewById(R.id.profileRl);
        // Adds the status-bar height to the existing top padding so the header sits below the
        // status bar; other padding sides are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 获取状态栏高度
            int statusBarHeight = BaseUtils.getStatusBarHeight(getActivity());
            profileRl.setPadding(profileRl.getPaddingLeft(), profileRl.getPaddingTop() + statusBarHeight,
                    profileRl.getPaddingRight(), profileRl.getPaddingBottom());
        }
        bottomBar = rootView.findViewById(R.id.bottomBar);
        errorPage = rootView.findViewById(R.id.error_page);
        // Retry hides the error page and requests again with the loading panel on, so a second
        // failure brings the error page back.
        errorPage.addView(EmptyListLayoutUtils.getEmptyView(layoutInflater, R.drawable.reload, "加载失败，请重新加载",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorPage.setVisibility(View.GONE);
                        profileRl.setVisibility(View.VISIBLE);
                        updateProfileHead(roleId, nickName, true);
                    }
                }, "重新加载"));
        beFriendOrChatBtn = rootView.findViewById(R.id.beFriendOrChat);
        View beFriendOrChatView = rootView.findViewById(R.id.llBeFriendOrChat);
        followOrCancelFollowView = rootView.findViewById(R.id.llFollowOrCancelFollow);
        followOrCancelFollowBtn = rootView.findViewById(R.id.followOrCancelFollow);
        beFriendOrChatView.setOnClickListener(this);
        followOrCancelFollowView.setOnClickListener(this);
        RecyclerView dataRv = rootView.findViewById(R.id.profileRv);
        dataRv.setLayoutManager(new LinearLayoutManager(activity));
        dataRv.setHasFixedSize(true);
        dataRv.addItemDecoration(new DividerItemDecoration(activity, R.color.new_divider, DeviceUtils.dip2px(0.33f), false, true));
        // No item animator, so the notifyItemChanged(0) in setRemark redraws the row without an
        // animation.
        dataRv.setItemAnimator(null);
        mAdapter = new ProfileAdapter(this,roleId);
        dataRv.setAdapter(mAdapter);
        // Registered here and removed in onDestroy. onChange compares against roleId, so
        // registering after roleId is read matters.
        ContactHandler.getInstance().addListener(this);
        // System notices get neither the follow control nor the divider next to it.
        if (isSystemUser) { //判断为系统消息则隐藏关注按钮
            rootView.findViewById(R.id.divider).setVisibility(View.GONE);
            followOrCancelFollowView.setVisibility(View.GONE);
        }
        // Starts the load chain: cache first, then network.
        getUserContent();
    }

    private void initReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocalBroadcastUtils.ACTION_PROFILE_UPDATE);
        // Listens only for ACTION_PROFILE_UPDATE; the receiver is unregistered in onDestroy.
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    //设置appBar背景
    public void setAppBarBackground() {
        if (activity != null) {
            ((AppBarActivity) activity).setAppBarBackgroundColor(getResources().getColor(R.color.blue));
        }
    }

    //优先显示本地数据
    private void getUserContent() {
        // The network refresh runs after the cache read whether or not a row was found. It runs
        // with the loading panel off, so a first load with no cache and a failed request does not
        // show the error page.
        BaseUtils.executeAsyncTask(loadDataTask = new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... params) {
                // Lookup key: for example, roleId 0 with nickname "abc" reads by nickname, while
                // roleId 42 reads by id. Both are scoped to the current user's role id.
                return roleId > 0 ? RoleProfileHandler.getRoleProfileByRoleId(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), roleId) :
                        RoleProfileHandler.getRoleProfileByNickname(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), nickName);
            }

            @Override
            protected void onPostExecute(String str) {
                if (str != null) {
                    RolesProfileResponse response = MyGsonUtils.fromJson(str, RolesProfileResponse.class);
                    setUserProfile(response);
                }
                updateProfileHead(roleId, nickName, false);
            }
        });
    }

    //更新用户详情数据
    private void updateProfileHead(final long roleId, final String nickName, final boolean showLoadingPanel) {
        // The parameters shadow the fields. The caller passes the current field values, and the
        // callbacks use these captured copies.
        isRefreshing = true;
        RolesProfileParam param = new RolesProfileParam();
        // Same key rule as the cache: role id when positive, otherwise nickname, plus the bound
        // interest id.
        if (roleId > 0) {
            param.setApiRid(roleId);
        } else {
            param.setApiNickname(nickName);
        }
        param.setApiInterestId(AppApplication.getCurrentUserRole(activity.getBindIid()).getInterestId());
        executeRequest(new ApiRequest<>(param, new MyResponseListener<RolesProfileResponse>(getActivity()) {
            @Override
            public void onResponse(RolesProfileResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    setUserProfile(response);
                    // setUserProfile has just replaced the nickName field with the server
                    // nickname, so the cache row is saved under the current name and a later
                    // nickname lookup can find it. The row is keyed by the response's role id, not
                    // the argument.
                    saveUserProfile(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), response.getRoles().getId(), ProfileFragmentV2.this.nickName, MyGsonUtils.toJson(response));
                } else {
                    // A server-reported failure swaps in the error page only when the user asked
                    // for it through retry; background refreshes fail silently.
                    if (showLoadingPanel) {
                        errorPage.setVisibility(View.VISIBLE);
                        profileRl.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    }
                }
                // Cleared only after the response has been handled, on both the success and the
                // failure branch.
                isRefreshing = false;
            }
        }, new MyResponseErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                isRefreshing = false;
                if (showLoadingPanel) {
                    errorPage.setVisibility(View.VISIBLE);
                    profileRl.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                }
            }
        }), showLoadingPanel);
    }

    //设置用户头像，昵称
    private void setUserProfile(RolesProfileResponse rolesProfileResponse) {
        // Called with cached JSON, server replies and locally edited copies alike; all three go
        // through the same rendering.
        this.rolesProfileResponse = rolesProfileResponse;
        avatarUrl = rolesProfileResponse.getRoles().getImgPath();
        nickName = rolesProfileResponse.getRoles().getNickname();
        sex = rolesProfileResponse.getRoles().getSex();
        signatureStr = rolesProfileResponse.getRoles().getSignature();
        level = rolesProfileResponse.getRoles().getLevel();
        // "Other people" means the shown role id differs from the current user's role id in the
        // bound interest.
        isOtherPeople = rolesProfileResponse.getRoles().getId() != AppApplication.getCurrentUserRole(activity.getBindIid()).getId();
        isOtherAppRole = rolesProfileResponse.getRoles().getInterestId() != activity.getBindIid();
        if (isOtherPeople) {
            // From here on, refreshes and actions use the server id even when the page was opened
            // by nickname.
            roleId = rolesProfileResponse.getRoles().getId();
            bottomBar.setVisibility(View.VISIBLE);
            if (getActivity() instanceof PersonalProfileActivity) {
                // The title uses the stored remark for this role (category 1) and falls back to
                // the nickname when the remark is empty.
                String remark = RemarksHandler.getRemark(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), 1, roleId + "");
                if (TextUtils.isEmpty(remark)) {
                    remark = rolesProfileResponse.getRoles().getNickname();
                }
                ((PersonalProfileActivity) getActivity()).setRemark(roleId, remark);
            }
        } else if (activity instanceof IndexActivity) {
            // Own profile on the index screen: a bottom margin equal to the main bottom bar height
            // keeps content clear of it. The root's params are cast to FrameLayout.LayoutParams,
            // so the container must be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.main_bottom_bar_height));
            rootView.setLayoutParams(layoutParams);
        }
        // The buttons are set up only for someone else's profile shown in PersonalProfileActivity.
        if (isOtherPeople && getActivity() instanceof PersonalProfileActivity) {
            //是否是好友
            if (rolesProfileResponse.getRoles().isFriend() || isSystemUser || isOtherAppRole) {
                contact.setId(rolesProfileResponse.getRoles().getId());
                contact.setUserId(rolesProfileResponse.getRoles().getUid());
                contact.setImgPath(rolesProfileResponse.getRoles().getImgPath());
                contact.setNickename(rolesProfileResponse.getRoles().getNickname());
                changeBtnText(1);
            } else {
                //是否被对方关注，决定加好友的方式
                if (rolesProfileResponse.getRoles().isFollower()) {
                    changeBtnText(2);
                } else {
                    changeBtnText(3);
                }
            }
            if (isOtherAppRole) {
                rootView.findViewById(R.id.divider).setVisibility(View.GONE);
                followOrCancelFollowView.setVisibility(View.GONE);
            } else {
                //是否关注
                if (rolesProfileResponse.getRoles().isFollow()) {
                    followOrCancelFollowBtn.setText("取消关注");
                    followOrCancelFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_personne_transaction_care_less, 0, 0, 0);
                } else {
                    followOrCancelFollowBtn.setText("添加关注");
                    followOrCancelFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_user_other_attention, 0, 0, 0);
                }
            }
        }

        if (mAdapter != null) {
            // The adapter gets the interest's profile configuration before the response, together
            // with the two flags worked out above.
            mAdapter.setConfigList(rolesProfileResponse.getRoles().getInterest().getProfileConf());
            mAdapter.setRolesProfileResponse(rolesProfileResponse, isOtherPeople, isOtherAppRole);
        }
        profileRl.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter is the nickname from before the edit, used for the cache lookup when roleId is
     * not positive, because the nickName field already holds the new name.
     */
    private void refreshUserProfile(final String nickName) {
        BaseUtils.executeAsyncTask(onActivityResultTask = new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                return roleId > 0 ? RoleProfileHandler.getRoleProfileByRoleId(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), roleId) :
                        RoleProfileHandler.getRoleProfileByNickname(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), nickName);
            }

            @Override
            protected void onPostExecute(String str) {
                if (str != null) {
                    // Fields just set by onActivityResult are passed in, to be laid over the
                    // cached JSON.
                    updateProfile(str, roleId, ProfileFragmentV2.this.nickName, sex, signatureStr, avatarUrl);
                }
            }
        });
    }

    private void updateProfile(String str, long roleId, String nickName, int sex, String signature, String avatarUrl) {
        // Overlays edited values on the cached profile. Nickname and signature are always
        // overwritten, while sex -1 and a null avatar keep the cached values. The result is
        // rendered, then saved again.
        RolesProfileResponse response = MyGsonUtils.fromJson(str, RolesProfileResponse.class);
        response.getRoles().setNickname(nickName);
        if (sex != -1) {
            response.getRoles().setSex(sex);
        }
        response.getRoles().setSignature(signature);
        if (avatarUrl != null) {
            response.getRoles().setImgPath(avatarUrl);
        }
        setUserProfile(response);
        saveUserProfile(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), roleId, nickName, MyGsonUtils.toJson(response));
    }

    private void changeBtnText(int type) {
        // For a system user the button always reads "send message"; type is left unchanged and
        // onClick ignores it for system users.
        if (isSystemUser) {
            beFriendOrChatBtn.setText("发消息");
            beFriendOrChatBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_personne_transaction_care_news, 0, 0, 0);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            this.type = type;
            // Types 2 and 3 share the "add friend" label and differ only in what onClick does. Any
            // other value only sets type and shows the bar.
            switch (type) {
                case 1:
                    beFriendOrChatBtn.setText("发消息");
                    beFriendOrChatBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_personne_transaction_care_news, 0, 0, 0);
                    break;
                case 2:
                case 3:
                    beFriendOrChatBtn.setText("加好友");
                    beFriendOrChatBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_user_other_add, 0, 0, 0);
                    break;
            }
        }
    }

    //保存角色详情到本地数据库
    private void saveUserProfile(final long myRoleId, final long roleId, final String nickName, final String str) {
        // The row is built on the calling thread and written in the background; nothing reports
        // completion or failure.
        final LocalRoleProfile localRoleProfile = new LocalRoleProfile();
        localRoleProfile.setMyRoleId(myRoleId);
        localRoleProfile.setRoleId(roleId);
        localRoleProfile.setRoleNickName(nickName);
        localRoleProfile.setProfileStr(str);
        BaseUtils.executeAsyncTask(saveRoleProfileTask = new AsyncTask<Object, Object, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                RoleProfileHandler.saveRoleProfile(localRoleProfile);
                return null;
            }

        });
    }

    @Override
    public void onChange(int changeType, final Contact contact) {
        // Only change type 0 for the displayed role counts. type is set at once, while the label
        // and contact are updated on the main thread, so the listener may be called from any
        // thread.
        if (changeType == 0 && contact.getId() == roleId) {
            type = 1; //好友资料更新
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    beFriendOrChatBtn.setText("发消息");
                    beFriendOrChatBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_personne_transaction_care_news, 0, 0, 0);
                    ProfileFragmentV2.this.contact = contact;
                }
            });
        }
    }

    @Override
    //资料改变回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 107 returns edited profile fields and 104 returns from the friend-apply screen
        // started in onClick.
        switch (requestCode) {
            case 107:
                if (resultCode == Activity.RESULT_OK) {
                    signatureStr = data.getStringExtra("extra_signature");
                    String newAvatarUrl = data.getStringExtra("extra_avatar_url");
                    if (!TextUtils.equals(avatarUrl, newAvatarUrl)) {
                        avatarUrl = newAvatarUrl;
                    }
                    sex = data.getIntExtra("user_sex", 1);
                    // The old name is kept because the cache may be keyed by it.
                    String lastNickName = nickName;
                    nickName = data.getStringExtra("user_name");
                    refreshUserProfile(lastNickName);
                }
                break;
            case 104:
                // Any result from the apply screen, whatever the result code, switches the label
                // to "unfollow".
                followOrCancelFollowBtn.setText("取消关注");
                followOrCancelFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_personne_transaction_care_less, 0, 0, 0);
                if (source == 1) {
                    Intent i = new Intent();
                    i.putExtra("type", 2);
                    getActivity().setResult(Activity.RESULT_OK, i);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Tasks are cancelled and the listener removed so no callback touches views after
        // destruction.
        ContactHandler.getInstance().removeListener(this);
        if (loadDataTask != null) {
            loadDataTask.cancel(true);
        }
        if (saveRoleProfileTask != null) {
            saveRoleProfileTask.cancel(true);
        }
        if (onActivityResultTask != null) {
            onActivityResultTask.cancel(true);
        }
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //发消息或添加好友
            case R.id.llBeFriendOrChat:
                // System notices always open a plain chat with the contact, whatever type holds.
                if (isSystemUser) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("contact", contact);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    if (isOtherAppRole && rolesProfileResponse != null) {
                        // An other-app role is chatted with through a channel built from both
                        // users' ids and role ids. An existing conversation is reused; otherwise a
                        // type 5 conversation is saved first, then sent to ChatActivity as JSON.
                        String channelId = ChatActivity.getChannelId(rolesProfileResponse.getRoles().getUid(), rolesProfileResponse.getRoles().getId(),
                                AppApplication.getCurrentUserId(), AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
                        MessageConversation conversation = ConversationHandler.getConversationByChannelId(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), channelId);
                        if (conversation == null) {
                            conversation = new MessageConversation();
                            conversation.setChannelId(channelId);
                            conversation.setRoleId(AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
                            conversation.setReceiveRoleId(AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
                            conversation.setAvatar(rolesProfileResponse.getRoles().getImgPath());
                            conversation.setName(ProfileFragmentV2.this.nickName);
                            conversation.setType(5);
                            conversation.setFromInterestName(rolesProfileResponse.getRoles().getInterestName());
                            conversation.setLatestMsgTime(System.currentTimeMillis());
                            conversation.setLabel(rolesProfileResponse.getRoles().getLabel());
                            ConversationHandler.saveConversation(conversation);
                        }
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("from", 2);
                        intent.putExtra("type", conversation.getType());
                        intent.putExtra("obj", com.zenvolio.core.util.MyGsonUtils.toJson(conversation));
                        startActivity(intent);
                        return;
                    }
                    // The action follows type as set by changeBtnText, onChange, concern or
                    // addFriend.
                    if (type == 3) {
                        Intent intent = new Intent(getActivity(), FriendApplyVerifyActivity.class);
                        intent.putExtra("role_id", roleId);
                        startActivityForResult(intent, 104);
                    } else if (type == 1) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("from", 1);
                        intent.putExtra("contact", contact);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (type == 2) {
                        addFriend(roleId);
                    }
                }
                break;
            case R.id.llFollowOrCancelFollow:
                // The visible label selects the call, so any label other than these two does
                // nothing on click.
                if (followOrCancelFollowBtn.getText().equals("添加关注")) {
                    concern(roleId);
                } else if (followOrCancelFollowBtn.getText().equals("取消关注")) {
                    notConcern(roleId);
                }
                break;
        }
    }

    /**
     * 关注
     */
    private void concern(final long rid) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.FRIENDSHIPS_CREATE_URL);
        param.setResponseClazz(FriendshipsCreateResponse.class);
        param.putParam("rid", rid);
        executeRequest(new ApiRequest<>(param, new MyResponseListener<FriendshipsCreateResponse>(getActivity()) {
            @Override
            public void onResponse(FriendshipsCreateResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    followOrCancelFollowBtn.setText("取消关注");
                    followOrCancelFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_personne_transaction_care_less, 0, 0, 0);
                    LocalBroadcastUtils.notifyMePageDataChanged();
                    if (getActivity() instanceof PersonalProfileActivity && response.isFriend()) { //双向关注为好友
                        type = 1; //好友资料更新
                        beFriendOrChatBtn.setText("发消息");
                        beFriendOrChatBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_personne_transaction_care_news, 0, 0, 0);
                        BaseUtils.showToast(getActivity(), "你们已经是好友了，开始愉快的聊天吧");
                    }
                }
            }
        }, new MyResponseErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // The failure toast appears only while the network is connected.
                if (NetworkReceiver.isNetConnected()) {
                    Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * 取消关注
     */
    private void notConcern(final long rid) {
        ApiParam param = new ApiParam();
        param.setResponseClazz(ApiResponse.class);
        param.setUrl(Url.FRIENDSHIPS_DESTROY_URL);
        param.putParam("rid", rid);
        executeRequest(new ApiRequest<>(param, new MyResponseListener<ApiResponse>(getActivity()) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    followOrCancelFollowBtn.setText("添加关注");
                    followOrCancelFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_user_other_attention, 0, 0, 0);
                    LocalBroadcastUtils.notifyMePageDataChanged();
                }
            }
        }, new MyResponseErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (NetworkReceiver.isNetConnected()) {
                    Toast.makeText(getActivity(), "取消关注失败", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * 向对方发送申请
     */
    private void addFriend(final long rid) {
        FriendsApplyParam param = new FriendsApplyParam(AppApplication.getAccessToken());
        param.setApiApplyId(rid);
        param.setApiMessage("");
        executeRequest(new ApiRequest<>(param, new MyResponseListener<FriendsApplyResponse>(getActivity()) {
            @Override
            public void onResponse(FriendsApplyResponse responseBean) {
                super.onResponse(responseBean);
                if (!responseBean.isSuccess()) {
                    return;
                }
                // An immediate friendship also means following, so both buttons change together.
                if (responseBean.isFriend()) {
                    type = 1; //好友资料更新
                    beFriendOrChatBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_personne_transaction_care_news, 0, 0, 0);
                    beFriendOrChatBtn.setText("发消息");
                    followOrCancelFollowBtn.setText("取消关注");
                    followOrCancelFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_personne_transaction_care_less, 0, 0, 0);
                    LocalBroadcastUtils.notifyMePageDataChanged();
                    BaseUtils.showToast(getActivity(), "添加好友成功");
                }
                if (source == 1) {
                    Intent i = new Intent();
                    i.putExtra("type", 1);
                    getActivity().setResult(Activity.RESULT_OK, i);
                }
            }
        }, new MyResponseErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    public void setRemark(String remark){
        // Only applies to someone else's profile. An empty remark falls back to the nickname, row
        // 0 is redrawn, and the host is cast to PersonalProfileActivity.
        if (isOtherPeople) {
            if (TextUtils.isEmpty(remark)) {
                remark = nickName;
            }
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(0);
            }
            ((PersonalProfileActivity) getActivity()).setRemark(roleId, remark);
        }
    }

    class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only marks the data stale; onResume or onHiddenChanged does the reload.
            isShouldUpdate = true;
        }

    }

}
