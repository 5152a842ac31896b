/*
 * Drives a RecyclerView that shows a role's profile: position 0 is a header with avatar, name,
 * signature and follow, fan and feed counts, and every later position is a row of shortcut tiles
 * built from a JSON list of ProfileConfig entries. The host fragment supplies the config string
 * and the profile response through the two setters, and the header binds nothing until the
 * response arrives. Tile clicks are routed by an integer type to other screens. One type first
 * asks the server for VIP status before choosing which screen to open. Profile editing and the
 * follower and fan lists are started through the fragment for a result.
 */
package com.zenvolio.app.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvolio.app.R;
import com.zenvolio.app.activity.FeedCommentListActivity;
import com.zenvolio.app.activity.qc.QcImageActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.base.integral.activity.BuyVipActivity;
import com.zenvolio.app.module.base.integral.activity.SignInActivity;
import com.zenvolio.app.module.base.integral.activity.VipActivity;
import com.zenvolio.app.module.base.video.activity.BuyChargeVideoListActvity;
import com.zenvolio.app.module.base.video.activity.FollowChargeVideoActivity;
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
import com.zenvolio.app.network.restful.api.request.integral.VipResponse;
import com.zenvolio.app.network.restful.api.request.profile.RolesProfileResponse;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app.util.common.MyGsonUtils;
import com.zenvolio.core.activity.ExtraProfileActivity;
import com.zenvolio.core.activity.ManagePlatformActivity;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.activity.TagsEditActivity;
import com.zenvolio.core.audio.activity.MyAlbumListActivity;
import com.zenvolio.core.audio.activity.MySubsAlbumListActivity;
import com.zenvolio.core.audio.activity.MyVoiceActivity;
import com.zenvolio.core.audio.recorder.AudioRecordActivity;
import com.zenvolio.core.bean.ProfileConfig;
import com.zenvolio.core.circle.activity.CircleListActivity;
import com.zenvolio.core.collect.activity.FavoriteActivity;
import com.zenvolio.core.contacts.activity.FansListActivity;
import com.zenvolio.core.contacts.activity.FollowerListActivity;
import com.zenvolio.core.contacts.activity.UserInfoEditActivity;
import com.zenvolio.core.database.handler.RemarksHandler;
import com.zenvolio.core.feed.activity.FeedListActivity;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.video.activity.MyPublishVideoActivity;
import com.zenvolio.emojilibrary.view.EmojiconTextView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; only position 0 gets PROFILE_HEAD, so the
     * adapter always has exactly one header.
     */
    private static final int PROFILE_HEAD = 1;
    private static final int PROFILE_CONTENT = 2;

    /**
     * Taken from the fragment in the constructor; used for inflation, for starting most screens
     * and as the context of the network listeners.
     */
    private SuperActivity activity;
    private SuperFragment fragment;
    /**
     * 被查看人的id
     */
    private long roleId;
    /**
     * True when the shown profile is not the current user's. It switches the header between
     * view-only behaviour (remark as name, full-size avatar) and edit behaviour, and is passed on
     * to several screens.
     */
    private boolean isOtherPeople;
    /**
     * When true, the follower, fan and feed counts in the header do nothing on tap.
     */
    private boolean isOtherAppRole;
    /**
     * Null until setRolesProfileResponse is called. The header skips binding while it is null, but
     * several tile clicks dereference it directly, so those tiles expect it to be set before they
     * are tapped.
     */
    private RolesProfileResponse rolesProfileResponse;

    /**
     * Parsed from JSON in setConfigList; entry i is shown at adapter position i + 1, and a null
     * list means only the header is shown.
     */
    private List<ProfileConfig> configList;
    private LayoutInflater layoutInflater;

    /**
     * The roleId given here is only the initial value; setRolesProfileResponse replaces it with
     * the id inside the response.
     */
    public ProfileAdapter(SuperFragment fragment, long roleId) {
        this.fragment = fragment;
        this.activity = fragment.activity;
        layoutInflater = LayoutInflater.from(activity);
        this.roleId = roleId;
    }

    /**
     * Parses the JSON array of ProfileConfig objects and refreshes every row, since the item count
     * changes with the list size.
     */
    public void setConfigList(String configString) {
        this.configList = MyGsonUtils.fromJson(configString, new TypeToken<ArrayList<ProfileConfig>>() {
        }.getType());
        notifyDataSetChanged();
    }

    /**
     * Stores the profile and the two viewer flags, then rebinds only position 0. Tile rows need no
     * rebind because their click listeners read these fields when tapped. The response and its
     * roles must be non-null, as the id is read from them at once.
     */
    public void setRolesProfileResponse(RolesProfileResponse rolesProfileResponse, boolean isOtherPeople, boolean isOtherAppRole) {
        this.rolesProfileResponse = rolesProfileResponse;
        this.roleId = rolesProfileResponse.getRoles().getId();
        this.isOtherPeople = isOtherPeople;
        this.isOtherAppRole = isOtherAppRole;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type would leave the holder null; getItemViewType only returns the two
        // known codes.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == PROFILE_HEAD) {
            View v = layoutInflater.inflate(R.layout.hold_profile_head, parent, false);
            viewHolder = new ProfileHead(v);
        } else if (viewType == PROFILE_CONTENT) {
            View v = layoutInflater.inflate(R.layout.hold_profile_line_type, parent, false);
            viewHolder = new ProfileContent(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than position; content holders receive the adapter
        // position and subtract one themselves.
        if (holder instanceof ProfileHead) {
            ((ProfileHead) holder).onBindViewHolder();
        } else if (holder instanceof ProfileContent) {
            ((ProfileContent) holder).onBindViewHolder(position);
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot is kept for the header: a list of 3 configs gives 4 items, with positions
        // 1 to 3 mapping to indices 0 to 2.
        if (configList != null) return configList.size() + 1;
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return PROFILE_HEAD;
        } else {
            return PROFILE_CONTENT;
        }
    }

    /**
     * Header holder: looks its views up once and, on each bind, fills them from
     * rolesProfileResponse and sets click listeners that close over the current avatar URL and
     * nickname.
     */
    private class ProfileHead extends RecyclerView.ViewHolder {
        private ImageView avatarIv;
        private EmojiconTextView nameTv;
        private TextView fans;
        private TextView followers;
        private TextView feedsCountTv;
        private TextView signatureTv;
        private View fansLL;
        private View followersLL;
        private View feedsCountLL;

        public ProfileHead(View v) {
            super(v);
            avatarIv = v.findViewById(R.id.avatarIv);
            nameTv = v.findViewById(R.id.nameTv);
            fans = v.findViewById(R.id.fans);
            followers = v.findViewById(R.id.followers);
            feedsCountTv = v.findViewById(R.id.feedsCountTv);
            signatureTv = v.findViewById(R.id.signature);

            fansLL = v.findViewById(R.id.fansLL);
            followersLL = v.findViewById(R.id.followersLL);
            feedsCountLL = v.findViewById(R.id.feedsCountLL);
        }

        private void onBindViewHolder() {
            // Nothing is shown before the profile response arrives; the inflated layout stays as
            // it is.
            if (rolesProfileResponse == null) return;

            final String avatarUrl = rolesProfileResponse.getRoles().getImgPath();

            final String nickName = rolesProfileResponse.getRoles().getNickname();

            String signature = rolesProfileResponse.getRoles().getSignature();

            // Requests a 60 by 60 variant of the avatar through BaseUtils, cached on disk in every
            // form, cropped to a circle, with a placeholder until it loads.
            Glide.with(fragment)
                    .load(BaseUtils.transformImageUrl(avatarUrl, 60, 60))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder_me_avatar)
                    .centerCrop()
                    .bitmapTransform(new CircleCropTransformation(activity))
                    .into(avatarIv);

            // Looks up the current user's remark for the viewed role, keyed by the current role
            // id, the constant 1 and roleId as a string.
            String remark = RemarksHandler.getRemark(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), 1, roleId + "");

            // A remark replaces the nickname only on someone else's profile and only when it is
            // non-empty; one's own profile always shows the nickname.
            if (isOtherPeople && !TextUtils.isEmpty(remark)) {
                nameTv.setText(remark);
            } else {
                nameTv.setText(nickName);
            }

            // A null or empty signature shows placeholder text, with one wording for visitors and
            // another for the owner, whose tap on it opens the editor.
            if (signature == null || signature.isEmpty()) {
                if (isOtherPeople) {
                    signatureTv.setText("暂无签名");
                } else {
                    signatureTv.setText("编辑签名");
                }
            } else {
                signatureTv.setText(signature);
            }

            followers.setText(String.valueOf(rolesProfileResponse.getDynamic().getFollowNum()));
            fans.setText(String.valueOf(rolesProfileResponse.getDynamic().getFansNum()));
            feedsCountTv.setText(String.valueOf(rolesProfileResponse.getDynamic().getFeedNum()));

            // Visitors tapping the avatar open it full size, passing the 60 by 60 URL as a preview
            // together with the raw URL; the owner goes to the profile editor instead.
            avatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOtherPeople) {
                        BaseUtils.viewSingleImage(activity
                                , BaseUtils.transformImageUrl(avatarUrl, 60, 60), avatarUrl, true);
                    } else {
                        changeUserProfile();
                    }
                }
            });

            signatureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isOtherPeople)
                        changeUserProfile();
                }
            });

            // Follower and fan lists are started through the fragment with request codes 101 and
            // 102, so their results arrive in the fragment rather than the activity.
            followersLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isOtherAppRole) {
                        Intent intent = new Intent(activity, FollowerListActivity.class);
                        intent.putExtra("role_id", roleId);
                        fragment.startActivityForResult(intent, 101);
                    }
                }
            });
            fansLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isOtherAppRole) {
                        Intent intent = new Intent(activity, FansListActivity.class);
                        intent.putExtra("role_id", roleId);
                        fragment.startActivityForResult(intent, 102);
                    }
                }
            });
            // The feed list opens with type 1 and the viewed role's id and nickname; it is started
            // from the activity, so no result comes back.
            feedsCountLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isOtherAppRole) {
                        Intent intent = new Intent(activity, FeedListActivity.class);
                        intent.putExtra("type", 1);//用户的动态
                        intent.putExtra("id", roleId);
                        intent.putExtra("name", nickName);
                        intent.putExtra("extra_title", "动态");
                        activity.startActivity(intent);
                    }
                }
            });

        }

        /**
         * Opens the editor with the current level, signature, sex, nickname, avatar URL and role
         * id, read from rolesProfileResponse, which the header bind has already found non-null.
         * The result returns to the fragment under request code 107.
         */
        private void changeUserProfile() {
            Intent intent = new Intent(activity, UserInfoEditActivity.class);
            intent.putExtra("extra_level", rolesProfileResponse.getRoles().getLevel());
            intent.putExtra("extra_other_people", isOtherPeople);
            intent.putExtra("extra_signature", rolesProfileResponse.getRoles().getSignature());
            intent.putExtra("user_sex", rolesProfileResponse.getRoles().getSex());
            intent.putExtra("user_name", rolesProfileResponse.getRoles().getNickname());
            intent.putExtra("extra_avatar_url", rolesProfileResponse.getRoles().getImgPath());
            intent.putExtra("role_id", roleId);
            fragment.startActivityForResult(intent, 107);
        }
    }

    /**
     * Row holder: its layout holds a fixed set of tile children, and each bind fills as many of
     * them as the config has items.
     */
    private class ProfileContent extends RecyclerView.ViewHolder {
        private View divider;

        private LinearLayout itemsLL;

        public ProfileContent(View v) {
            super(v);
            divider = v.findViewById(R.id.divider);
            itemsLL = v.findViewById(R.id.itemsLL);
        }

        private void onBindViewHolder(int position) {
            // Position 0 is the header, so position 1 reads configList index 0.
            ProfileConfig config = configList.get(position - 1);

            // The divider shows only when isGap() equals 1; any other value hides it.
            divider.setVisibility((config.isGap() == 1) ? View.VISIBLE : View.GONE);

            /*********** setVisible(false) ***********/
            for (int j = 0; j < itemsLL.getChildCount(); j++) {
                itemsLL.getChildAt(j).setVisibility(View.GONE);
            }

            /*********** contents ***********/
            if (config.getItems() == null) return;
            // A null item list leaves the row showing only its divider. Items beyond the number of
            // tile children in the layout are skipped, so a config with more items than tiles
            // shows only the first ones.
            for (int j = 0; j < config.getItems().size(); j++) {
                if (itemsLL.getChildCount() <= j) continue;

                LinearLayout itemLL = (LinearLayout) itemsLL.getChildAt(j);

                // Every tile but the first gets a 1 dp left margin, converted to pixels, as a gap
                // from its neighbour.
                if (j != 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                            itemLL.getLayoutParams();
                    params.setMargins(DeviceUtils.dip2px(1), 0, 0, 0);
                }

                if (config.getItems().size() > j) {
                    TextView itemTv = itemLL.findViewById(R.id.itemTv);
                    ImageView itemIcon = itemLL.findViewById(R.id.itemIcon);

                    itemTv.setText(config.getItems().get(j).getTitle());

                    // The icon is loaded from the item's own URL, with a colour placeholder while
                    // it loads.
                    Glide.with(fragment)
                            .load(config.getItems().get(j).getIcon())
                            .placeholder(R.color.default_img)
                            .centerCrop()
                            .into(itemIcon);

                    // A new listener captures this item's type and title, so a recycled tile never
                    // keeps the previous item's action.
                    itemLL.setOnClickListener(new ActivityListener(config.getItems().get(j).getType(), config.getItems().get(j).getTitle()));
                } else {
                    TextView itemTv = itemLL.findViewById(R.id.itemTv);
                    ImageView itemIcon = itemLL.findViewById(R.id.itemIcon);
                    itemTv.setText("");
                    itemIcon.setImageResource(0);
                    itemLL.setOnClickListener(null);
                }

                // Only tiles reached here become visible again: with 2 items and 4 tiles, tiles 0
                // and 1 show and tiles 2 and 3 stay hidden.
                itemLL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps a tile's numeric type to the screen it opens. It reads the adapter's
     * rolesProfileResponse, roleId and isOtherPeople at click time, so it sees the latest profile
     * even if the tile was bound earlier.
     */
    private class ActivityListener implements View.OnClickListener {

        private int type;
        private String title;

        public ActivityListener(int type, String title) {
            this.type = type;
            this.title = title;
        }

        @Override
        public void onClick(View view) {
            // Types not listed below show a not-implemented toast instead of opening anything.
            switch (type) {
                case 11:
                    activity.startActivity(new Intent(activity, SignInActivity.class));
                    break;
                case 15:
                    Intent sosIntent = new Intent(activity, SosActivity.class);
                    activity.startActivity(sosIntent);
                    break;
                case 3:
                    Intent favoriteIntent = new Intent(activity, FavoriteActivity.class);
                    activity.startActivity(favoriteIntent);
                    break;
                case 10:
                    // Type 10 opens no screen directly; getVipNetWork picks one after the server
                    // replies.
                    getVipNetWork();//获取vip状态
                    break;
                case 1:
                    // Without a loaded profile, or when the role's interest has any other operate
                    // type, this tile does nothing.
                    if (rolesProfileResponse != null && rolesProfileResponse.getRoles() != null) {
                        UserRole userRole = rolesProfileResponse.getRoles();

                        // operate type 12: joined outdoor activities
                        if (userRole.getInterest().getOperateType() == 12) {
                            Intent intent = JoinedActivitiesActivity.newIntent(activity, userRole.getInterestId(), userRole.getId(), userRole.getUid(),
                                    rolesProfileResponse.getRoles().getSex(), isOtherPeople);
                            activity.startActivity(intent);
                        }
                    }
                    break;
                case 7:

                    // Coupons are always those of the current user's role for the bound id, even
                    // on someone else's profile.
                    Intent couponsIntent = CouponsListActivity.newIntent(activity, activity.getBindIid(), AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
                    activity.startActivity(couponsIntent);
                    break;
                case 8:

                    Intent commentIntent = new Intent(activity, FeedCommentListActivity.class);
                    activity.startActivity(commentIntent);
                    break;
                case 9:
                    // Passes the viewed role's name, interest, id and avatar path; does nothing
                    // before the profile is loaded.
                    if (rolesProfileResponse != null && rolesProfileResponse.getRoles() != null) {
                        UserRole userRole = rolesProfileResponse.getRoles();
                        Intent qcImageIntent = new Intent(activity, QcImageActivity.class);
                        qcImageIntent.putExtra("user_name", userRole.getNickname());
                        qcImageIntent.putExtra("extra_interest_name", userRole.getInterestName());
                        qcImageIntent.putExtra("extra_interest_id", userRole.getInterestId());
                        qcImageIntent.putExtra("role_id", userRole.getId());
                        qcImageIntent.putExtra("extra_image_path", userRole.getImgPath());
                        activity.startActivity(qcImageIntent);
                    }
                    break;
                case 12:
                    //我的户外账户
                    Intent outdoorsAccountIntent = new Intent(activity, OutDoorsAccountActivity.class);
                    activity.startActivity(outdoorsAccountIntent);
                    break;
                case 2:
                    //我的发出笔记
                    MyNotesActivity.start(activity, roleId, isOtherPeople);
                    break;

                case 4:
                    Intent circleIntent = new Intent(activity, CircleListActivity.class);
                    circleIntent.putExtra("extra_title", "圈子");
                    // The circle list is filtered by the viewed roleId and opens under a fixed
                    // title.
                    circleIntent.putExtra("id", roleId);
                    activity.startActivity(circleIntent);
                    break;

                case 6:
                    Intent payAndReceive = new Intent(activity, OutdoorOrderPageActivity.class);
                    activity.startActivity(payAndReceive);
                    break;

                case 5:
                    // Tags are edited for the viewed roleId. The role's sex is read from the
                    // loaded profile, so the profile must be set before this tile is tapped.
                    Intent labelIntent = new Intent(activity, TagsEditActivity.class);
                    labelIntent.putExtra("role_id", roleId);
                    labelIntent.putExtra("role_sex", rolesProfileResponse.getRoles().getSex());
                    activity.startActivity(labelIntent);
                    break;

                case 16:
                    // 2 for the current user's own profile, 3 for someone else's
                    Intent profileIntent = ExtraProfileActivity.newIntent(activity,
                            roleId == AppApplication.getCurrentUserRole(activity.getBindIid()).getId() ? 2 : 3, roleId);
                    activity.startActivity(profileIntent);
                    break;

                case 14:
                    activity.startActivity(new Intent(activity, BuyChargeVideoListActvity.class));
                    break;
                case 13:
                    activity.startActivity(new Intent(activity, FollowChargeVideoActivity.class));
                    break;
                case 31:
                    //我的发布的视频
                    Intent publishVideoIntent = new Intent(activity, MyPublishVideoActivity.class);
                    // The nickname is passed only for visitors. The role id always comes from the
                    // loaded profile rather than roleId, though the setter keeps both equal.
                    if (isOtherPeople)
                        publishVideoIntent.putExtra("name", rolesProfileResponse.getRoles().getNickname());
                    publishVideoIntent.putExtra("role_id", rolesProfileResponse.getRoles().getId());
                    activity.startActivity(publishVideoIntent);
                    break;
                case 32:
                    activity.startActivity(new Intent(activity, WalletActivity.class));
                    break;
                case 36:

                    BaseUtils.toBarcodeCapture(activity);

                    break;
                case 33:

                    //骑行记录
                    Intent cyclingRecordIntent = new Intent(activity, AllCyclingRecordActivity.class);
                    // Cycling records are requested for the loaded profile's role id.
                    cyclingRecordIntent.putExtra("role_id", rolesProfileResponse.getRoles().getId());
                    activity.startActivity(cyclingRecordIntent);
                    break;

                case 34:
                    Intent myStoreIntent = new Intent(activity, MyStoreActivity.class);
                    activity.startActivity(myStoreIntent);

                    break;
                case 35:
                    Intent managePlatformIntent = new Intent(activity, ManagePlatformActivity.class);
                    activity.startActivity(managePlatformIntent);
                    break;


                case 23:
                    // Types 23, 24 and 25 open the same list with modes 1, 2 and 3 and pass the
                    // tile's own title, the only cases that use it.
                    activity.startActivity(RescueListActivity.newIntent(activity, 1, title));
                    break;
                case 24:
                    activity.startActivity(RescueListActivity.newIntent(activity, 2, title));
                    break;
                case 25:
                    activity.startActivity(RescueListActivity.newIntent(activity, 3, title));
                    break;
                case 26:

                    Intent localTrackIntent = new Intent(activity, PathListActivity.class);
                    localTrackIntent.putExtra("type", 2);//我的足迹
                    activity.startActivity(localTrackIntent);
                    break;
                case 30:

                    // The live list is requested for the loaded profile's role id.
                    Intent liveIntent = LiveListActivity.newIntent(activity, rolesProfileResponse.getRoles().getId());
                    activity.startActivity(liveIntent);
                    break;

                case 19:
                    Intent voiceIntent = AudioRecordActivity.newIntent(activity);
                    activity.startActivity(voiceIntent);
                    break;
                case 20:
                    Intent myVoiceIntent = MyVoiceActivity.newIntent(activity);
                    activity.startActivity(myVoiceIntent);
                    break;
                case 21:
                    Intent myMakeAlbumIntent = MyAlbumListActivity.newIntent(activity);
                    activity.startActivity(myMakeAlbumIntent);
                    break;
                case 22:
                    Intent mySubAlbumIntent = MySubsAlbumListActivity.newIntent(activity);
                    activity.startActivity(mySubAlbumIntent);
                    break;

                default:
                    BaseUtils.showToast(activity, "尚未实现");
            }
        }
    }

    /**
     * Asks the server for the current user's VIP status, sending the access token and the bound
     * iid together with the current role's id and uid. A successful reply with no data1 opens the
     * purchase screen; otherwise the VIP screen opens. An unsuccessful reply or a network error
     * opens nothing beyond what the base listeners do.
     */
    private void getVipNetWork() {
        ApiParam param = new ApiParam(AppApplication.getAccessToken());
        param.setUrl(Url.VIP_INFO);
        param.setResponseClazz(VipResponse.class);
        param.putParam("iid", activity.getBindIid());
        param.putParam("rid", AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
        param.putParam("uid", AppApplication.getCurrentUserRole(activity.getBindIid()).getUid());
        ApiRequest request = new ApiRequest<>(param, new MyResponseListener<VipResponse>(activity) {
            @Override
            public void onResponse(VipResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    if (response.getData1() == null) {
                        //没买过vip
                        activity.startActivity(new Intent(activity, BuyVipActivity.class));
                    } else {
                        //买过vip
                        activity.startActivity(new Intent(activity, VipActivity.class));
                    }
                }
            }

        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are left entirely to the base listener, and no screen opens.
                super.onErrorResponse(volleyError);

            }
        });
        activity.executeRequest(request, false);
    }

}
