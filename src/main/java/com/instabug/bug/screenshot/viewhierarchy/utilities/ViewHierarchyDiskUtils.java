/*
 * Writes each node's bitmap as a PNG into a cache directory, then packs the saved files of a whole
 * tree into one zip under the app's files directory and deletes the loose images.
 * saveViewHierarchyImage runs per node and records the file uri on the node.
 * zipViewHierarchyImages walks the tree with ViewTreeCapture.flatten and picks up only nodes that
 * have that uri, so it must come after the saves. Both take their Context from the node's view.
 */
package com.instabug.bug.screenshot.viewhierarchy.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.instabug.bug.k.b.ViewHierarchyNode;
import com.instabug.bug.screenshot.viewhierarchy.ViewTreeCapture;
import com.instabug.library.util.FileUtils;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Where the images of a view-hierarchy capture are kept until they are zipped into the report.
 */
public class ViewHierarchyDiskUtils {
    private static final String TAG = "ViewHierarchyDiskUtils";

    public static File getViewHierarchyImagesDirectory(Context context) {
        File directory = new File(context.getCacheDir(), "instabug_view_hierarchy_images");
        // A failed mkdirs is only logged; the directory is returned anyway, and a write into it
        // then fails with an IOException that the caller's catch logs.
        if (!directory.exists() && !directory.mkdirs()) {
            InstabugSDKLogger.w(TAG, "Can't create " + directory);
        }
        return directory;
    }

    /**
     * Saves the node's image as PNG named after its index and keeps the file's uri on the node.
     */
    public static void saveViewHierarchyImage(ViewHierarchyNode node) {
        // Nodes with the same index write to the same file, the last one winning.
        File file = new File(getViewHierarchyImagesDirectory(node.getView().getContext()), node.getIndex() + ".png");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect.
                node.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            // Set only when writing and closing succeed, so a node whose save failed stays out of
            // the zip.
            node.setImageUri(Uri.fromFile(file));
        } catch (IOException e) {
            InstabugSDKLogger.e(TAG, "Couldn't save the image of node " + node.getIndex(), e);
        }
    }

    /**
     * Moves the images saved for the nodes under the root into one zip file; null when there are
     * none or zipping fails.
     */
    @Nullable
    public static Uri zipViewHierarchyImages(ViewHierarchyNode rootNode) {
        Context context = rootNode.getView().getContext();
        List<File> images = new ArrayList<>();
        for (ViewHierarchyNode node : ViewTreeCapture.flatten(rootNode)) {
            if (node.getImageUri() != null) {
                images.add(new File(node.getImageUri().getPath()));
            }
        }
        if (images.isEmpty()) {
            return null;
        }
        File directory = new File(context.getFilesDir(), "instabug_view_hierarchy");
        // A new name per call, taken from the current time in milliseconds.
        File zip = new File(directory, "view_hierarchy_" + System.currentTimeMillis() + ".zip");
        try {
            if (!directory.exists() && !directory.mkdirs()) {
                throw new IOException("Can't create " + directory);
            }
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                for (File image : images) {
                    // Entries are flat, named only by the image file, such as 3.png for index 3.
                    out.putNextEntry(new ZipEntry(image.getName()));
                    InputStream in = new FileInputStream(image);
                    try {
                        FileUtils.copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.closeEntry();
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Returns before the deletes below, so the images stay on disk when zipping fails.
            InstabugSDKLogger.e(TAG, "Couldn't zip the view hierarchy images", e);
            return null;
        }
        // Runs only after the zip is closed; a failed delete is logged and the zip uri is still
        // returned.
        for (File image : images) {
            if (!image.delete()) {
                InstabugSDKLogger.w(TAG, "Couldn't delete " + image);
            }
        }
        return Uri.fromFile(zip);
    }
}
