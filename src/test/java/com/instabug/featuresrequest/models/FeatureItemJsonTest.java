/*
 * Checks how feature-request items are read from and written to JSON. A FeatureRequest read from
 * plain server keys and written with its own toJson must read back with the same values. An
 * ItemsPayload turns an array of server items into a list holding Comment and StatusChange
 * objects, and the check shows it drops an entry that has no type. A status change writes back the
 * status codes it read.
 */
package com.instabug.featuresrequest.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static strings.StringLookup.lookup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeatureItemJsonTest {

    @Test
    public void featureRequestSurvivesItsOwnJson() throws Exception {
        FeatureRequest request = new FeatureRequest();
        // Status code 2 here is read back below as InProgress.
        request.fromJson(new JSONObject().put("id", 9).put("title", "Export").put("status", 2)
                .put("likes_count", 4).put("comments_count", 1).put("liked", true).toString());

        FeatureRequest copy = new FeatureRequest();
        // Reading its own output must give the same values, so toJson and fromJson have to agree
        // on keys.
        copy.fromJson(request.toJson());

        assertEquals(9, copy.getId());
        assertEquals("Export", copy.getTitle());
        assertEquals(FeatureRequestStatus.InProgress, copy.getStatus());
        assertEquals(4, copy.getVoteCount());
        assertEquals(1, copy.getCommentsCount());
        assertTrue(copy.isVoted());
    }

    @Test
    public void serverItemsBecomeCommentsAndStatusChanges() throws Exception {
        // Three entries: one of the comment type, one of another type carrying two status codes,
        // and one with no type key at all.
        JSONArray items = new JSONArray()
                .put(new JSONObject().put(lookup(12951), lookup(12952)).put(lookup(13286), "Yes please")
                        .put(lookup(13288), "Ann"))
                .put(new JSONObject().put(lookup(12951), "other").put(lookup(13470), 0).put(lookup(13471), 3))
                .put(new JSONObject().put("no type", 1));
        ItemsPayload payload = ItemsPayload.fromJsonObject(new JSONObject().put(lookup(12871), items));

        ArrayList parsed = payload.getItems();
        // Two items: the entry without a type is dropped and the others keep their order.
        assertEquals(2, parsed.size());
        Comment comment = (Comment) parsed.get(0);
        assertEquals("Yes please", comment.getBody());
        assertEquals("Ann", comment.getAuthorName());
        StatusChange change = (StatusChange) parsed.get(1);
        // Status code 0 maps to Open and 3 to Completed.
        assertEquals(FeatureRequestStatus.Open, change.getPreviousStatus());
        assertEquals(FeatureRequestStatus.Completed, change.getNewStatus());

        // Written back, the status codes are the ones read.
        JSONObject written = new JSONObject(change.toJson());
        // Written under keys 13476 and 13477, though read from 13470 and 13471.
        assertEquals(0, written.getInt(lookup(13476)));
        assertEquals(3, written.getInt(lookup(13477)));
    }
}
