/*
 * Builds frame-by-frame AnimationDrawables from numbered PNG files in the app's assets. Each
 * create method walks a fixed index range and zero-pads the index to two digits. It decodes each
 * file through loadDrawable and appends every frame that decoded, using a fixed duration per
 * frame. Nothing is cached, so every call reads and decodes all frames again. isChineseLocale is a
 * separate check on the current locale.
 */
package app.floating;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AnimationLoader {
    
    /**
     * Returns null instead of throwing when the asset cannot be opened. createFromStream can also
     * give null for data it cannot decode, so callers must check the result. The stream is closed
     * in finally on both paths.
     */
    public static Drawable loadDrawable(AssetManager assets, String path) {
        Drawable drawable = null;
        InputStream is = null;
        try {
            is = assets.open(path);
            drawable = Drawable.createFromStream(is, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }
    
    public static AnimationDrawable createDragDeleteAnimation(Context context) {
        AnimationDrawable animation = new AnimationDrawable();
        AssetManager assets = context.getResources().getAssets();
        for (int i = 0; i <= 45; i++) {
            // Pads to two digits: i = 7 gives "07", while i = 45 gives "45".
            String number = (i < 10) ? "0" + i : String.valueOf(i);
            Drawable drawable = loadDrawable(assets, "image/gif/drag_delete/drag_delete_" + number + ".png");
            // Missing or undecodable frames are skipped rather than left as gaps, so the animation
            // can end up shorter or even empty.
            if (drawable != null) {
                // 46 frames (00 to 45) at 50 ms each make one pass of about 2.3 seconds.
                animation.addFrame(drawable, 50);
            }
        }
        return animation;
    }
    
    public static AnimationDrawable createCrossSlipAnimation(Context context) {
        AnimationDrawable animation = new AnimationDrawable();
        AssetManager assets = context.getResources().getAssets();
        for (int i = 0; i <= 45; i++) {
            String number = (i < 10) ? "0" + i : String.valueOf(i);
            Drawable drawable = loadDrawable(assets, "image/gif/drag_preview/cross_slip_" + number + ".png");
            if (drawable != null) {
                animation.addFrame(drawable, 50);
            }
        }
        return animation;
    }
    
    public static AnimationDrawable createPullDownAnimation(Context context) {
        AnimationDrawable animation = new AnimationDrawable();
        AssetManager assets = context.getResources().getAssets();
        // Unlike the other sequences this one starts at 01, so files 01 to 48 are read.
        for (int i = 1; i <= 48; i++) {
            String number = (i < 10) ? "0" + i : String.valueOf(i);
            Drawable drawable = loadDrawable(assets, "image/gif/pull_down/pull_down_" + number + ".png");
            if (drawable != null) {
                // 33 ms per frame is about 30 frames per second, so 48 frames give a pass of about
                // 1.6 seconds.
                animation.addFrame(drawable, 33);
            }
        }
        return animation;
    }
    
    public static AnimationDrawable createStarAnimation(Context context) {
        AnimationDrawable animation = new AnimationDrawable();
        AssetManager assets = context.getResources().getAssets();
        for (int i = 0; i <= 23; i++) {
            String number = (i < 10) ? "0" + i : String.valueOf(i);
            // The fixed "000" prefix plus the padded index yields five digits, so index 7 reads
            // star_00007.png.
            Drawable drawable = loadDrawable(assets, "image/gif/star/star_000" + number + ".png");
            if (drawable != null) {
                animation.addFrame(drawable, 50);
            }
        }
        return animation;
    }
    
    public static AnimationDrawable createTipsAnimation(Context context) {
        AnimationDrawable animation = new AnimationDrawable();
        AssetManager assets = context.getResources().getAssets();
        for (int i = 0; i <= 23; i++) {
            String number = (i < 10) ? "0" + i : String.valueOf(i);
            Drawable drawable = loadDrawable(assets, "image/gif/tips/pop_window_tips_" + number + ".png");
            if (drawable != null) {
                animation.addFrame(drawable, 50);
            }
        }
        return animation;
    }
    
    public static boolean isChineseLocale(Context context) {
        // Matches the language code by suffix, so "zh" gives true and "en" gives false; only the
        // language is read, not the region.
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }
}
