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
     * Never null. a(ViewHierarchyNode) appends without checking for duplicates.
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


    public void a(ViewHierarchyNode child) {
        g.add(child);
    }

    public void a(Bitmap image) {
        this.j = image;
    }

    public void a(Uri imageUri) {
        this.k = imageUri;
    }

    public void a(Rect bounds) {
        this.l = bounds;
    }

    public void b(Rect visibleBounds) {
        this.m = visibleBounds;
    }

    public void b(ViewHierarchyNode parent) {
        this.f = parent;
    }

    public void a(JSONObject properties) {
        this.e = properties;
    }

    public void b(JSONObject data) {
        this.d = data;
    }

    public void b(String nodeIndex) {
        this.a = nodeIndex;
    }

    public void a(View view) {
        this.n = view;
    }

    public void c(String objectClass) {
        this.c = objectClass;
    }

    public void a(String tag) {
        this.b = tag;
    }

    public void b(boolean visible) {
        this.i = visible;
    }

    public void a(boolean root) {
        this.h = root;
    }

    public void a(int level) {
        this.o = level;
    }

    /**
     * Returns the live list, so changes to it change this node.
     */
    public ArrayList f() {
        return g;
    }

    public ViewHierarchyNode h() {
        return f;
    }

    public Bitmap d() {
        return j;
    }

    public Uri e() {
        return k;
    }

    public Rect m() {
        return m;
    }

    public Rect g() {
        return l;
    }

    public JSONObject a() {
        return e;
    }

    public JSONObject i() {
        return d;
    }

    public String c() {
        return a;
    }

    public View l() {
        return n;
    }

    public String k() {
        return c;
    }

    public String b() {
        return b;
    }

    public boolean o() {
        return i;
    }

    public boolean n() {
        return h;
    }

    public int j() {
        return o;
    }

    /**
     * After this call d() returns null, so a$e won't save the same image twice.
     */
    public void p() {
        j = null;
    }
}
