/*
 * Renders the items of one home-page section as list rows, choosing the row layout from the
 * section's type code. The owner supplies the section through setHomeTypeContent, which refreshes
 * the list. It also supplies the rounding transformation and the isRadius flag, which are read
 * while rows are bound. getItemViewType maps the type code to a layout slot, and getView inflates
 * or reuses that layout, fills it from the HomeItemContent at the position, and attaches a click
 * listener. A click on a coupon section (type 33) sends a claim request and shows the result in a
 * custom toast; a click in any other section passes the item's action to ProtocolHandleManager.
 */
package com.zenvolio.app.module.base.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.base.homepage.bean.HomeItemContent;
import com.zenvolio.app.module.base.homepage.bean.HomeTypeContent;
import com.zenvolio.app.network.restful.api.request.coupont.GetCoupontResponse;
import com.zenvolio.app.view.common.AnimationRatioImageView;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.city.utils.ToastUtils;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;
import com.zenvolio.core.view.CircleImageView;

/**
 * The context passed in must be an Activity, because it is cast to Activity for screen metrics and
 * Glide; click handling and the coupon request also cast it to SuperActivity.
 */
public class HomeChildTypeAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private HomeTypeContent homeTypeContent;
    private Context ctx;
    /**
     * Square target size in pixels, converted from 120 dp, that is requested from the image URL
     * transformer for most row styles.
     */
    private int height;
    /**
     * Screen width in pixels, used to size the images in the circum rows (half width) and club
     * rows (a third of the width).
     */
    private int screenW;
    /**
     * Shared Glide transformation applied whenever a rounded-corner image is wanted; it is used as
     * given and is not created here.
     */
    private RoundedCornersTransformation transformation;
    /**
     * Chooses the rounded or square look in several row types; changing it does not refresh rows
     * that are already shown.
     */
    private boolean isRadius;

    public HomeChildTypeAdapter(Context ctx) {
        this.layoutInflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        height = DeviceUtils.dip2px(120.0F);
        DisplayMetrics dm = BaseUtils.getScreenInfo((Activity) ctx);
        screenW = dm.widthPixels;
    }

    /**
     * Call this before content is set, because the rounded branches and the club rows pass this
     * field straight to Glide.
     */
    public void setTransformation(RoundedCornersTransformation transformation) {
        this.transformation = transformation;
    }

    /**
     * Replaces the whole section and calls notifyDataSetChanged, so the list asks again for the
     * count, the view types and the rows.
     */
    public void setHomeTypeContent(HomeTypeContent homeTypeContent) {
        this.homeTypeContent = homeTypeContent;
        notifyDataSetChanged();
    }

    public void setRadius(boolean radius) {
        isRadius = radius;
    }

    @Override
    public int getViewTypeCount() {
        // The 12 slots cover the mapped view types 1 to 11; slot 0 goes unused by the mapping
        // below.
        return 12;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row in a section gets the same view type, because the choice reads only the
        // section's type and ignores position. Several codes share a layout: type 32 maps to 2,
        // type 28 to 3, and types 19 and 30 to 5, so recycled views are only reused between rows
        // of matching layout.
        if (homeTypeContent.getType() == 3) {
            //圆形
            return 1;
        } else if (homeTypeContent.getType() == 4 ||homeTypeContent.getType()==32) {
            //小的矩形
            return 2;
        } else if (homeTypeContent.getType() == 5 ||homeTypeContent.getType()==28) {
            //矩形加底部文字
            return 3;
        } else if (homeTypeContent.getType() == 6) {
            //加阴影的大矩形
            return 4;
        }else if (homeTypeContent.getType() == 8
                || homeTypeContent.getType()==30
                || homeTypeContent.getType()==19) {
            //把圆角的小矩形
            return 5;
        } else if (homeTypeContent.getType() == 13) {
            //圆角都市周边 显示懂币
            return 6;
        } else if (homeTypeContent.getType() == 14) {
            //热门社团
            return 7;
        }else if(homeTypeContent.getType()==17){
            //圆角  宽充满
            return 8;
        }else if(homeTypeContent.getType()==15){
            //圆形  宽充满
            return 9;
        }else if(homeTypeContent.getType()==23){
            //圆角  宽充满
            return 10;
        }else if(homeTypeContent.getType()== 33){
            //优惠券
            return 11;
        }
        // Any code not listed above is returned as is; for example, a type of 7 yields view type
        // 7, which then draws as the club row in getView.
        return homeTypeContent.getType();
    }

    @Override
    public int getCount() {
        // Returns 0 when no section has been set or the section has no content list, so the list
        // renders empty instead of reading a null list.
        return homeTypeContent != null && homeTypeContent.getContent() != null ? homeTypeContent.getContent().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return homeTypeContent.getContent().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type decides both which layout is inflated and which widgets are filled, so a
        // recycled convertView always matches the case it reaches.
        int viewType = getItemViewType(position);
        final HomeItemContent item = homeTypeContent.getContent().get(position);
        String url;
        switch (viewType) {
            case 1:
                // A layout is inflated only when there is no view to recycle; otherwise the
                // existing view is refilled, so every branch must set each widget it shows.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_item_more_row_round, parent, false);
                }
                final CircleImageView imageView = convertView.findViewById(R.id.img_view);
                final TextView textView = convertView.findViewById(R.id.txt_view);
                // The image URL is rewritten for a square of the height size, so the server
                // returns an image sized to the cell.
                url = BaseUtils.transformImageUrl(item.getImage(), height, height);

                textView.setText(item.getTitle());
                Glide.with((Activity) ctx).load(url)
                        .placeholder(R.drawable.placeholder_circle)
                        .bitmapTransform(new CircleCropTransformation(ctx))
                        .into(imageView);
                break;
            case 2:
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_item_sec_shop_rect, parent, false);
                }
                url = BaseUtils.transformImageUrl(item.getImage(), height, height);
                AnimationRatioImageView img = convertView.findViewById(R.id.img);

                // Zero corner radii and a light grey 3 px border give this small rectangle a
                // square framed look; only this case sets them, although case 5 inflates the same
                // layout.
                img.setRx(0);
                img.setRy(0);
                img.setBorderColor(Color.parseColor("#E3E3E3"));
                img.setBorderWidth(3);
                Glide.with((Activity) ctx).load(url)
                        .placeholder(R.color.default_img)
                        .centerCrop()
                        .into(img);

                break;
            case 3:
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_item_rect_text_image_row, parent, false);
                }
                AnimationRatioImageView shopImg = convertView.findViewById(R.id.shop_img);
                TextView shopName = convertView.findViewById(R.id.shop_name);
                TextView shopDay = convertView.findViewById(R.id.shop_day);
                url = BaseUtils.transformImageUrl(item.getImage(), height, height);
                // With isRadius set, the shared rounded transformation and a rounded placeholder
                // are used; otherwise the image is centre-cropped over a flat colour placeholder.
                if (isRadius) {
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.drawable.placeholder_rounded_corners_16px)
                            .bitmapTransform(transformation)
                            .into(shopImg);
                }else{
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.color.default_img)
                            .centerCrop()
                            .into(shopImg);
                }
                shopName.setText(item.getTitle());
                shopDay.setText(item.getDesc());
                break;
            case 4:
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_item_rect_row_more, parent, false);
                }
                ImageView img2 = convertView.findViewById(R.id.shop_img);
                TextView shopName2 = convertView.findViewById(R.id.shop_name);
                TextView shopDay2 = convertView.findViewById(R.id.shop_day);
                TextView shopPrice = convertView.findViewById(R.id.price);
                TextView shopUnit = convertView.findViewById(R.id.unit);
                url = BaseUtils.transformImageUrl(item.getImage(), height, height);
                // The background is set in both branches so that a recycled row never keeps the
                // shape from its previous binding.
                if (isRadius) {
                    convertView.findViewById(R.id.child_root_view).setBackgroundResource(R.drawable.home_item_status_shape_16px);
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.drawable.placeholder_rounded_corners_16px)
                            .bitmapTransform(transformation)
                            .into(img2);
                }else{
                    convertView.findViewById(R.id.child_root_view).setBackgroundResource(R.drawable.home_item_status_shape);
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.color.default_img)
                            .centerCrop()
                            .into(img2);
                }
                shopName2.setText(item.getTitle());
                shopDay2.setText(item.getDesc());
                // A price of 0 shows the free label and clears the unit; any other price is shown
                // after "¥ " together with the unit from getUtil.
                if (item.getPrice() == 0) {
                    shopPrice.setText("免费");
                    shopUnit.setText("");
                } else {
                    shopPrice.setText("¥ " + item.getPrice());
                    shopUnit.setText(item.getUtil());
                }

                break;
            case 5:
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_item_sec_shop_rect, parent, false);
                }
                ImageView imgCorner = convertView.findViewById(R.id.img);
                url = BaseUtils.transformImageUrl(item.getImage(), height, height);
                if (isRadius) {
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.drawable.placeholder_rounded_corners_16px)
                            .bitmapTransform(transformation)
                            .into(imgCorner);
                }else{
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.color.default_img)
                            .centerCrop()
                            .into(imgCorner);
                }
                break;
            case 6:
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_item_home_circum, parent, false);
                }
                TextView lookNumTv = convertView.findViewById(R.id.look_num_circum);
                // TextUtils.isEmpty treats null and "" alike, so the browse count is shown
                // whenever costv2 is missing or blank.
                if (!TextUtils.isEmpty(item.getCostv2())) {
                    lookNumTv.setText(item.getCostv2());
                } else {
                    lookNumTv.setText(String.valueOf(item.getBrowseCount()));
                }
                TextView contentTv = convertView.findViewById(R.id.content_circum);
                contentTv.setText(item.getTitle());
                ImageView imgCornerCircum = convertView.findViewById(R.id.img_circum);
                // On a screen 1080 px wide, this asks for a 540 by 540 image, half the screen
                // width.
                url = BaseUtils.transformImageUrl(item.getImage(), screenW / 2, screenW / 2);
                if (isRadius) {
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.drawable.placeholder_rounded_corners_16px)
                            .bitmapTransform(transformation)
                            .into(imgCornerCircum);
                }else{
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.color.default_img)
                            .centerCrop()
                            .into(imgCornerCircum);
                }
                break;
            case 7:
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_item_hot_club, parent, false);
                }
                AnimationRatioImageView clubImg = convertView.findViewById(R.id.club_img);
                // Club images are sized to a third of the screen width, for example 360 px on a
                // 1080 px screen. They always use the rounded transformation, whatever isRadius
                // holds.
                url = BaseUtils.transformImageUrl(item.getImage(), screenW / 3, screenW / 3);
                Glide.with((Activity) ctx).load(url)
                        .placeholder(R.drawable.placeholder_rounded_corners_16px)
                        .bitmapTransform(transformation)
                        .into(clubImg);
                TextView numberClub = convertView.findViewById(R.id.club_number);
                TextView titleClub = convertView.findViewById(R.id.club_name);
                TextView createName = convertView.findViewById(R.id.club_create_name);

                // INVISIBLE keeps the badge's space in the layout when nobody has joined, so the
                // row height and alignment stay the same.
                if (item.getJoinNumber() > 0) {
                    numberClub.setVisibility(View.VISIBLE);
                    numberClub.setText(String.valueOf(item.getJoinNumber()));
                } else {
                    numberClub.setVisibility(View.INVISIBLE);
                }
                titleClub.setText(item.getTitle());
                createName.setText(item.getDesc());
                break;
                case 8:
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_item_home_widget_image, parent, false);
                }
                ImageView iv = convertView.findViewById(R.id.img);
                // The raw image URL is loaded without resizing, because this full-width style is
                // not given a target size.
                url = item.getImage();
                if (isRadius) {
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.drawable.placeholder_rounded_corners_16px)
                            .bitmapTransform(transformation)
                            .into(iv);
                }else{
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.color.default_img)
                            .centerCrop()
                            .into(iv);
                }
                break;
                case 9:
                if(convertView==null){
                    convertView=layoutInflater.inflate(R.layout.list_item_ranking_child,parent,false);
                }
                CircleImageView avatar=(CircleImageView)convertView.findViewById(R.id.avatar);
                // A leaderSex of 1 shows the male badge on the avatar; any other value, including
                // 0, shows the female badge.
                avatar.setDrawableRightBottomResource(item.getLeaderSex() == 1 ?
                        R.drawable.user_man : R.drawable.user_woman);
                ImageView levelBg = convertView.findViewById(R.id.level_img);
                TextView userNameTv= convertView.findViewById(R.id.user_name_tv);
                TextView fansTv = convertView.findViewById(R.id.fans_tv);
                TextView labelTv= convertView.findViewById(R.id.tv_user_label);
                // The label is hidden with INVISIBLE, so it keeps its space, while the level icon
                // below uses GONE and gives its space up.
                if (!TextUtils.isEmpty(item.getLeaderLabel())) {
                    labelTv.setVisibility(View.VISIBLE);
                    labelTv.setText(item.getLeaderLabel());
                } else {
                    labelTv.setVisibility(View.INVISIBLE);
                }
                userNameTv.setText(item.getLeaderName());
                fansTv.setText(item.getFansNum()+"粉丝");
                // The avatar URL is sized with the literal 33 by 33, not with the height field
                // used by the other rows.
                url = BaseUtils.transformImageUrl(item.getLeaderHead(), 33.0F, 33.0F);
                Glide.with((Activity)ctx).load(url)
                        .placeholder(R.drawable.placeholder_avatar126)
                        .bitmapTransform(new CircleCropTransformation(ctx))
                        .into(avatar);

                if (TextUtils.isEmpty(item.getLevelIcon())) {
                    levelBg.setVisibility(View.GONE);
                } else {
                    levelBg.setVisibility(View.VISIBLE);
                    Glide.with((Activity) ctx).load(item.getLevelIcon())
                            .placeholder(R.color.default_img)
                            .centerCrop()
                            .into(levelBg);
                }
                break;
            case 10:
                if(convertView==null){
                    convertView=layoutInflater.inflate(R.layout.list_item_gird_child_view,parent,false);
                }
                AnimationRatioImageView gridImg = convertView.findViewById(R.id.grid_img);
                TextView gridName = convertView.findViewById(R.id.grid_name);
                // The request is for a shape wider than it is tall: if height were 240 px, the
                // target would be 240 by 168.
                url = BaseUtils.transformImageUrl(item.getImage(), height, height*0.7f);
                if (isRadius) {
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.drawable.placeholder_rounded_corners_16px)
                            .bitmapTransform(transformation)
                            .into(gridImg);
                }else{
                    Glide.with((Activity) ctx).load(url)
                            .placeholder(R.color.default_img)
                            .centerCrop()
                            .into(gridImg);
                }
                gridName.setText(item.getTitle());
                break;
            // Coupon rows show only the title and description text; the claim itself happens in
            // the click handler.
            case 11:
                if(convertView==null){
                    convertView=layoutInflater.inflate(R.layout.list_item_home_coupon_child,parent,false);
                }
                TextView couponSaleTv= convertView.findViewById(R.id.couponSaleTv);
                TextView couponConditionTv= convertView.findViewById(R.id.couponConditionTv);
                couponSaleTv.setText(item.getTitle());
                couponConditionTv.setText(item.getDesc());
                break;
            default:
                break;
        }
        // The listener is set again on every bind, replacing the one from any earlier binding, so
        // a recycled row always acts on its current item.
        setOnClickListener(convertView, item);
        return convertView;
    }

    /**
     * The section type is read when the click happens, not when the row is bound, so the branch
     * follows whatever section is set at that moment.
     */
    private void setOnClickListener(View view, final HomeItemContent item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(homeTypeContent.getType() == 33){
                    getCoupontNetWork(item.getKey());
                }else {
                    // For types other than 33, the item's action is handed to the protocol
                    // manager, with the context cast to SuperActivity.
                    ProtocolHandleManager.handleEvent(((SuperActivity) ctx), item.getAction());
                }
            }
        });
    }

    /**
     * Sends a claim request for the coupon whose id is the clicked item's key, authenticated with
     * the app's access token.
     */
    private void getCoupontNetWork(String couponId){
        ApiParam apiParam = new ApiParam(AppApplication.getAccessToken());
        apiParam.setUrl(Url.GET_COUPON_CARD);
        apiParam.setResponseClazz(GetCoupontResponse.class);
        // iid is the activity's bound id, and rid is the id of the current user's role for that
        // same id.
        apiParam.putParam("iid", ((SuperActivity)ctx).getBindIid());
        apiParam.putParam("rid", AppApplication.getCurrentUserRole(((SuperActivity)ctx).getBindIid()).getId());
        apiParam.putParam("couponId", couponId);

        // The success listener first calls super.onResponse, then builds a toast view inflated
        // with no parent, since it is not attached to the list.
        ApiRequest apiRequest = new ApiRequest<>(apiParam, new MyResponseListener<GetCoupontResponse>(ctx) {
            @Override
            public void onResponse(GetCoupontResponse response) {
                super.onResponse(response);
                View view = layoutInflater.inflate(R.layout.layout_toast_coupon,null);
                TextView msgTv = view.findViewById(R.id.msgTv);
                // A successful reply with ret above 0 shows the server message with the failure
                // icon, and ret of 0 or below shows the success icon. An unsuccessful reply always
                // shows the failure icon; each path shows the reply's message in a centred short
                // toast.
                if(response.isSuccess()){
                    msgTv.setText(response.getMsg());
                    if(response.getRet()>0){
                        msgTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.coupon_home_icon_defeat, 0, 0);
                    }else{
                        msgTv.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.coupon_home_icon_succeed,0,0);
                    }
                    ToastUtils.showWarnToast(((SuperActivity)ctx),view, Toast.LENGTH_SHORT, Gravity.CENTER);
                }else{
                    msgTv.setText(response.getMsg());
                    msgTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.coupon_home_icon_defeat, 0, 0);
                    ToastUtils.showWarnToast(((SuperActivity)ctx),view, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        }, new MyResponseErrorListener(ctx) {
            // Only the base error handling runs; no custom toast is shown for network errors.
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        ((SuperActivity)ctx).executeRequest(apiRequest, false);
    }

}
