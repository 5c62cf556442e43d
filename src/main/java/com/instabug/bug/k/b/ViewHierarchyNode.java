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
    private ArrayList<ViewHierarchyNode> g = new ArrayList();
    private ViewHierarchyNode f;
    private JSONObject e;
    private JSONObject d;
    private Rect l;
    private Rect m;
    private String a;
    private String c;
    private String b;
    private Bitmap j;
    private Uri k;
    private View n;
    private boolean i;
    private boolean h;
    /**
     * Defaults to 1, the same scale a(Activity) gives for windows up to 640 px.
     */
    private int o = 1;


    public void addChild(ViewHierarchyNode child) {
        g.add(child);
    }

    public void setBitmap(Bitmap image) {
        this.j = image;
    }

    public void setImageUri(Uri imageUri) {
        this.k = imageUri;
    }

    public void setBounds(Rect bounds) {
        this.l = bounds;
    }

    public void setVisibleBounds(Rect visibleBounds) {
        this.m = visibleBounds;
    }

    public void setParent(ViewHierarchyNode parent) {
        this.f = parent;
    }

    public void setProperties(JSONObject properties) {
        this.e = properties;
    }

    public void setAttributes(JSONObject data) {
        this.d = data;
    }

    public void setIndex(String nodeIndex) {
        this.a = nodeIndex;
    }

    public void setView(View view) {
        this.n = view;
    }

    public void setViewClass(String objectClass) {
        this.c = objectClass;
    }

    public void setTag(String tag) {
        this.b = tag;
    }

    public void setVisible(boolean visible) {
        this.i = visible;
    }

    public void setRoot(boolean root) {
        this.h = root;
    }

    public void setLevel(int level) {
        this.o = level;
    }

    /**
     * Returns the live list, so changes to it change this node.
     */
    public ArrayList getChildren() {
        return g;
    }

    public ViewHierarchyNode getParent() {
        return f;
    }

    public Bitmap getBitmap() {
        return j;
    }

    public Uri getImageUri() {
        return k;
    }

    public Rect getVisibleBounds() {
        return m;
    }

    public Rect getBounds() {
        return l;
    }

    public JSONObject getProperties() {
        return e;
    }

    public JSONObject getAttributes() {
        return d;
    }

    public String getIndex() {
        return a;
    }

    public View getView() {
        return n;
    }

    public String getViewClass() {
        return c;
    }

    public String getTag() {
        return b;
    }

    public boolean isVisible() {
        return i;
    }

    public boolean isRoot() {
        return h;
    }

    public int getLevel() {
        return o;
    }

    /**
     * After this call getBitmap() returns null, so a$e won't save the same image twice.
     */
    public void clearBitmap() {
        j = null;
    }
}
