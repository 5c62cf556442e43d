/*
 * Copies a pending comment onto a network request as parameters: the body, the feature id, the
 * commenter name, and the email only when it has non-whitespace text.
 */
package com.instabug.featuresrequest.data;

import com.instabug.featuresrequest.models.PendingComment;
import com.instabug.library.network.Request;

import static strings.StringLookup.lookup;

public class FeatureRequestParams {

    public static void addRequestParameters(Request request, PendingComment comment) {
        request.addParameter(lookup(15119), comment.getBody());
        request.addParameter(lookup(15120), comment.getFeatureId());

        // A null, empty or all-space email such as "  " adds no parameter at all.
        if (comment.getEmail() != null && !comment.getEmail().trim().isEmpty()) {
            request.addParameter(lookup(15121), comment.getEmail());
        }
        request.addParameter(lookup(15122), comment.getCommenterName());
    }
}
