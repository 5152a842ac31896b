/*
 * Checks the home tab of IndexActivity against the stub server's data. It collects every GridView
 * under indexContent and checks each grid's item count, view type, per-type layout and bound
 * texts. Other tests cover several behaviours: taps that start an ACTION_VIEW intent or nothing,
 * coupon claims whose outcome shows in a custom toast, the query that a resized image URL gets,
 * and the pixels that the custom image views and Glide transformations draw under native graphics.
 * Every grid test goes through homeGrids. It waits until all fifteen grids exist and the last one
 * has laid-out children.
 */
package com.zenvolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.view.common.AnimationRatioImageView;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.view.CircleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HomeTabTest extends AppTestBase {

    /**
     * Only its length, 15, is read here, as the number of section grids the home page must show.
     */
    private static final int[] SECTION_TYPES = {3, 4, 32, 5, 28, 6, 6, 8, 30, 13, 14, 17, 15, 23, 33};

    /**
     * The expected getItemViewType of each grid's first item, by grid index. Grids that share a
     * type also share the layout checked in layoutViews: grids 1 and 2 are both type 2 and both
     * have an img view.
     */
    private static final int[] VIEW_TYPES = {1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 7, 8, 9, 10, 11};

    @Test
    public void homeTabShowsEverySectionInAGridWithAllItsItems() {
        List<GridView> grids = homeGrids();
        // The expected item count per grid. It must equal both the adapter count and the laid-out
        // children.
        int[] sizes = {2, 1, 1, 1, 1, 2, 1, 1, 1, 2, 2, 1, 2, 1, 2};
        assertEquals(SECTION_TYPES.length, grids.size());
        for (int i = 0; i < grids.size(); i++) {
            assertEquals("section " + i, sizes[i], grids.get(i).getAdapter().getCount());
            // The child count matches the adapter count only when every item is laid out, which
            // the tall screen from AppTestBase makes possible.
            assertEquals("section " + i, sizes[i], grids.get(i).getChildCount());
            assertEquals("section " + i, VIEW_TYPES[i], grids.get(i).getAdapter().getItemViewType(0));
        }
        // The placeholder colour has no size; the image loaded from the stub has.
        ImageView image = grids.get(1).getChildAt(0).findViewById(R.id.img);
        await(() -> image.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void eachSectionTypeShowsItsLayoutAndTexts() {
        List<GridView> grids = homeGrids();
        // For each grid, a view id found in the layout for that grid's view type, in the same
        // order as VIEW_TYPES.
        int[] layoutViews = {R.id.img_view, R.id.img, R.id.img, R.id.shop_day, R.id.shop_day, R.id.unit, R.id.unit, R.id.img,
                R.id.img, R.id.look_num_circum, R.id.club_number, R.id.img, R.id.fans_tv, R.id.grid_name, R.id.couponSaleTv};
        for (int i = 0; i < grids.size(); i++) {
            assertTrue("section " + i, grids.get(i).getChildAt(0).findViewById(layoutViews[i]) != null);
        }
        // A free item shows its price text with an empty unit, while a priced item shows the
        // currency sign and a unit.
        assertTexts(grids.get(5).getChildAt(0), R.id.price, "免费", R.id.unit, "");
        assertTexts(grids.get(5).getChildAt(1), R.id.price, "¥ 128", R.id.unit, "元/人");
        assertTexts(grids.get(9).getChildAt(0), R.id.look_num_circum, "50懂币", R.id.content_circum, "周边农家乐");
        assertTexts(grids.get(9).getChildAt(1), R.id.look_num_circum, "320", R.id.content_circum, "古镇一日游");
        assertTexts(grids.get(10).getChildAt(0), R.id.club_number, "56", R.id.club_create_name, "山风创建");
        // INVISIBLE rather than GONE keeps the item's layout space while the number is hidden.
        assertEquals(View.INVISIBLE, grids.get(10).getChildAt(1).findViewById(R.id.club_number).getVisibility());
        View plain = grids.get(12).getChildAt(0);
        View labelled = grids.get(12).getChildAt(1);
        assertTexts(plain, R.id.user_name_tv, "老友", R.id.fans_tv, "88粉丝");
        // Without a label, the label keeps its space as INVISIBLE while the level image is GONE.
        // With a label, both are visible.
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.tv_user_label).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.level_img).getVisibility());
        assertTexts(labelled, R.id.tv_user_label, "领队", R.id.fans_tv, "1粉丝");
        assertEquals(View.VISIBLE, labelled.findViewById(R.id.level_img).getVisibility());
        // The labelled item must end inside the grid's height, so the grid is not clipping it.
        assertTrue(labelled.getBottom() <= grids.get(12).getHeight());
        assertTexts(grids.get(14).getChildAt(0), R.id.couponSaleTv, "满100减20", R.id.couponConditionTv, "户外装备可用");
    }

    @Test
    public void tappingAnItemOpensItsActionAndAnEmptyActionNothing() {
        List<GridView> grids = homeGrids();
        Activity activity = (Activity) grids.get(0).getContext();
        grids.get(0).getChildAt(0).performClick();
        // getNextStartedActivity also removes the intent, so the later null check sees only what
        // the second tap started.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // This has the same form that ProtocolHandleManager.handleEvent builds: ACTION_VIEW with
        // the action as its data URI.
        assertEquals("zenvolio://circle/1", view.getDataString());
        grids.get(0).getChildAt(1).performClick();
        // Starting nothing matches handleEvent's early return for an empty action.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCouponIsClaimedOnceAndTheToastTellsWhy() {
        GridView coupons = homeGrids().get(14);
        // Order matters here. The second claim of the same coupon fails only because the first one
        // already succeeded against the stub's state.
        assertCouponToast(coupons.getChildAt(0), "领取成功", R.drawable.coupon_home_icon_succeed);
        assertCouponToast(coupons.getChildAt(0), "您已经领取过该优惠券", R.drawable.coupon_home_icon_defeat);
        assertCouponToast(coupons.getChildAt(1), "优惠券不存在", R.drawable.coupon_home_icon_defeat);
        // Reads the toast from the last call, for the missing coupon.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void imageUrlsAskForTheSizeOfTheirVariant() {
        // 120 * 0.7f gives 84, which is written without decimals. Float sizes such as 33.0F also
        // come out as whole numbers.
        assertEquals("img/a.jpg?w=120&h=84", BaseUtils.transformImageUrl("img/a.jpg", 120, 120 * 0.7f));
        // An existing query is kept, and the size is joined to it with an ampersand.
        assertEquals("img/a.jpg?v=2&w=33&h=33", BaseUtils.transformImageUrl("img/a.jpg?v=2", 33.0F, 33.0F));
        // An empty URL stays empty and a null URL stays null, with no query added to either.
        assertEquals("", BaseUtils.transformImageUrl("", 60, 60));
        assertNull(BaseUtils.transformImageUrl(null, 60, 60));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewsAndTransformationsDrawWhatTheirSettersAsk() {
        // Native graphics mode renders real pixels, so getPixel reads the colours that were
        // actually drawn.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AnimationRatioImageView image = new AnimationRatioImageView(activity, null);
        image.setBorderColor(Color.RED);
        image.setBorderWidth(4);
        image.setRx(12);
        image.setRy(12);
        Bitmap drawn = draw(image);
        // (1, 20) lies on the left edge inside the 4 px border and away from the rounded corners,
        // so it is the border colour.
        assertEquals(Color.RED, drawn.getPixel(1, 20));
        // (1, 1) falls outside the 12 px corner curve, and the centre (20, 20) has no image behind
        // it, so both pixels are transparent.
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
        assertEquals(0, Color.alpha(drawn.getPixel(20, 20)));
        CircleImageView avatar = new CircleImageView(activity, null);
        avatar.setDrawableRightBottomResource(R.drawable.user_man);
        drawn = draw(avatar);
        // The 40 px view gives a 13 px badge spanning (27, 27) to (40, 40). (33, 33) lies inside
        // it and must be the badge's opaque colour, while the centre stays empty.
        assertEquals(0xFF1976D2, drawn.getPixel(33, 33));
        assertEquals(0, Color.alpha(drawn.getPixel(20, 20)));
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A 40 by 20 source is cropped to the requested 20 by 20 circle. The corner comes out
        // transparent and the centre keeps the red.
        Bitmap circle = new CircleCropTransformation(activity).transform(BitmapResource.obtain(red, new BitmapPoolAdapter()), 20, 20).get();
        assertEquals(20, circle.getWidth());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(10, 10));
        // With an 8 px radius on a 30 by 30 output, the bottom-left corner pixel is cut away while
        // the middle of the bottom edge stays red.
        Bitmap rounded = new RoundedCornersTransformation(activity, 8).transform(BitmapResource.obtain(red, new BitmapPoolAdapter()), 30, 30).get();
        assertEquals(30, rounded.getHeight());
        assertEquals(0, Color.alpha(rounded.getPixel(0, 29)));
        assertEquals(Color.RED, rounded.getPixel(15, 29));
    }

    private List<GridView> homeGrids() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        List<GridView> grids = new ArrayList<>();
        // The list is rebuilt on every poll because sections may still be added or replaced.
        // Waiting ends when all fifteen grids exist and the last one has children.
        await(() -> {
            grids.clear();
            collectGrids(activity.findViewById(R.id.indexContent), grids);
            return grids.size() == SECTION_TYPES.length && grids.get(grids.size() - 1).getChildCount() > 0;
        });
        return grids;
    }

    private static void collectGrids(View view, List<GridView> grids) {
        // The walk is depth-first in view-tree order. A GridView is collected but not searched
        // further.
        if (view instanceof GridView) {
            grids.add((GridView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectGrids(((android.view.ViewGroup) view).getChildAt(i), grids);
            }
        }
    }

    private static void assertTexts(View item, int firstId, String first, int secondId, String second) {
        assertEquals(first, ((TextView) item.findViewById(firstId)).getText().toString());
        assertEquals(second, ((TextView) item.findViewById(secondId)).getText().toString());
    }

    private static void assertCouponToast(View coupon, String message, int icon) {
        // Clearing earlier toasts makes the wait below end only on the toast from this click.
        ShadowToast.reset();
        coupon.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        TextView msgTv = ShadowToast.getLatestToast().getView().findViewById(R.id.msgTv);
        assertEquals(message, msgTv.getText().toString());
        // Index 1 of getCompoundDrawables is the top drawable, in the order left, top, right,
        // bottom. Its source resource id must match the expected icon.
        assertEquals(icon, shadowOf(msgTv.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    private static Bitmap draw(View view) {
        // Lays the view out at 40 by 40 directly, with no measure pass, so every drawing check
        // works on the same fixed size.
        view.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
