/*
 * Renders danmaku items as pills: a dark, mostly opaque rounded background, a circular avatar on
 * the left, and colored text after it. The framework calls measure to size each item from the map
 * in its obj field, then calls drawDanmaku to paint it at the given left and top. Both methods
 * read the same map keys: content for the text, avatar for an image index or the local-user
 * marker, and color for a type code, where zero suppresses drawing. loadAvatar decodes and masks
 * the image on each draw, and colorForType turns the code into a text color.
 */
package com.brimelor.community.module.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.brimelor.community.R;
import com.brimelor.community.config.Constants;
import com.brimelor.community.utils.UserManager;
import com.brimelor.community.utils.DisplayUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Draws each item as a rounded dark pill with a circular avatar and colored text, taken from the
 * map stored in the item's obj field.
 */
public class AvatarDanmakuDrawer extends master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
{

    /**
     * Pixel sizes converted from dp once in the constructor; measure and drawDanmaku both use them
     * to lay out the avatar, gap and text.
     */
    private int avatarSize;
    private int borderWidth;
    private int gap;
    private int textSize;
    private int paddingRight;
    private int bottomGap;
    /**
     * Kept so loadAvatar can reach resources when decoding bundled avatars.
     */
    private Context context;

    /**
     * Avatar code for the signed-in user's saved image file; it lies outside the 0 to 19 range
     * that randomAvatarIndex returns, so it never selects a bundled avatar.
     */
    public static final int LOCAL_AVATAR_ID = 100;

    public AvatarDanmakuDrawer(Context context)
    {
        this.context = context;
        avatarSize = DisplayUtils.dip2px(context, 24);
        borderWidth = DisplayUtils.dip2px(context, 1);
        gap = DisplayUtils.dip2px(context, 8);
        paddingRight = DisplayUtils.dip2px(context, 16);
        textSize = DisplayUtils.dip2px(context, 13);
        bottomGap = DisplayUtils.dip2px(context, 8);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWort)
    {
        // The obj map must hold a String under content; the parser's placeholder items store an
        // empty string, which contributes no text width.
        Map<String, Object> userData = (Map<String,Object>)danmaku.obj;
        String text = (String)userData.get("content");
        // The text size is set on the paint before measuring so the width matches the size
        // drawDanmaku draws at.
        paint.setTextSize(textSize);

        float width = paint.measureText(text);

        // Width is the avatar with its border on both sides, the gap, the text and the right
        // padding; avatar 48, border 2, gap 16, text 200 and padding 32 give 48 + 4 + 16 + 200 +
        // 32 = 300 pixels.
        danmaku.paintWidth = avatarSize + 2 * borderWidth + gap + width + paddingRight;
        // Height is the bordered avatar alone, so the text has to fit inside it.
        danmaku.paintHeight = avatarSize + 2 * borderWidth;
    }

    /**
     * Nothing is cached, because each drawDanmaku call decodes and masks its avatar again, so
     * there is nothing to release.
     */
    @Override
    public void clearCaches()
    {
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWort, master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig displayerConfig)
    {

        // The Integer casts unbox the values, so avatar and color must be present as boxed ints or
        // a NullPointerException is thrown.
        Map<String, Object> userData = (Map<String,Object>)danmaku.obj;
        int avatar = (Integer)userData.get("avatar");
        String text = (String)userData.get("content");
        // Color 0 is what the parser assigns to items with a nonzero pupuet value, so those items
        // take a slot on screen but never appear.
        int type = (Integer)userData.get("color");

        Paint paint = new Paint();
        paint.setTextSize(textSize);

        // 颜色类型为0时不绘制
        if (type != 0) {
            // Glyph bounds give the text width for the background and the height used to place the
            // baseline.
            Rect bound = new Rect();
            paint.getTextBounds(text,0,text.length(),bound);

            paint.setColor(Color.parseColor("#D6000000"));
            paint.setAntiAlias(true);

            // The pill runs from left to the end of the text plus the right padding; a corner
            // radius of half the avatar size rounds the ends, so avatar 48 gives radius 24.
            canvas.drawRoundRect(new RectF(left, top, left + avatarSize + 2 * borderWidth + gap + bound.width() + paddingRight, top + avatarSize + borderWidth), avatarSize / 2, avatarSize / 2, paint);

            // The avatar square is inset by the border from the top and left edges.
            RectF avatarRect = new RectF(left + borderWidth, top + borderWidth, left + borderWidth + avatarSize, top + borderWidth + avatarSize);
            // A null source rectangle scales the whole masked bitmap into the avatar square.
            Bitmap avatarBitmap = loadAvatar(avatar);
            canvas.drawBitmap(avatarBitmap, null, avatarRect, paint);
            // The text color is set only now because the same paint carried the background color
            // until this point.
            paint.setColor(colorForType(type));
            // The baseline sits at half the avatar, minus half the text size, plus the glyph
            // height; top 0, avatar 48, text size 26 and bounds height 20 give 24 - 13 + 20 = 31.
            canvas.drawText(text, left + avatarSize + 2 * borderWidth + gap, top + avatarSize / 2 - textSize / 2 + bound.height(), paint);
        }
    }

    /**
     * Picks a bitmap for the avatar code and returns a copy where only a centered circle is
     * opaque.
     */
    private Bitmap loadAvatar(int avatar)
    {

        Bitmap bitmap = null;
        // Codes 0 to 19 select bundled images a01 to a20 in order, and any other code except the
        // local marker falls back to a20.
        switch (avatar) {
            case 0:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a01);
                break;
            case 1:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a02);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a03);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a04);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a05);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a06);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a07);
                break;
            case 7:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a08);
                break;
            case 8:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a09);
                break;
            case 9:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a10);
                break;
            case 10:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a11);
                break;
            case 11:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a12);
                break;
            case 12:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a13);
                break;
            case 13:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a14);
                break;
            case 14:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a15);
                break;
            case 15:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a16);
                break;
            case 16:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a17);
                break;
            case 17:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a18);
                break;
            case 18:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a19);
                break;
            case 19:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a20);
                break;
            case LOCAL_AVATAR_ID:
                try {
                    // The local avatar is a PNG under the configured storage path, named with the
                    // current user id; if the file is missing, the bundled a09 is used instead.
                    FileInputStream fis = new FileInputStream(Constants.SDCARD_PATH + "forknews_avatar" + UserManager.getInstance().getUserId() + ".png");
                    try {
                        bitmap = BitmapFactory.decodeStream(fis);
                    } finally {
                        try {
                            // Closing in finally releases the file even if decoding throws; a
                            // failure to close is ignored.
                            fis.close();
                        } catch (IOException ignored) {
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a09);
                }
                break;
            default:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a20);
                break;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // The radius is half the shorter side, so the mask is a circle inscribed in the centered
        // square.
        int radius = w > h ? h / 2 : w / 2;

        // 正方形
        int length = w;
        // The square source area is centered along the longer axis; 120 by 80 gives length 80, x =
        // 20 and y = 0, so the square spans 20 to 100 horizontally.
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
        // The output keeps the original width and height, and pixels outside the circle stay
        // transparent.
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect src = new Rect(x, y, x + length, y + length);
        RectF rectF = new RectF(src);
        paint.setAntiAlias(true);
        //先清空画布为透明
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // A rounded square whose radius is half its side is a filled circle, and only its alpha
        // matters as the mask.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps the avatar's pixels only where the circle was drawn and leaves everything
        // else transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rectangles are the same, so the square is copied without scaling.
        canvas.drawBitmap(bitmap, src, src, paint);

        return output;
    }

    /**
     * Maps color codes 1 to 8 to text colors; codes 6 and 7 share a value, and any unlisted code
     * gives white.
     */
    private int colorForType(int type)
    {
        int textColor = Color.WHITE;
        switch (type)
        {
            case 1:
                textColor = Color.parseColor("#ffffff");
                break;
            case 2:
                textColor = Color.parseColor("#ffcf1f");
                break;
            case 3:
                textColor = Color.parseColor("#ff2e2e");
                break;
            case 4:
                textColor = Color.parseColor("#ff4091");
                break;
            case 5:
                textColor = Color.parseColor("#be51f4");
                break;
            case 6:
                textColor = Color.parseColor("#00c2ff");
                break;
            case 7:
                textColor = Color.parseColor("#00c2ff");
                break;
            case 8:
                textColor = Color.parseColor("#89f242");
                break;
        }
        return textColor;
    }

    /**
     * Returns 0 to 19 inclusive, which is the bundled range that loadAvatar handles by index.
     */
    public static int randomAvatarIndex()
    {
        return new Random().nextInt(20);
    }
}
