package com.galnerex.weitu.app.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.UserInfoData;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.model.MWTUserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.LocalDate;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CommonUiUtilsTest {
    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void pleaseLoadPromptsAndStopsOnlyWhenSignedOut() {
        Activity a = Robolectric.setupActivity(Activity.class);
        assertTrue(TiplandingDialogUtil.pleaseLoad(a, "请登录后使用该功能"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("请登录后使用该功能", shadowOf(d).getMessage().toString());
        UserInfoData u = new UserInfoData();
        u.id = 101;
        MWTUserManager.getInstance().login(a, u, "linxiaoxi", "t");
        assertFalse(TiplandingDialogUtil.pleaseLoad(a, "请登录后使用该功能"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aClickWithinASecondOfTheLastAcceptedOneIsRejected() throws Exception {
        Field last = SystemUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        assertFalse(SystemUtils.isFastDoubleClick());
        assertTrue(SystemUtils.isFastDoubleClick());
        last.set(null, System.currentTimeMillis() - 900);
        assertTrue(SystemUtils.isFastDoubleClick());
        last.set(null, System.currentTimeMillis() - 1000);
        assertFalse(SystemUtils.isFastDoubleClick());
    }

    @Test
    public void ageIsInWholeYearsFromTheBirthday() {
        LocalDate born = LocalDate.now().minusYears(30);
        assertEquals("30岁", SystemUtils.getUseryear(born.toString()));
        assertEquals("29岁", SystemUtils.getUseryear(born.plusDays(1).toString()));
        assertEquals("", SystemUtils.getUseryear(""));
    }

    @Test
    public void textParserGivesEachPartItsSizeAndColour() {
        TextParser p = new TextParser();
        p.append("12", 18, Color.RED);
        p.append("图片", 12, Color.GRAY);
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        p.parse(tv);
        Spanned s = (Spanned) tv.getText();
        String got = s.toString();
        AbsoluteSizeSpan[] sizes = s.getSpans(0, s.length(), AbsoluteSizeSpan.class);
        ForegroundColorSpan[] colours = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        for (int i = 0; i < sizes.length; i++)
            got += " " + s.getSpanStart(sizes[i]) + "-" + s.getSpanEnd(sizes[i]) + ":" + sizes[i].getSize() + sizes[i].getDip()
                    + ":" + s.getSpanStart(colours[i]) + "-" + s.getSpanEnd(colours[i]) + ":" + colours[i].getForegroundColor();
        assertEquals("12图片 0-2:18true:0-2:" + Color.RED + " 2-4:12true:2-4:" + Color.GRAY, got);
    }

    @Test
    public void smallImageSrcIsServedAtTheAskedSize() throws Exception {
        String url = TestSupport.startServer().baseUrl() + "img/p1_600x900.png";
        ImageLoaderManager m = ImageLoaderManager.getImageLoaderManager(RuntimeEnvironment.getApplication());
        for (String u : new String[]{url, url + "?v=2"}) {
            BufferedImage small = ImageIO.read(new URL(m.smallImageSrc(u, 200, 300)));
            assertEquals("200x300", small.getWidth() + "x" + small.getHeight());
        }
    }
}
