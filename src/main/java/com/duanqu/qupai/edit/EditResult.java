/*
 * Collects the outcome of an edit or export session as entries in an Android Bundle, so it can
 * travel inside an Intent under RESULT_KEY and be read back by wrapping that Intent or Bundle.
 * Setters store the export path, thumbnails, timestamp, timing and content type. fromProject
 * records which assets a Project used, each as an int array. Getters read the same keys back,
 * giving null for absent arrays and 0 for absent numbers.
 */
package com.duanqu.qupai.edit;

import android.content.Intent;
import android.os.Bundle;

import com.duanqu.qupai.asset.AssetId;
import com.duanqu.qupai.model.Project;
import com.duanqu.qupai.model.StickerClip;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public final class EditResult {

    public static final String RESULT_KEY  = "qupai.edit.result";

    public static final String XTRA_PATH                            = "path";
    public static final String XTRA_TIMESTAMP                       = "timestamp";
    public static final String XTRA_THUMBNAIL                       = "thumbnail";
    public static final String XTRA_THUMBNAIL_WITHOUT_ANIMATION     = "thumbnail_without_animation";
    public static final String XTRA_DURATION                        = "duration";
    private static final String XTRA_CONTENT_TYPE                   = "content_type";

    private static final String XTRA_RENDER_TIME                    = "render_time";

    private static final String XTRA_MV_LIST                        = "mv_list";
    private static final String XTRA_COLOR_EFFECT_LIST              = "color_effect_list";
    private static final String XTRA_PASTER_LIST                    = "paster_list";
    private static final String XTRA_FONT_LIST                      = "font_list";
    private static final String XTRA_MUSIC_LIST                     = "music_list";

    /**
     * Backing store shared by every getter and setter; get() returns this same Bundle, so later
     * setter calls show up in it.
     */
    private final Bundle _Bundle;

    public EditResult(Bundle bundle) {
        _Bundle = bundle;
    }

    public EditResult(Intent intent) {
        // Reads the nested Bundle stored under RESULT_KEY, the key a sender must use when putting
        // get() into the Intent.
        _Bundle = intent.getBundleExtra(RESULT_KEY);
    }

    public EditResult() {
        _Bundle = new Bundle();
    }

    public Bundle get() { return _Bundle; }

    /**
     * Stores the raw nanosecond value under the key getDuration reads, so getDuration also returns
     * nanoseconds.
     */
    public void setDurationNano(long value) {
         int dura = (int)TimeUnit.NANOSECONDS.toSeconds(value);

        _Bundle.putLong("duration", value);
    }

    public void setRenderTimeNano(long value){
        _Bundle.putLong(XTRA_RENDER_TIME, value);
    }

    public long getRenderTimeNano(){
        return _Bundle.getLong(XTRA_RENDER_TIME, 0);
    }

    public void setExportThumbnail(String[] files) {
        _Bundle.putStringArray(XTRA_THUMBNAIL, files);
    }

    public void setExportThumbnailWithoutAnimation(String[] files) {
        _Bundle.putStringArray(XTRA_THUMBNAIL_WITHOUT_ANIMATION, files);
    }

    public void setExportPath(String callerPath) {
        _Bundle.putString(XTRA_PATH, callerPath);
    }

    public void setTimestamp(long timestamp) {
        _Bundle.putLong(XTRA_TIMESTAMP, timestamp);
    }

    /**
     * Stamps with the wall-clock time in milliseconds since the epoch.
     */
    public void setTimestamp() {
        setTimestamp(System.currentTimeMillis());
    }

    public int getContentType() {
        return _Bundle.getInt(XTRA_CONTENT_TYPE);
    }

    public void setContentType(int type) {
        _Bundle.putInt(XTRA_CONTENT_TYPE, type);
    }

    public String getPath() {
        return _Bundle.getString(XTRA_PATH);
    }

    public String[] getThumbnail() {
        return _Bundle.getStringArray(XTRA_THUMBNAIL);
    }

    public long getDuration() {
        return _Bundle.getLong(XTRA_DURATION);
    }

    public long getTimestamp() {
        return _Bundle.getLong(XTRA_TIMESTAMP);
    }

    /**
     * A null asset stores a null array, which makes isWithMV return false; otherwise stores a
     * one-element array holding the asset id.
     */
    public void setUsedMV(final AssetId mv) {
        int[] mvList = null;
        if(mv != null) {
            mvList = new int[1];
            mvList[0] = mv.id;
        }
        _Bundle.putIntArray(XTRA_MV_LIST, mvList);
    }

    public void setUsedColorEffect(final AssetId colorEffect) {
        int[] colorEffectList = null;
        if(colorEffect != null) {
            colorEffectList = new int[1];
            colorEffectList[0] = colorEffect.id;
        }
        _Bundle.putIntArray(XTRA_COLOR_EFFECT_LIST, colorEffectList);
    }

    /**
     * Builds two results in one pass. Each sticker adds one paster entry, with text-only stickers
     * reported as 1 instead of their id. A font id is added only when it is not -1, so the font
     * list can be shorter. Example: stickers (id 42), (text-only, font 7), (id 9, font -1) give
     * pasters [42, 1, 9] and fonts [7]. A null or empty list stores null under both keys.
     */
    public void setUsedPaster(final List<StickerClip> pasterList) {
        int[] pasterIdList = null;
        List<Integer> fontIdList = null;
        if(pasterList != null && pasterList.size() != 0) {
            pasterIdList = new int[pasterList.size()];
            fontIdList = new ArrayList<Integer>();
            for(int i = 0; i < pasterList.size(); ++i) {
                StickerClip p = pasterList.get(i);
                pasterIdList[i] = p.isTextOnly ? 1 : (int)p.id;
                if(p.fontId != -1) {
                    fontIdList.add((int)p.fontId);
                }
            }
        }
        // Unboxes the collected font ids into an int array, which stays null when no sticker had a
        // font.
        int[] fontList = null;
        if(fontIdList!=null && fontIdList.size()>0){
            fontList = new int[fontIdList.size()];
            for(int i=0;i<fontIdList.size();i++){
                fontList[i] = fontIdList.get(i);
            }
        }

        _Bundle.putIntArray(XTRA_FONT_LIST, fontList );
        _Bundle.putIntArray(XTRA_PASTER_LIST, pasterIdList);

    }

    public void setUsedMusic(final AssetId music) {
        int []musicList = null;
        // only audio assets (type 1) are reported
        if(music != null && music.type == 1){
            musicList = new int[1];
            musicList[0] = music.id;
        }
        _Bundle.putIntArray(XTRA_MUSIC_LIST, musicList);
    }

    /**
     * Rewrites all four asset lists from the project, replacing values stored by earlier setter
     * calls.
     */
    public void fromProject(final Project proj) {
        setUsedMV(proj.getResolvedMV());
        setUsedMusic(proj.getResolvedAudioMix());
        setUsedColorEffect(proj.getColorEffect());
        setUsedPaster(proj.getDIYOverlays());
    }

    public int[] getUsedMVList() {
        return _Bundle.getIntArray(XTRA_MV_LIST);
    }

    public int[] getUsedMusicList() {
        return _Bundle.getIntArray(XTRA_MUSIC_LIST);
    }

    public int[] getUsedColorEffectList() {
        return _Bundle.getIntArray(XTRA_COLOR_EFFECT_LIST);
    }

    public int[] getUsedPasterList() {
        return _Bundle.getIntArray(XTRA_PASTER_LIST);
    }

    public int[] getUsedFontList(){
        return _Bundle.getIntArray(XTRA_FONT_LIST);
    }

    /**
     * True only when an MV array was stored and it holds at least one id.
     */
    public boolean isWithMV(){
        int[] mvUsed = getUsedMVList();
        return mvUsed !=null && mvUsed.length>0;
    }
}
// end of file
