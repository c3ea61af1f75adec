/*
 * Describes one saved recording, screenshot or GIF as a set of string fields plus a type, and can
 * clone itself into a new entry. copyModel builds the clone with a fresh id, a suffixed name and
 * the current time while keeping the file name, path, duration, size and type; sameAs tells two
 * entries apart by id alone.
 */
package com.prilaren.recordit.bean;

import android.content.Context;

import com.changpeng.recordit.R;

import app.floating.TimeUtils;

public class RecordVideoModel {

    public String id;
    public String projectName;
    public String videoFileName;
    public String videoPath;
    public String videoTime;
    public String videoDuration;
    public String videoSize;

    public static final int TYPE_RECORD_VIDEO = 0;
    public static final int TYPE_SCREENSHOT_IMAGE = 1;
    public static final int TYPE_RECORD_GIF = 2;

    /**
     * New models are video records unless a constructor or setModelType says otherwise.
     */
    public int modelType = TYPE_RECORD_VIDEO;


    /**
     * Leaves every field null, including projectName, unlike the Context constructors.
     */
    public RecordVideoModel(){

    }

    public RecordVideoModel(Context context){
        projectName = context.getString(R.string.home_text_project_default_name);
    }

    public RecordVideoModel(Context context, int modelType){
        projectName = context.getString(R.string.home_text_project_default_name);
        this.modelType = modelType;
    }

    public RecordVideoModel copyModel(Context context){
        RecordVideoModel copied = new RecordVideoModel(context);
        copied.setId(TimeUtils.recordFileName());
        String newName = getProjectName()+context.getString(R.string.title_video_file_copied);
        // Caps the name at 50 characters: a 45-character name plus a 10-character suffix gives 55,
        // and only the first 50 are kept.
        copied.setProjectName(newName.length() > 50 ? newName.substring(0,50) : newName);
        // The copy points at the same file name and path as this model.
        copied.setVideoFileName(getVideoFileName());
        copied.setVideoPath(getVideoPath());
        copied.setVideoTime(TimeUtils.formatNow("yyyy-MM-dd HH:mm"));
        copied.setVideoDuration(getVideoDuration());
        copied.setVideoSize(getVideoSize());
        copied.setModelType(getModelType());
        return copied;
    }

    public String getId() {
        return id;
    }

    public int getModelType() {
        return modelType;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public boolean sameAs(RecordVideoModel another){
        if(another == null){
            return false;
        }

        // Ids are compared with equals, and two null ids count as the same; for example ids "a"
        // and "a" match, while "a" and null don't.
        return another.getId() == null ? id == null : another.getId().equals(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

}
