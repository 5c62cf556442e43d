/*
 * Runs for each node the capture chain emits and writes the node's bitmap to disk, but only while
 * the chain's counter shows an active subscription.
 */
package com.instabug.bug.k.b;

import com.instabug.bug.screenshot.viewhierarchy.utilities.ViewHierarchyDiskUtils;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.functions.Consumer;

import strings.StringLookup;

public final class ImageSaveConsumer implements Consumer {
    public final SubscriptionCounter counter;

    public ImageSaveConsumer(SubscriptionCounter counter) {
        this.counter = counter;
    }

    public void saveImage(ViewHierarchyNode node) {
        String message = StringLookup.get(15143) + System.currentTimeMillis();
        String tag = StringLookup.get(15144);
        InstabugSDKLogger.d(tag, message);

        // Nodes without a bitmap, or nodes arriving after the count has dropped to zero, are
        // skipped and nothing is written.
        if (counter.hasSubscriptions() && node.getBitmap() != null) {
            message = StringLookup.get(15145) + node.getIndex() +
                    StringLookup.get(15146) + System.currentTimeMillis();

            InstabugSDKLogger.d(tag, message);

            ViewHierarchyDiskUtils.saveViewHierarchyImage(node);
            // Runs only after a successful save call, so the node stops holding the bitmap once
            // its image is on disk.
            node.clearBitmap();
        }
    }

    @Override
    public void accept(Object o) {
        saveImage((ViewHierarchyNode) o);
    }
}
