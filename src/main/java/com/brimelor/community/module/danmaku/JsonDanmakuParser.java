/*
 * Turns the JSON array held by the parser's data source into danmaku items for the avatar drawer.
 * parse delegates to parseDanmakus, which returns an empty collection unless the source is a
 * JSONSource; otherwise buildDanmakuList reads at most the first fifteen entries. Each item
 * carries a map under both obj and tag with avatar, content and color keys, which
 * AvatarDanmakuDrawer reads when measuring and drawing. setDisplayer records scale factors
 * relative to a fixed reference size.
 */
package com.brimelor.community.module.danmaku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDanmakuParser extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser
{
    /**
     * Ratio of the display size to a 682 by 438 reference, set in setDisplayer.
     */
    protected float scaleX;
    protected float scaleY;

    @Override
    protected IDanmakus parse() {
        return parseDanmakus();
    }


    public Danmakus parseDanmakus() {
        // A missing data source, or one of another type, yields an empty list rather than an
        // error.
        if (mDataSource == null || !(mDataSource instanceof master.flame.danmaku.danmaku.parser.android.JSONSource)) {
            return new Danmakus();
        }
        JSONArray array = ((master.flame.danmaku.danmaku.parser.android.JSONSource)mDataSource).data();
        return buildDanmakuList(array);
    }

    /**
     * 从配置的danmuList构建出弹幕Item
     * @param array 弹幕列表
     * @return Item
     */
    private Danmakus buildDanmakuList(JSONArray array) {
        InputStream inputStream = null;
        Danmakus danmakus = new Danmakus(0, false, mContext.getBaseComparator());
        // Null or empty input returns the empty list before any entry is read.
        if (array == null || array.length() == 0) {
            return danmakus;
        }
        // Exactly fifteen indices are tried; an index past the array's end makes getJSONObject
        // throw JSONException, which is logged and the entry skipped, so shorter arrays give fewer
        // items.
        for (int i = 0; i < 15; i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(1, mContext);
                if (danmaku == null) {
                    continue;
                }
                Map<String, Object> map = new HashMap<>();
                // A nonzero pupuet value builds a placeholder with empty content and color 0,
                // which the drawer measures as empty text and does not draw.
                if (json.getInt("pupuet") != 0) {
                    map.put("avatar", AvatarDanmakuDrawer.randomAvatarIndex());
                    danmaku.setTime(randomStartTime());
                    map.put("content","");
                    map.put("color", 0);
                    danmaku.obj = map;
                    danmaku.setTag(map);//设置携带的用户数据
                    danmaku.index = i;
                    // Text size scales with display density, so density 3 gives 26 × 2.4 = 62.4.
                    danmaku.textSize =
                            26 * (mDispDensity - 0.6f);
                    danmaku.textColor = -16777216;
                    danmaku.textShadowColor = -16777216;
                    // fillText stores the raw content on the item, but the drawer reads the map's
                    // content instead.
                    master.flame.danmaku.danmaku.util.DanmakuUtils.fillText(danmaku, json.getString("content"));
                    danmaku.setTimer(mTimer);
                    danmaku.flags = mContext.mGlobalFlagValues;
                    danmakus.addItem(danmaku);
                }else {
                    // An author avatar of "0" marks the local user, who gets the saved image and a
                    // start of 100 ms so the item appears almost at once; other authors get a
                    // random bundled avatar and start time.
                    if (TextUtils.equals(json.getJSONObject("author").getString("avatar"), "0")) {
                        map.put("avatar", AvatarDanmakuDrawer.LOCAL_AVATAR_ID);
                        danmaku.setTime(100);
                    } else {
                        map.put("avatar", AvatarDanmakuDrawer.randomAvatarIndex());
                        danmaku.setTime(randomStartTime());
                    }
                    // The displayed text is the author's nickname, a full-width colon, then the
                    // content; a missing author or field throws JSONException and the entry is
                    // skipped.
                    map.put("content", json.getJSONObject("author").getString("userNickName") + "："+ json.getString("content"));
                    // The entry's color code passes through unchanged, so a zero here also hides
                    // the item in the drawer.
                    map.put("color", json.getInt("color"));
                    danmaku.obj = map;
                    danmaku.setTag(map);//设置携带的用户数据
                    danmaku.index = i;
                    danmaku.textSize =
                            26 * (mDispDensity - 0.6f);
                    danmaku.textColor = -16777216;
                    danmaku.textShadowColor = -16777216;
                    master.flame.danmaku.danmaku.util.DanmakuUtils.fillText(danmaku, json.getString("content"));
                    danmaku.setTimer(mTimer);
                    danmaku.flags = mContext.mGlobalFlagValues;
                    danmakus.addItem(danmaku);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(inputStream);
            }

        }
        return danmakus;
    }

    /**
     * Scale factors use mDispWidth and mDispHeight after the call to super; a width of 1364 gives
     * scaleX 2.0.
     */
    @Override
    public master.flame.danmaku.danmaku.parser.BaseDanmakuParser setDisplayer(IDisplayer cacheStuffer) {
        super.setDisplayer(cacheStuffer);
        scaleX = mDispWidth / 682f;
        scaleY = mDispHeight / 438f;
        return this;
    }

    /**
     * Start times are multiples of 800 ms: nextInt gives 0 to 29, so results run from 800 to
     * 24000, and a draw of 4 gives 4000.
     */
    private int randomStartTime() {
        //0.8s到24s之间的随机时间
        int min = 800;
        return (new Random().nextInt(30) + 1) * min;
    }

    /**
     * Crops the center square of a bitmap and masks it to a circle while keeping the original
     * dimensions, with the same steps as loadAvatar's masking in the drawer.
     */
    private static Bitmap toCircleBitmap(Bitmap bitmap)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int radius = w > h ? h / 2 : w / 2;

        // 正方形
        int length = w;
        // The circle is inscribed in the centered square, so 80 by 120 gives length 80, x = 0, y =
        // 20 and radius 40.
        int x = 0;
        int y = 0;

        // 如果宽度大
        if(w > h)
        {
            // 长度
            length = h;
            // 截取区域x为宽度相对于的长度的一半
            x = (w - length) / 2;
            // y取 0
            y = 0;
        }

        // 如果高度大
        else if (h > w)
        {
            // 长度
            length = w;
            // x取0
            x = 0;
            // 截取区域y为高度相对于的长度的一半
            y = (h - length) / 2;
        }

        // 创建输出的bitmap
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect src = new Rect(x, y, x + length, y + length);
        RectF rectF = new RectF(src);
        paint.setAntiAlias(true);
        //先清空画布为透明
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps the source pixels only inside the circle just drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, src, paint);

        return output;
    }
}
