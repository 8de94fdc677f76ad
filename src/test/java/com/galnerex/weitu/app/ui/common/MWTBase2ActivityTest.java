/*
 * Opens many screens from intents shaped like their callers' and checks what each shows: texts,
 * images from the local server, a loaded web page, pager size and position, and a selected photo.
 * It also checks the shared title bar and two fragments in a plain host. Bimp.tempSelectBitmap is
 * static, so tearDown empties it along with stopping the server.
 */
package com.galnerex.weitu.app.ui.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.UserInfoData;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.model.ImageInfoModel;
import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.ui.activity.*;
import com.galnerex.weitu.app.ui.asset.*;
import com.galnerex.weitu.app.ui.circle.*;
import com.galnerex.weitu.app.ui.found.*;
import com.galnerex.weitu.app.ui.home.HomeClassifyAcitivty;
import com.galnerex.weitu.app.ui.photo.*;
import com.galnerex.weitu.app.ui.search.*;
import com.galnerex.weitu.app.ui.user.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MWTBase2ActivityTest {
    @After
    public void tearDown() {
        TestSupport.stopServer();
        // Clears the static selection so this test's photo cannot appear in later tests.
        Bimp.tempSelectBitmap.clear();
    }

    @Test
    public void titleBarShowsTheTitleAboveTheContentAndItsBackImageFinishes() {
        CollectQJImageActivity a = Robolectric.setupActivity(CollectQJImageActivity.class);
        // The title comes from the title bar, while the screen's own grid sits inside mwt_content.
        assertEquals("我的收藏", ((TextView) a.findViewById(R.id.mwt_title_text)).getText().toString());
        assertNotNull(a.findViewById(R.id.mwt_content).findViewById(R.id.localimage_GridView));
        a.findViewById(R.id.mwt_title_left).performClick();
        assertTrue(a.isFinishing());
    }

    private static Intent in(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * Joins the text of every TextView in the tree depth first, each followed by "|", so a
     * fragment holding only its title gives "圈子|". Unlike StartApp's walker, hidden views count
     * too.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String s = "";
        // For a view that is neither a TextView nor a ViewGroup, the instanceof test ends the loop
        // at once and the result is "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachScreenOpensFromItsCallersIntentAndShowsWhatItIsHanded() throws Exception {
        String base = TestSupport.startServer().baseUrl(), img = base + "img/t4a_30x40.png", page = base + "page/news7";
        // The same item three times gives the image pager three pages.
        CircleCommentContentData d = new CircleCommentContentData(30, 40);
        d.url = img;
        ImageInfoModel model = new ImageInfoModel();
        model.setDatas(new ArrayList<>(Arrays.asList(d, d, d)));
        UserInfoData user = new UserInfoData();
        user.nickName = "林小溪";
        user.introduce = "喜欢拍城市的光影";
        user.avatar = img;
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ImageItem item = new ImageItem();
        item.setBitmap(photo);
        // This is the photo the upload screen must show as the last child of its image box.
        Bimp.tempSelectBitmap.add(item);
        // Each row is an intent followed by strings its screen must show somewhere; rows with no
        // strings only have to open. Later checks use row positions: 5 asset, 8 user edit, 11 news
        // detail, 12 image pager, 13 upload.
        Object[][] rows = {
                {in(ActivitySerach.class), "活动搜索"}, {in(NewActicityActivity.class), "活动"}, {in(NewFoundActivity.class), "文章"},
                {in(HomeClassifyAcitivty.class), "分类"}, {in(Activity_Info.class).putExtra(Activity_Info.ACTIVITY_ID, "42"), "42"},
                {in(MWTAssetActivity.class).putExtra("ARG_ASSETID", "1005").putExtra("ACTIVITYSOURCE", 1).putExtra("ARG_PARAM_TYPE", 1)
                        .putExtra("searchKey", "街拍").putExtra("ImageTag", "人像").putExtra("IMAGEURL", img).putExtra("IMAGEINFO", d), "1005", "街拍", "人像"},
                {in(MWTSearchActivity.class).putExtra("ARG_KEYWORD", "猫").putExtra("ARG_ASSETIDS", new String[]{"1001", "1002"})
                        .putExtra("FROMCLASSIFY", false), "猫", "1001\n1002"},
                {in(SerachActivity.class).putExtra("WeiTuSerachFragmentISFROM", "found").putExtra("ISHOT", true), "搜索"},
                {in(Copyof_MWTUserInfoEditActivity.class).putExtra("ARG_USER_ID", "101").putExtra("bgUrl", img).putExtra("user_data", user)
                        .putExtra("ISFOLLOW", true), "林小溪", "101", "已关注", "喜欢拍城市的光影"},
                {in(MWTImageFlowActivity.class).putExtra("type", 4).putExtra("userID", 101), "101"},
                {in(LocalImageBrowerActivity.class).putExtra("from_type", 2).putExtra("image_index", 5), "相册类型：2\n图片序号：5"},
                {in(NewTouTiaoDetialActivity.class).putExtra("tittle", "秋日").putExtra("contentUrl", page).putExtra("shareUrl", page)
                        .putExtra("actcle_id", 7L), "秋日"},
                {in(ActivityViewPageImageInfo.class).putExtra("DATAINFO", model).putExtra("postion", 1)},
                {in(UpLoadPictureActivity.class).putExtra("photograph", true)}};
        List<Activity> opened = new ArrayList<>();
        for (Object[] r : rows) {
            Intent i = (Intent) r[0];
            // Builds the activity named by the intent's component, with that intent, and takes it
            // through create, start and resume.
            Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
            String shown = texts(a.getWindow().getDecorView());
            // The failure message holds the component and every text found, so a miss shows what
            // the screen did display.
            for (int k = 1; k < r.length; k++) assertTrue(i.getComponent() + shown, shown.contains((String) r[k]));
            opened.add(a);
        }
        // The asset screen (5) and the user edit screen (8) must each load the 30-pixel-wide image
        // into screen_image.
        for (int k : new int[]{5, 8}) {
            ImageView iv = opened.get(k).findViewById(R.id.screen_image);
            assertTrue(TestSupport.idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable));
            assertEquals(30, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        }
        // The news detail screen's first content child is a WebView that must have loaded the page
        // URL.
        assertEquals(page, shadowOf((WebView) ((ViewGroup) opened.get(11).findViewById(R.id.mwt_content)).getChildAt(0)).getLastLoadedUrl());
        ViewPager pager = (ViewPager) ((ViewGroup) opened.get(12).findViewById(R.id.mwt_content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // The "postion" extra of 1 selects the second of the three pages.
        assertEquals(1, pager.getCurrentItem());
        ViewGroup box = opened.get(13).findViewById(R.id.screen_box);
        // assertSame requires the very Bitmap object that was put in the selection, not a copy.
        assertSame(photo, ((BitmapDrawable) ((ImageView) box.getChildAt(box.getChildCount() - 1)).getDrawable()).getBitmap());

        Activity host = Robolectric.setupActivity(Activity.class);
        Object[][] pages = {{new CircleFragment(), "圈子"}, {new FriendCircleFragment(), "动态"}};
        for (Object[] p : pages) {
            // commitNow attaches the fragment synchronously, so its view exists for the next line.
            host.getFragmentManager().beginTransaction().replace(android.R.id.content, (Fragment) p[0]).commitNow();
            // An exact match: each of these fragments shows only its title.
            assertEquals(p[1] + "|", texts(((Fragment) p[0]).getView()));
        }
    }
}
