/*
 * Holds one node of a captured view tree: its view, class, tag and index, its full and visible
 * bounds, JSON properties and attributes, and the image drawn of it. Nodes link both ways through
 * parent and children, but addChild doesn't set the child's parent, so callers set it themselves
 * with setParent. NodeBitmapCapture fills the bitmap from the view, ViewHierarchyDiskUtils saves
 * it and keeps the file uri here, and clearBitmap then drops the bitmap.
 */
package com.instabug.bug.k.b;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A node of a captured view hierarchy.
 */
public class ViewHierarchyNode {
    /**
     * Never null. addChild appends without checking for duplicates.
     */
    private ArrayList<ViewHierarchyNode> children = new ArrayList();
    /**
     * Null for a root node; addChild doesn't set it, so it stays null unless setParent is called.
     */
    private ViewHierarchyNode parent;
    private JSONObject properties;
    private JSONObject attributes;
    private Rect bounds;
    private Rect visibleBounds;
    /**
     * The saved image is named index + ".png", so two nodes of one capture with the same index
     * write to the same file.
     */
    private String index;
    private String viewClass;
    private String tag;
    /**
     * Drawn at 1/scale of the view's width and height, at least 1 px each side; null when the view
     * isn't VISIBLE or has no size.
     */
    private Bitmap bitmap;
    /**
     * Set only after the bitmap has been written; zipViewHierarchyImages picks up only the nodes
     * that have it.
     */
    private Uri imageUri;
    /**
     * Its Context locates the image directories when saving and zipping, so nodes that get saved
     * need a view.
     */
    private View view;
    private boolean visible;
    private boolean root;
    /**
     * Defaults to 1, the same scale ViewHierarchyInspector.getScale gives for windows up to 640 px.
     */
    private int scale = 1;


    public void addChild(ViewHierarchyNode child) {
        children.add(child);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setVisibleBounds(Rect visibleBounds) {
        this.visibleBounds = visibleBounds;
    }

    public void setParent(ViewHierarchyNode parent) {
        this.parent = parent;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    public void setAttributes(JSONObject attributes) {
        this.attributes = attributes;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setViewClass(String viewClass) {
        this.viewClass = viewClass;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    /**
     * Must be at least 1, since drawView divides the view's size by it; with 2, a 1080x1920 view
     * gives a 540x960 bitmap.
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Returns the live list, so changes to it change this node.
     */
    public ArrayList getChildren() {
        return children;
    }

    public ViewHierarchyNode getParent() {
        return parent;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Rect getVisibleBounds() {
        return visibleBounds;
    }

    public Rect getBounds() {
        return bounds;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public String getIndex() {
        return index;
    }

    public View getView() {
        return view;
    }

    public String getViewClass() {
        return viewClass;
    }

    public String getTag() {
        return tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isRoot() {
        return root;
    }

    public int getScale() {
        return scale;
    }

    /**
     * After this call getBitmap() returns null, so ImageSaveConsumer won't save the same image twice.
     */
    public void clearBitmap() {
        bitmap = null;
    }
}
