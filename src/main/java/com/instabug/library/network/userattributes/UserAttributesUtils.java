/*
 * Static helpers for the user attributes sync. They build the GET request, with the stored header
 * sent as a header and the app token, user id and uuid as parameters. They also take the body out
 * of a response, parse it into a UserAttributesResponse, and turn the parsed map into
 * UserAttribute objects.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.model.UserAttribute;
import com.instabug.library.model.UserAttributesResponse;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import strings.StringLookup;

public final class UserAttributesUtils {

    /**
     * Parses the given body into a {@link UserAttributesResponse}.
     */
    public static UserAttributesResponse parseUserAttributes(String body) {
        UserAttributesResponse attributes = new UserAttributesResponse();
        attributes.fromJson(body);

        return attributes;
    }

    /**
     * Builds a request for user attributes sync
     */
    public static Request buildUserAttributesRequest(String appToken, String userId, String userUuid, String storedHeader) {
        return new Request(Request.Endpoint.USER_ATTRIBUTES, NetworkManager.RequestType.NORMAL)
                .setRequestMethod(Request.RequestMethod.Get)
                .addHeader(new Request.RequestParameter(StringLookup.get(13835), storedHeader))
                .addParameter(StringLookup.get(13836), appToken)
                .addParameter(StringLookup.get(13837), userId)
                .addParameter(StringLookup.get(13838), userUuid);
    }

    /**
     * Extracts response body or a default value if there is none
     */
    public static String extractResponseBody(RequestResponse response) {
        // Starts from a default string from the lookup, which is returned when the response or its
        // body is null; a non-null body is cast to String.
        String responseBody = StringLookup.get(13839);
        if (response != null && response.getResponseBody() != null) {
            responseBody = (String) response.getResponseBody();
        }

        return responseBody;
    }

    /**
     * Converts the attributes map to attributes list
     */
    public static List toAttributeList(Map attributes) {
        List attributesList = new ArrayList<>();

        // Keys and values are cast to String, so a map holding another value type, such as a
        // number, throws ClassCastException. An empty map gives an empty list, and the list
        // follows the map's iteration order.
        for (Object o : attributes.entrySet()) {
            Map.Entry pair = (Map.Entry) o;

            UserAttribute.Builder item =
                    new UserAttribute.Builder((String) pair.getKey(), (String) pair.getValue());

            attributesList.add(item.build());
        }

        return attributesList;
    }

}
