package com.veltatra.client.ads.internals.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltatra.client.ads.internals.entity.ADEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BidProtocolTest {

    private static final String BID = "{\"errorcode\":0,\"seatbid\":[{\"bid\":[{\"id\":\"b1\",\"creativeType\":5,"
            + "\"image\":{\"url\":\"http://i\"},\"impTracks\":[\"http://t\"],\"video\":{\"url\":\"http://v\"}}]}]}";

    @Test
    public void eachTagTypeGetsItsImpressionObjectAndTmax() throws Exception {
        int[] tagTypes = {1, 2, 4, 8, 9, 3};
        String[] objects = {"banner", "banner", "banner", "native", "video", null};
        int[] creativeTypes = {1, 3, 11, 0, 0, 0};
        for (int i = 0; i < tagTypes.length; i++) {
            JSONObject request = new JSONObject(BidRequestBuilder.getInstance()
                    .generateRequest(RuntimeEnvironment.getApplication(), "slot", tagTypes[i]));
            JSONObject imp = request.getJSONArray("imp").getJSONObject(0);
            assertEquals(32, request.getString("id").length());
            assertEquals(request.getString("id"), imp.getString("id"));
            assertEquals(tagTypes[i] == 4 ? 300 : 800, request.getInt("tmax"));
            for (String name : new String[]{"banner", "native", "video"}) {
                assertEquals(name + " for " + tagTypes[i], name.equals(objects[i]), imp.has(name));
            }
            if (creativeTypes[i] != 0) {
                assertEquals(creativeTypes[i], imp.getJSONObject("banner").getJSONArray("creativeFormat")
                        .getJSONObject(0).getInt("creativeType"));
            }
        }
    }

    @Test
    public void responsesWithoutAUsableBidFail() {
        BidResponseParser parser = BidResponseParser.getInstance();
        assertTrue(parser.parseResponseObject(null).failed);
        assertTrue(parser.parseResponseObject("{not json".getBytes()).failed);
        BidResponse refused = parser.parseResponseObject("{\"errorcode\":1001}".getBytes());
        assertTrue(refused.failed);
        assertEquals(1001, refused.errorCode);
        assertEquals(1001, ResponseConfig.getInstance().getErrorCode());
        assertTrue(parser.parseResponseObject("{\"errorcode\":0,\"seatbid\":[]}".getBytes()).failed);
        assertTrue(parser.parseResponseObject("{\"errorcode\":0,\"seatbid\":[{\"bid\":[7]}]}".getBytes()).failed);

        BidResponse bid = parser.parseResponseObject(BID.getBytes());
        assertFalse(bid.failed);
        assertEquals("http://i", bid.imageUrl);
        assertEquals("http://t", bid.impTracks.get(0));
    }

    @Test
    public void aVideoAdSucceedsOnlyWithABid() {
        ADEntity empty = new ADEntity();
        BidResponseParser.getInstance().parseBidResponse(empty, "{\"errorcode\":0}".getBytes(), "slot");
        assertEquals(1, empty.getResultCode());

        ADEntity video = new ADEntity();
        BidResponseParser.getInstance().parseBidResponse(video, BID.getBytes(), "slot");
        assertEquals(0, video.getResultCode());
        assertTrue(video.hasVideo());
        assertEquals("http://v", video.getVideoUrl());
        assertEquals("http://t", video.getTrackers().get(100).get(0));
    }
}
