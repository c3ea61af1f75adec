/*
 * Holds process-wide recording state in static fields: the screen-capture permission result, the
 * elapsed-time display, a numeric recording status with its queries, a GIF flag and the capture
 * history. The history is kept newest first and persisted as pretty-printed JSON in an external
 * file. loadHistory reads it once, and every change that saves writes the whole list. Status
 * changes are announced with a RecordStateEvent.
 */
package app.screen.recorder;

import android.content.Context;
import android.content.Intent;

import com.changpeng.recordit.R;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.recordit.bean.RecordVideoModel;

import app.event.RecordStateEvent;
import app.floating.MediaFiles;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordSession {

    /**
     * Permission result stored by setResult and cleared by reset; hasResult tells whether the pair
     * holds a stored result.
     */
    public static Intent resultData;
    public static int resultCode;
    public static boolean hasResult = false;

    public static String elapsedText = "00:00";
    public static int elapsedSeconds = 0;

    public static int status = 0;
    public static boolean gifRecording = false;

    public static boolean historyLoaded = false;
    /**
     * Newest record at index 0; addRecord inserts at the front and skips a model already present
     * by equals.
     */
    public static final List<RecordVideoModel> history = new ArrayList<>();

    public static void addRecord(RecordVideoModel model){
        if(!history.contains(model)){
            history.add(0, model);
        }
    }

    public static void reset(){
        hasResult = false;
        // -1 marks that no result is stored.
        resultCode = -1;
        resultData = null;
    }

    /**
     * Tries equals first. If no equal object is present, it removes the first record for which
     * sameAs matches, so a distinct but matching copy still removes its entry. The history is
     * saved even when nothing was removed.
     */
    public static void removeRecord(Context context, RecordVideoModel model){
        if(!history.contains(model)){
            for (int i = 0; i < history.size(); i++) {
                RecordVideoModel record = history.get(i);
                if(record.sameAs(model)){
                    history.remove(record);
                    break;
                }
            }
        }else {
            history.remove(model);
        }
        saveHistory(context);
    }

    public static void removeRecords(Context context, List<RecordVideoModel> models){
        // Removal is by equals, without the sameAs fallback of removeRecord.
        history.removeAll(models);
        saveHistory(context);
    }

    public static RecordVideoModel getRecord(int index){
        // Only the upper bound is checked, so index must not be negative; an index past the end
        // gives null.
        if(index < history.size()){
            return history.get(index);
        }
        return null;
    }

    public static int getRecordCount(){
        return history.size();
    }

    public static int indexOfRecord(RecordVideoModel model){
        return history.indexOf(model);
    }

    /**
     * Type 0 returns all records; types 1, 2 and 3 give the videos, screenshots and GIFs. Any
     * other type gives an empty list.
     */
    public static List<RecordVideoModel> getRecordsByType(int type){
        // Builds a new list on each call, in history order, so callers can change it without
        // touching the history.
        List<RecordVideoModel> result = new ArrayList<>();
        for (RecordVideoModel model : history) {
            if((type == 1 && model.getModelType() == RecordVideoModel.TYPE_RECORD_VIDEO
                    || (type == 2 && model.getModelType() == RecordVideoModel.TYPE_SCREENSHOT_IMAGE)
                    || (type == 3 && model.getModelType() == RecordVideoModel.TYPE_RECORD_GIF)
                    || type == 0)){
                result.add(model);
            }
        }
        return result;
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static Intent getResultData() {
        return resultData;
    }

    /**
     * True during the countdown before a recording starts.
     */
    public static boolean isStarting() {
        return status == 1;
    }

    public static boolean isHistoryLoaded() {
        return historyLoaded;
    }

    /**
     * True while idle or counting down, before a recording has begun.
     */
    public static boolean isIdleOrStarting() {
        return status == 0 || status == 1;
    }

    public static boolean isPaused() {
        return status == 3;
    }

    /**
     * True while recording or paused.
     */
    public static boolean isRecordingOrPaused(){
        return status == 2 || status == 3;
    }

    public static boolean isGifRecording() {
        return gifRecording;
    }

    public static boolean isRecording() {
        return status == 2;
    }

    public static boolean isIdle(){
        return status == 0;
    }

    public static void loadHistory(Context context){
        if(historyLoaded){
            return;
        }
        // The flag is set before reading, so a missing file or a parse error leaves the history as
        // it is and is not retried.
        historyLoaded = true;
        String jsonContent = MediaFiles.readExternalFile(context, "/Recordit", "Record_history.json");
        if(jsonContent == null){
            return;
        }
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List<RecordVideoModel> videoModels = objectMapper.readValue(jsonContent, new TypeReference<List<RecordVideoModel>>() {
            });
            if (videoModels != null) {
                // Loaded records go after any added before loading, which keeps newly added ones
                // at the front.
                history.addAll(videoModels);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public static void resetTimer(Context context) {
        elapsedSeconds = 0;
        elapsedText = context.getString(R.string.home_text_time_default);
        // Resetting the timer also moves the status to recording.
        setStatus(2);
    }

    public static void saveHistory(Context context){
        // Loading first keeps a save made before the first load from writing only the in-memory
        // records over the file.
        if(!historyLoaded){
            loadHistory(context);
        }
        String jsonToSave = "";
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            jsonToSave = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(history);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        MediaFiles.writeExternalFile(context, "/Recordit", "Record_history.json", jsonToSave);
    }

    public static boolean hasNoResult() {
        return !hasResult;
    }

    public static void setGifRecording(boolean gifRecording) {
        RecordSession.gifRecording = gifRecording;
    }

    public static void setStatus(int newStatus) {
        // Only a real change posts a RecordStateEvent; setting the same status again posts
        // nothing.
        if(status != newStatus){
            status = newStatus;
            EventBus.getDefault().post(new RecordStateEvent());
        }
    }

    public static void setResult(int resultCode, Intent data) {
        hasResult = true;
        RecordSession.resultCode = resultCode;
        resultData = data;
    }

    // status = 0, 待启动
    // status = 1, 倒计时
    // status = 2, 录屏中
    // status = 3, 暂停录屏
}
