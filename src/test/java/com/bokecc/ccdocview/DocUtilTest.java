/*
 * Checks that a RoomDocs returned by DocUtil.parseRoomDocs keeps its own documents after later
 * calls to parseRoomDocsList and parseRoomDocs.
 */
package com.bokecc.ccdocview;

import static org.junit.Assert.assertEquals;

import com.bokecc.sskt.base.doc.RoomDocs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocUtilTest {

    /**
     * A minimal room-docs JSON holding one done document whose id and name are both the given id.
     */
    private static String docs(String id) {
        return "{\"result\":\"OK\",\"picDomain\":\"http://pic\",\"undoneDocs\":[],\"docs\":[{\"id\":\"" + id
                + "\",\"name\":\"" + id + "\",\"md5\":\"m\",\"pageSize\":2,\"roomId\":\"r1\",\"useSDK\":0,\"size\":1,\"status\":1}]}";
    }

    @Test
    public void aLaterParseLeavesAnEarlierResultsDocuments() throws Exception {
        RoomDocs roomDocs = DocUtil.parseRoomDocs(docs("d1"));
        DocUtil.parseRoomDocsList(docs("d2"));
        DocUtil.parseRoomDocs(docs("d3"));
        // Still one document, d1: neither the d2 parse nor the d3 parse changed the first result.
        assertEquals(1, roomDocs.getDoneDocs().size());
        assertEquals("d1", roomDocs.getDoneDocs().get(0).getDocId());
    }
}
