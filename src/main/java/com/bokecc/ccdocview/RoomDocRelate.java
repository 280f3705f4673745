/*
 * Holds a room id and a document id together, with plain getters and setters and no checks.
 */
package com.bokecc.ccdocview;

public class RoomDocRelate {
    private String roomId;
    private String docId;

    public void setmRoomId(String mRoomId){
        roomId = mRoomId;
    }
    public String getmRoomId(){
        return roomId;
    }

    public void setmDocid(String mDocid){
        docId = mDocid;
    }
    public String getmDocid(){
        return docId;
    }


}
