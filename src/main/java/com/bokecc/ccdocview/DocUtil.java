/*
 * Turns the JSON text from the document server into DocInfo and RoomDocs objects, or into
 * exceptions. Each public parser first rejects empty input and logs the raw text through
 * checkJsonNotEmpty. All parsers except parseRoomDoc then let getJsonObj check the top-level
 * result field, so any reply other than OK ends in an ApiException. The per-document helpers read
 * each item's fields and build image addresses from the shared picDomain, the roomId and the
 * document id. A missing required field surfaces as a JSONException from the org.json getters.
 */
package com.bokecc.ccdocview;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.doc.DocInfo;
import com.bokecc.sskt.base.doc.RoomDocs;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static parsers only; the private constructor throws, so even a reflective call cannot
 * create an instance.
 */
public class DocUtil {
    private static final String TAG = DocUtil.class.getSimpleName();
    private static final String RESULT_CONVERT = "CONVERT";
    private static final String RESULT_OK = "OK";
    private static final String RESULT_FAIL = "FAIL";
    private static final String CODE_THREE = "3";
    private static final String CODE_TWO = "2";
    private static final String PRESENTER_ROLE = "presenter";
    private static final String TALKER_ROLE = "talker";

    private DocUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * methodName is used only in the exception message; when info is true the whole payload goes
     * to the log, however large.
     */
    private static void checkJsonNotEmpty(String methodName, String data, boolean info) throws JSONException {
        if (TextUtils.isEmpty(data)) throw new JSONException("[ " + methodName + " ] json data is empty");
        if (info) {
            LogUtil.i(TAG, data);
        }
    }

    /**
     * Checks the server envelope, and only an OK result returns the parsed object. For FAIL the
     * message is the first non-empty value of errorMsg, string and reason, else the raw text:
     * {"result":"FAIL","reason":"x"} gives ApiException("x"). Any other result, CONVERT included,
     * gives "unknown error", and a missing result throws JSONException from getString.
     */
    private static JSONObject getJsonObj(String data) throws JSONException, ApiException {
        if (TextUtils.isEmpty(data)) throw new JSONException("[ " + data + " ] json data is empty");
        JSONObject jsonObject = new JSONObject(data);
        String result = jsonObject.getString("result");
        switch (result) {
            case RESULT_OK:
                return jsonObject;
            case RESULT_FAIL:
                String errorMsg = jsonObject.optString("errorMsg");
                if (TextUtils.isEmpty(errorMsg)) errorMsg = jsonObject.optString("string");
                if (TextUtils.isEmpty(errorMsg)) errorMsg = jsonObject.optString("reason");
                if (TextUtils.isEmpty(errorMsg)) errorMsg = data;
                throw new ApiException(errorMsg);
            default:
                throw new ApiException("unknown error");
        }
    }
    /**
     * 解析删除文档是否成功
     * */
    public static void parseDelResult(String data) throws JSONException, ApiException {
        // Success means only that no exception is thrown; nothing past the result field is read.
        checkJsonNotEmpty("parseDelResult", data, true);
        getJsonObj(data);
    }


    /**
     * 解析房间文档列表（含未完成文档）
     * */
    public static RoomDocs parseRoomDocs(String data) throws JSONException, ApiException {
        checkJsonNotEmpty("parseRoomDocs", data, true);
        JSONObject jsonObject = getJsonObj(data);
        ArrayList<DocInfo> doneDocList = new ArrayList<>();
        // picDomain is required and is shared by every document's thumbnail and page URLs.
        String picDomain = jsonObject.getString("picDomain");
        JSONArray docsArray = jsonObject.getJSONArray("docs");
        for(int i = 0; i < docsArray.length(); i++){
            DocInfo docInfo = parseDocInfo(picDomain, docsArray.getJSONObject(i));
            doneDocList.add(docInfo);
        }
        // Required. If it is missing, JSONException is thrown and no result is returned.
        JSONArray undoneArray = jsonObject.getJSONArray("undoneDocs");
        ArrayList<DocInfo> undoneDocList = new ArrayList<>();
        for(int i = 0; i < undoneArray.length(); i++){
            DocInfo docInfo = parseDocInfo(picDomain, undoneArray.getJSONObject(i));
            undoneDocList.add(docInfo);
        }
        // Both lists are complete before RoomDocs is built, so a bad entry in either array throws
        // and no partial result is returned.
        RoomDocs roomDoc = new RoomDocs();
        roomDoc.setImgHost(picDomain);
        roomDoc.setDoneDocs(doneDocList);
        roomDoc.setUndoneDocs(undoneDocList);
        return roomDoc;
    }


    /**
     * 解析取消关联文档是否成功
     * */

    public static void parseRoomDocsListDelResult(String data) throws JSONException, ApiException {
        // Same check as parseDelResult: success is simply the absence of an exception.
        checkJsonNotEmpty("parseDelResult", data, true);
        getJsonObj(data);
    }



    /**
     * 解析单个文档信息
     * */
    private static DocInfo parseDocInfo(String picDomain, JSONObject jsonObject) throws JSONException{

        // Every field read with a get method is required; a missing field or one of the wrong type
        // throws JSONException and aborts the whole list.
        String id = jsonObject.getString("id");
        String name = jsonObject.getString("name");
        String md5 = jsonObject.getString("md5");
        int pageSize = jsonObject.getInt("pageSize");
        String roomId = jsonObject.getString("roomId");
        // mode is optional: if it is absent or not numeric it stays 0 and the error is only
        // logged.
        int mode = 0;
        try {
            mode = jsonObject.getInt("mode");

        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        int useSDKFlag = jsonObject.getInt("useSDK");
        // Any non-zero useSDK counts as true, so 2 gives true and 0 gives false.
        boolean useSDK = useSDKFlag != 0;
        long size = jsonObject.getLong("size");

        DocInfo docInfo = new DocInfo();
        docInfo.setDocId(id);
        docInfo.setName(name);
        docInfo.setMD5(md5);
        docInfo.setPageTotalNum(pageSize);
        docInfo.setRoomId(roomId);
        docInfo.setUseSDK(useSDK);
        docInfo.setSize(size);
        docInfo.setDocMode(mode);

        // The thumbnail is page 0's image even when pageSize is 0.
        String thumbnailsUrl = picDomain + "/image/" + roomId + "/" + id + "/0" + ".jpg";
        docInfo.setThumbnailsUrl(thumbnailsUrl);
        ArrayList<String> urls = new ArrayList<>();
        // Builds one URL per page, numbered from 0: with picDomain D, roomId R, id X and pageSize
        // 3 this gives D/image/R/X/0.jpg, 1.jpg and 2.jpg. A pageSize of 0 or less leaves the list
        // empty.
        for (int i = 0; i < pageSize; i++) {
            urls.add(picDomain + "/image/" + roomId + "/" + id + "/" + i + ".jpg");
        }
        docInfo.setAllImgUrls(urls);
        return docInfo;
    }

    /**
     * 解析关联文档列表
     * */
    public static RoomDocs parseRoomDocsList(String data) throws JSONException, ApiException {
        // Unlike parseRoomDocs this reads only docs, so the undone list of the returned RoomDocs
        // is never set here.
        checkJsonNotEmpty("parseRoomDocs", data, true);
        JSONObject jsonObject = getJsonObj(data);
        ArrayList<DocInfo> doneDocList = new ArrayList<>();
        String picDomain = jsonObject.getString("picDomain");
        JSONArray docsArray = jsonObject.getJSONArray("docs");
        for(int i = 0; i < docsArray.length(); i++){
            DocInfo docInfo = parseDocInfoSimple(picDomain, docsArray.getJSONObject(i));
            doneDocList.add(docInfo);
        }
        RoomDocs roomDoc = new RoomDocs();
        roomDoc.setImgHost(picDomain);
        roomDoc.setDoneDocs(doneDocList);
        return roomDoc;
    }

    /**
     * Works like parseDocInfo but skips md5 and requires status; the URL scheme is the same.
     */
    private static DocInfo parseDocInfoSimple(String picDomain, JSONObject jsonObject) throws JSONException{

        String docId = jsonObject.getString("id");
        String name = jsonObject.getString("name");
        int pageSize = jsonObject.getInt("pageSize");
        String roomId = jsonObject.getString("roomId");
        int useSDKFlag = jsonObject.getInt("useSDK");
        /**文档状态*/
        int status = jsonObject.getInt("status");
        int mode = 0;
        try {
            mode = jsonObject.getInt("mode");

        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }

        boolean useSDK = useSDKFlag != 0;
        long size = jsonObject.getLong("size");
        DocInfo docInfo = new DocInfo();
        docInfo.setDocId(docId);
        docInfo.setName(name);
        docInfo.setPageTotalNum(pageSize);
        docInfo.setRoomId(roomId);
        docInfo.setUseSDK(useSDK);
        docInfo.setDocMode(mode);
        docInfo.setSize(size);
        docInfo.setDocStatus(status);
        String thumbnailsUrl = picDomain + "/image/" + roomId + "/" + docId + "/0" + ".jpg";
        docInfo.setThumbnailsUrl(thumbnailsUrl);
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            urls.add(picDomain + "/image/" + roomId + "/" + docId + "/" + i + ".jpg");
        }
        docInfo.setAllImgUrls(urls);
        return docInfo;
    }

    /**
     * 解析单个文档的返回数据，转换中时返回null
     */
    public static DocInfo parseRoomDoc(String data) throws JSONException, ApiException {
        // Does its own result check instead of calling getJsonObj, so CONVERT maps to null rather
        // than an exception and callers must handle null.
        checkJsonNotEmpty("parseRoomDoc", data, true);
        JSONObject jsonObject = new JSONObject(data);
        String result = jsonObject.getString("result");
        switch (result) {
            case RESULT_OK:
                String picDomain = jsonObject.getString("picDomain");
                JSONObject docJson = jsonObject.getJSONObject("doc");
                return parseDocInfo(picDomain, docJson);
            case RESULT_CONVERT:
                return null;
            case RESULT_FAIL:
                // The fallback order here is errorMsg, data, reason, then the raw text; getJsonObj
                // tries string as its second key instead.
                String errorMsg = jsonObject.optString("errorMsg");
                if (TextUtils.isEmpty(errorMsg)) errorMsg = jsonObject.optString("data");
                if (TextUtils.isEmpty(errorMsg)) errorMsg = jsonObject.optString("reason");
                if (TextUtils.isEmpty(errorMsg)) errorMsg = data;
                throw new ApiException(errorMsg);
            default:
                // The raw reply is appended, so an unexpected result value shows up in the
                // message.
                throw new ApiException("unkown error : " + data);
        }
    }

}
