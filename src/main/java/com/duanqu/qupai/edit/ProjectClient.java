/*
 * Wraps the Project held by a ProjectManager for the editor screens. The constructor registers
 * this object as the manager's change listener, and each manager change reloads the project and
 * reports a bit mask to one OnChangeListener. The MV, audio mix, weight and dubbing setters only
 * add bits to _DirtyBits, and commit() sends them as one notification. Color effect and editor
 * page changes notify at once instead. The client also remembers one music per MV, picks random
 * music from an MV template's list, and serializes scene and sound descriptions to JSON using the
 * stored size, frame rate and duration limit. onDestroy removes the registration.
 */
package com.duanqu.qupai.edit;

import android.net.Uri;
import android.util.Log;

import com.duanqu.qupai.asset.Asset;
import com.duanqu.qupai.asset.AssetId;
import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.model.AudioTrack;
import com.duanqu.qupai.model.EditorPage;
import com.duanqu.qupai.model.Project;
import com.duanqu.qupai.model.ProjectChangeListener;
import com.duanqu.qupai.model.ProjectManager;
import com.duanqu.qupai.model.ProjectUtils;
import com.duanqu.qupai.model.UIConfig;
import com.duanqu.qupai.model.UIMode;
import com.duanqu.qupai.model.StickerClip;
import com.duanqu.qupai.orch.SoundFactory;
import com.duanqu.qupai.orch.SoundOptions;
import com.duanqu.qupai.orch.SoundProjectFactory;
import com.duanqu.qupai.orch.sound.Sound;
import com.duanqu.qupai.serial.ObjectSerializer;
import com.duanqu.qupai.stage.SceneClient;
import com.duanqu.qupai.stage.SceneFactory;
import com.duanqu.qupai.stage.SceneOptions;
import com.duanqu.qupai.stage.render.Timeline;
import com.duanqu.qupai.stage.template.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ProjectClient implements ProjectChangeListener {
    private static final String TAG = "ProjectClient";

    public static final int CHANGE_BIT_AUDIO_MIX_WEIGHT= 1 << 0;
    public static final int CHANGE_BIT_AUDIO_MIX= 1 << 1;
    public static final int CHANGE_BIT_COLOR_EFFECT= 1 << 2;
    public static final int CHANGE_BIT_MV= 1 << 3;
    public static final int CHANGE_BIT_DIY_ANIMATION = 1 << 4;// DIY 动画值更改

    /**
     * Combines the DIY animation, MV and audio mix bits: 16 | 8 | 2 = 26.
     */
    public static final int CHANGE_BIT_RENDER_MODE = CHANGE_BIT_DIY_ANIMATION
            | CHANGE_BIT_MV
            | CHANGE_BIT_AUDIO_MIX;

    /**
     * 配音改变
     *
     */
    public static final int CHANGE_BIT_DUBBING= 1 << 5;

    /**
     * Sets every non-sign bit, so it covers each bit defined above, and it equals
     * Integer.MAX_VALUE, which onStart uses.
     */
    public static final int CHANGE_BIT_ALL = 0x7fffffff;

    /**
     * 已使用的MV以及相应的音乐信息
     */
    private HashMap<AssetId, AssetId> _UsedMvMusicList = new HashMap<AssetId, AssetId>();
    private final ProjectManager _Connection;
    private final AssetRepository _Repo;
    private final ObjectSerializer _JSON;
    private final SceneFactory _SceneFactory;
    private final SoundFactory _SoundFactory;

    private static final int CURRENT_VERSION=1;
    private Project _Project;
    private OnChangeListener _OnChangeListener;
    /**
     * Collects bits from setMV, setAudioMix, setPrimaryAudioWeight and removeDubbingTrack until
     * commit() reports and clears them.
     */
    private int _DirtyBits=0;

    public ProjectManager getConnection() {
        return _Connection;
    }

    /**
     * Requires a loaded project, and is true only when a "dubbing" track exists and is not empty.
     */
    public boolean isDubbed(){
        AudioTrack dubbingTrack= _Project.getTrackByID("dubbing");
        return dubbingTrack!= null && !dubbingTrack.isEmpty();
    }

    /**
     * Loads the project if the constructor found none, then records the current MV music, purges
     * dead overrides and reports every bit. If the manager still has no project, nothing happens.
     * The timing logs are cumulative from the same start time.
     */
    public void onStart() {
        long start = System.currentTimeMillis();

        if (_Project == null) {

            _Project = _Connection.getProject();

            if (_Project == null) {

            } else {
                updateUsedMvMusicList();
                Log.d("TIMEEDIT","updateUsedMvMusicList耗时 ："
                        + (System.currentTimeMillis() - start));
                this.update();
                Log.d("TIMEEDIT","update耗时 ："
                        + (System.currentTimeMillis() - start));
                notifyChange(Integer.MAX_VALUE);
                Log.d("TIMEEDIT","notifyChange耗时 ："
                        + (System.currentTimeMillis() - start));
            }

        } else {
            updateUsedMvMusicList();
            Log.d("TIMEEDIT","updateUsedMvMusicList耗时 ："
                    + (System.currentTimeMillis() - start));
            this.update();
            Log.d("TIMEEDIT","update耗时 ："
                    + (System.currentTimeMillis() - start));
            notifyChange(Integer.MAX_VALUE);
            Log.d("TIMEEDIT","notifyChange耗时 ："
                    + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Drops audio mix overrides whose music no longer resolves in the repository; entries with a
     * null music are kept.
     */
    public void update() {
        if (_Project != null) {
            HashMap<AssetId, AssetId> tbl = _Project.getAudioMixOverride();
            Iterator<Map.Entry<AssetId, AssetId>> it = tbl.entrySet().iterator();
            // Keys are gathered first and removed after the loop, because removing from tbl while
            // iterating its entry set would throw ConcurrentModificationException.
            HashMap<AssetId, AssetId> purge = new HashMap<AssetId, AssetId>();
            while (it.hasNext()) {
                Map.Entry<AssetId, AssetId>  audioEntry = it.next();
                AssetId videoMV = audioEntry.getKey();
                AssetId audioMix = audioEntry.getValue();

                if (audioMix == null) continue;
                Asset musicAsset = _Repo.resolveAsset(audioMix);

                if (musicAsset == null) {
                    purge.put(videoMV, audioMix);
                }
            }

            Iterator<AssetId>  ids = purge.keySet().iterator();
            while (ids.hasNext()) {
                AssetId id = ids.next();
                tbl.remove(id);
            }
        }
    }

    /**
     * Replaces the project's random music with a new pick for the current MV; a null pick from
     * getRandMusic is stored as null.
     */
    public void randMusic() {
        if (_Project != null) {
            AssetId videoMV = _Project.getVideoMV();
            if (videoMV != null) {
                AssetId mvId = this.getRandMusic(videoMV);
                _Project.setRandomMusic(mvId);
            }
        }
    }

    /**
     * 将MV选中的MV相应的音乐记录下来
     */
    public void updateUsedMvMusicList() {
        // Needs _Project to be non-null, and unlike setMvMusic it overwrites any existing entry
        // for the MV.
        AssetId videoMV = _Project.getVideoMV();
        if (videoMV != null) {
            AssetId audioMix = _Project.getRandomMusic();
            _UsedMvMusicList.put(videoMV, audioMix);
        }

    }
    /**
     * <p>
     *     为MV随机选择一个音乐
     * </p>
     * */
    public AssetId getRandMusic(AssetId mv) {

        // Returns null when there is no project, mv is null, the asset does not resolve or the
        // template cannot be read.
        if (_Project != null && mv != null) {
            Asset a = _Repo.resolveAsset(mv);
            if (a != null) {
                Template tmp = _SceneFactory.getClient().readShaderMV(a.getContentURIString());
                if (tmp != null) {
                    ArrayList<AssetId> musicIDList = new ArrayList<AssetId>();

                    AssetId music = ProjectUtils.getMusicByMV(mv);
                    // Without template music ids, the default music from ProjectUtils is returned
                    // unchanged.
                    if (tmp.musicId != null) {
                        Iterator<Integer> it = tmp.musicId.iterator();
                        while (it.hasNext()) {
                            Integer musicId = it.next();
                            // Each template id is wrapped in an AssetId whose first argument is 1.
                            AssetId audioMix=new AssetId(1, musicId.intValue());
                            musicIDList.add(audioMix);
                        }
                        // The default music joins the candidates, so for ids [5, 7] the list holds
                        // three entries and nextInt(3) picks index 0, 1 or 2.
                        musicIDList.add(music);
                        // Seeded with the current time, so calls within the same millisecond with
                        // the same list make the same pick.
                        Random randomGenerator=new Random(System.currentTimeMillis());
                        int musicIndex = randomGenerator.nextInt(musicIDList.size());
                        music = musicIDList.get(musicIndex);

                    }
                    return music;
                }
            }
        }

        return null;
    }
    /**
     * <p>
     *     为MV记录对应的音乐，已有记录时不覆盖
     * </p>
     * */
    public boolean setMvMusic(AssetId mv ,AssetId music){

        // An MV already mapped to non-null music keeps it and the call returns false; an existing
        // null entry is replaced.
        if (_UsedMvMusicList.containsKey(mv) && _UsedMvMusicList.get(mv) != null) {
            return false;
        }
        _UsedMvMusicList.put(mv, music);
        return true;
    }

    public AssetId getMvMusic(AssetId mv){
        return _UsedMvMusicList.get(mv);
    }

    /**
     * Returns the live map, so changes made by callers alter this client's records.
     */
    public HashMap<AssetId, AssetId> getUsedMvMusicList() {
        return _UsedMvMusicList;
    }

    public void setUsedMvMusicList(HashMap<AssetId, AssetId> usedMvMusicList) {
        this._UsedMvMusicList = usedMvMusicList;
    }

    public void saveRandomMusic(){
        // Persists the random music as an override only when an MV is chosen and no explicit audio
        // mix is set.
        if (_Project != null
                && _Project.getVideoMV() != null
                && _Project.getAudioMix() == null) {
            _Project.addAudioMixOverride(_Project.getRandomMusic());
        }
    }

    public UIMode getUIMode(){
        return _Project!= null ? _Project.getUIConfig().getUIMode() : null;
    }

    public void onDestroy() {
        // Undoes the registration made in the constructor.
        _Connection.removeOnChangeListener(this);
    }

    public Project getProject(){
        return _Project;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this._OnChangeListener = listener;
    }

    private void notifyChange(int changeBits){
        // Without a listener the bits are dropped, including those sent from the constructor
        // before setOnChangeListener is called.
        if(_OnChangeListener != null) {
            _OnChangeListener.onChange(this,changeBits);
        }
    }

    public ProjectClient(
            ProjectManager connection,
            AssetRepository repo,
            SceneClient sc,
            SoundProjectFactory sounder,
            ObjectSerializer json
    ) {
        _Connection = connection;
        _Repo = repo;
        _JSON = json;

        _SceneFactory = new SceneFactory(sc);
        _SoundFactory = new SoundFactory(sounder);

        _Connection.addOnChangeListener(this);
        // Loads the current project immediately; its CHANGE_BIT_ALL notification reaches no one,
        // because no listener can be set yet.
        onChange(_Connection,_Connection.getProject());
    }

    /**
     * Stay zero until ProjectModule or another caller sets them, and are copied into each new
     * SceneOptions.
     */
    private int _VideoWidth,_VideoHeight,_VideoFramerate;

    /**
     * Default duration limit of 8 unless setDurationLimit replaces it.
     */
    private double _DurationLimit= 8.;

    public SceneFactory getSceneFactory() {
        return _SceneFactory;
    }

    /**
     * Returns null when the project type is not 0 or when serialization fails; the failure is
     * logged, not thrown.
     */
    public String getSoundJSON(SoundOptions options) {
        String serialization= null;
        if(hasSound()){
            Sound result= _SoundFactory.getSound(_Project, options);
            try {
                serialization= _JSON.writeValue(result);
            }
            catch (Exception e) {
                Log.e(TAG, "error serializing sound", e);
            }
        }
        return serialization;
    }

    public String getSceneJSON(SceneOptions options) {
        String serialization = null;
        // Returns null if serialization fails, which is logged rather than rethrown.
        Timeline scene = _SceneFactory.getScene(_Project, options);
        try {
            serialization = _JSON.writeValue(scene);
        } catch (Exception e) {
            Log.e(TAG, "error serializing scene", e);
        }
        return serialization;
    }

    public String getBaseURL(){
        return Uri.fromFile(_Project.getProjectDir()).toString();
    }

    public String getRenderOutputFilePath(){
        return getProjectDir().getAbsolutePath() + "/export.mp4";
    }

    /**
     * 保存工程
     */
    public void saveProject() {
        // Always saves with UIMode.EDITOR, whatever getUIMode reports.
        _Connection.saveProject(UIMode.EDITOR);
    }

    public void setColorEffect(AssetId caf){
        _Project.setColorEffect(caf);
        // Notifies right away instead of going through _DirtyBits and commit().
        notifyChange(CHANGE_BIT_COLOR_EFFECT);

    }

    public void setColorEffect(Asset caf){
        // A null asset clears the effect.
        setColorEffect(caf==null ? null : caf.getAssetID());
    }

    public void setMV(AssetId mv){
        _Project.setVideoMV(mv);

        // Clearing the MV also clears the random music.
        if(mv==null){
            _Project.setRandomMusic(null);
        } else {
            // A random pick is stored only if the MV has no music yet, and the stored music is
            // applied either way. Returning to an MV therefore reuses its first music, although
            // getRandMusic still runs each time.
            setMvMusic(mv ,getRandMusic(mv));
            _Project.setRandomMusic(getMvMusic(mv));
        }

        // Reported only when commit() is called.
        _DirtyBits|= CHANGE_BIT_MV |CHANGE_BIT_AUDIO_MIX |CHANGE_BIT_AUDIO_MIX_WEIGHT;
    }

    public void setAudioMix(AssetId mix){
        _Project.addAudioMixOverride(mix);

        _Project.setAudioMix(mix);

        _DirtyBits|= CHANGE_BIT_AUDIO_MIX|CHANGE_BIT_AUDIO_MIX_WEIGHT;
    }

    /**
     * The weight belongs to the primary audio, and the first matching case takes it. With weight
     * 0.3: a dubbing track gets 0.7; otherwise an MV override stores 0.3; otherwise the audio mix
     * gets 0.7; otherwise the primary volume is set to 0.3.
     */
    public void setPrimaryAudioWeight(float weight){
        AudioTrack dubbing= _Project.getTrackByID("dubbing");
        if(dubbing!=null&&!dubbing.isEmpty()) {
            dubbing.setVolume(1- weight);
        } else if(_Project.getVideoMV()!=null) {
            _Project.addAudioVolumeOverride(weight);
        } else if(_Project.getAudioMix()!=null){
            _Project.setAudioMixVolume(1- weight);
        } else {
            _Project.setPrimaryAudioVolume(weight);
        }

        _DirtyBits|= CHANGE_BIT_AUDIO_MIX_WEIGHT;
    }

    public void commit() {
        if(_DirtyBits!=0) {
            int dirtyBits=_DirtyBits;
            // Cleared before notifying, so bits that the listener sets inside onChange start a new
            // batch instead of being wiped.
            _DirtyBits=0;
            notifyChange(dirtyBits);
        }
    }

    public EditorPage getActiveEditorPage(){

        return _Project.getUIConfig().getActiveEditorPage();
    }

    public void setDIYOverlays(ArrayList<StickerClip> diys) {
        _Project.setDIYOverlays(diys);
    }

    public List<StickerClip> getDIYOverlays(){

        return _Project.getDIYOverlays();
    }

    public void setActiveEditorPage(EditorPage page){

        if(_Project!=null){
            UIConfig uiCfg= _Project.getUIConfig();
            // Does nothing when the page is already active.
            if(uiCfg.getActiveEditorPage()!=page){
                uiCfg.setActiveEditorPage(page);

                // Only these four pages become the video render mode; other pages leave it
                // unchanged but still trigger the render mode notification.
                switch (page){
                    case FILTER_EFFECT:
                    case DIY_ANIMATION:
                    case CAPTION:
                    case MV:
                        uiCfg.setVideoRenderMode(page);break;
                    default:break;
                }
                notifyChange(CHANGE_BIT_RENDER_MODE);
            }
        }

    }

    @Override
    public void onChange(ProjectManager connection, Project proj) {
        // The proj argument is ignored and the project is reread from the connection.
        _Project = connection.getProject();

        notifyChange(CHANGE_BIT_ALL);
    }

    public AssetId getVideoMV() {
        return _Project==null ? null : _Project.getVideoMV();
    }

    public AssetId getColorEffect(){
        return _Project==null ? null : _Project.getColorEffect();
    }

    /**
     * Null when there is no project, no resolved mix, or the mix is not in the repository.
     */
    public Asset getResolvedAudioMix(){
        Asset audioMx=null;
        if(_Project!=null) {
            AssetId ka = _Project.getResolvedAudioMix();
            if (ka != null) audioMx = _Repo.resolveAsset(ka);
        }
        return audioMx;
    }

    public float getResolvedPrimaryAudioVolume() {
        return _Project==null ? 0 : _Project.getResolvedPrimaryAudioVolume();
    }

    public boolean willGenerateMV(){
        return _Project==null ? false : _Project.willGenerateMV();
    }

    public boolean hasProject() {
        return _Project!=null;
    }

    public void setDurationLimit(double s) {
        _DurationLimit=s;
    }

    public void setVideoFramerate(int frameRate){
        _VideoFramerate=frameRate;
    }

    public void setVideoSize(int width, int height) {
        _VideoWidth=width;
        _VideoHeight=height;
    }

    /**
     * Takes a snapshot, so later setter calls do not change options already returned.
     */
    public SceneOptions newSceneOptions() {
        SceneOptions result= new SceneOptions();
        result.durationLimit= _DurationLimit;
        result.frameRate= _VideoFramerate;
        result.width= _VideoWidth;
        result.height= _VideoHeight;
        return result;
    }

    public SoundOptions newSoundOptions() {
        SoundOptions result= new SoundOptions();
        result.durationLimit= _DurationLimit;
        return result;
    }

    public void setWaterMarkPath(String path){
        _Project.setWaterMarkPath(path);

    }

    public void setWaterMarkPosition(int pos){

        _Project.setWaterMarkPosition(pos);
    }

    public AudioTrack getPrimaryTrack(){
        return _Project==null ? null : _Project.getPrimaryTrack();
    }

    private boolean hasSound() {
        // Requires a loaded project; only type value 0 gets a sound description in getSoundJSON.
        return _Project.getType() == 0;
    }

    public boolean isImageProject(){
        return _Project.getType()==1;
    }

    public void removeDubbingTrack() {
        _Project.removeTrack("dubbing");
        // Reported only when commit() is called.
        _DirtyBits|= CHANGE_BIT_DUBBING;
    }

    public File getProjectDir(){
        return _Project.getProjectDir();
    }


    public String getPreviewThumbnailPath(){
        // The %d is left in the path for callers to format with a number, as in the two export
        // patterns below.
        return getProjectDir().getAbsolutePath() + "/preview-%d.png";
    }

    public String getExportThumbnailPath() {
        return getProjectDir().getAbsolutePath() + "/export-%d.png";
    }

    public String getExportThumbnailWithoutAnimationPath() {
        return getProjectDir().getAbsolutePath() + "/without-export-%d.png";
    }
}
