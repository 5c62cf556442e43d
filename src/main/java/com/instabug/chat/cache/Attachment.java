/*
 * Holds one chat attachment and converts it to and from JSON for caching, both singly and as
 * lists. Setters can be chained, and the constructor gives mime type and category starting values.
 * fromJson accepts only a fixed set of mime types and categories and replaces anything else with a
 * fallback. resolveMimeType prefers the type implied by the URL's extension over the stored one.
 */
package com.instabug.chat.cache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;

import strings.StringLookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attachment implements Cacheable,Serializable{

    private String url;
    private String name;
    private String localPath;
    private String mimeType,category;
    /**
     * Stays false unless set directly or restored from a JSON object that contains the uploaded
     * key.
     */
    private boolean uploaded = false;
    private String caption;


    /**
     * Each element is turned back into a string and parsed by fromJson. An empty array gives an
     * empty list, and an element that is not an object makes getJSONObject throw JSONException.
     */
    public static ArrayList<Attachment> fromJsonArray(JSONArray jsonArray) throws JSONException {
        ArrayList<Attachment> attachments = new ArrayList<>();
        for(int i=0; i<jsonArray.length();i++){
            Attachment attachment = new Attachment();
            attachment.fromJson(jsonArray.getJSONObject(i).toString());
            attachments.add(attachment);
        }
        return attachments;
    }

    /**
     * Each attachment is serialized with toJson and reparsed into a JSONObject, so the array holds
     * nested objects rather than strings. List order is kept.
     */
    public static JSONArray toJsonArray(ArrayList<Attachment> attachments) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for(int i=0; i<attachments.size();i++){
             jsonArray.put(new JSONObject(attachments.get(i).toJson()));
        }
        return jsonArray;
    }


    /**
     * Both fields start from the same looked-up value, so a new attachment has non-null mime type
     * and category before any setter or fromJson runs. equals and toJson call methods on these
     * values directly.
     */
    public Attachment(){
        setMimeType(StringLookup.lookup(15760));
        setCategory(StringLookup.lookup(15760));
    }


    public Attachment setUrl(String url) {
        this.url = url;
        return this;
    }

    public Attachment setName(String name) {
        this.name = name;
        return this;
    }

    public Attachment setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public Attachment setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public Attachment setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
        return this;
    }

    public String getCaption() {
            return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * The extension is taken from the URL. The stored mime type is returned when no extension is
     * found, when the platform map knows no type for it, or when it maps to one particular
     * looked-up value. Otherwise the mapped type wins over the stored one.
     */
    public String resolveMimeType(){
        String extension = MimeTypeMap.getFileExtensionFromUrl(getUrl());
        if (extension != null && !TextUtils.isEmpty(extension)) {
            String resolvedMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (resolvedMimeType == null || resolvedMimeType.equals(StringLookup.lookup(15761))) {
                return getMimeType();
            }
            return resolvedMimeType;
        }
        return getMimeType();
    }
    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Attachment setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public boolean isUploaded() {
        return uploaded;
    }


    /**
     * The write keys are looked up separately from the keys fromJson reads, so a round trip works
     * only if both sets of lookups give matching names. org.json's put drops a key whose value is
     * null, so a missing URL, name, path or caption is simply absent and fromJson's has() checks
     * skip it.
     */
    @Override
    public String toJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject
                .put(StringLookup.lookup(15779), getUrl())
                .put(StringLookup.lookup(15780), getName())
                .put(StringLookup.lookup(15781), getLocalPath())
                .put(StringLookup.lookup(15782), getMimeType())
                .put(StringLookup.lookup(15783), getCategory().toString())
                .put(StringLookup.lookup(15784), isUploaded())
                .put(StringLookup.lookup(15785), getCaption());
        return jsonObject.toString();
    }

    @Override
    public void fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has(StringLookup.lookup(15762))) {
            setUrl(jsonObject.getString(StringLookup.lookup(15762)));
        }
        if (jsonObject.has(StringLookup.lookup(15763))) {
            setName(jsonObject.getString(StringLookup.lookup(15763)));
        }
        if (jsonObject.has(StringLookup.lookup(15764))) {
            setLocalPath(jsonObject.getString(StringLookup.lookup(15764)));
        }

        // The mime type is not copied verbatim. Six recognised values are kept as read, and any
        // other string is replaced by one looked-up fallback. If the key is absent, the
        // constructor default stays.
        if(jsonObject.has(StringLookup.lookup(15765))) {
                String jsonMimeType = jsonObject.getString(StringLookup.lookup(15765));
            if (jsonMimeType.equals(StringLookup.lookup(15766))) {
                setMimeType(StringLookup.lookup(15766));
            } else if (jsonMimeType.equals(StringLookup.lookup(15767))) {
                setMimeType(StringLookup.lookup(15767));
            } else if (jsonMimeType.equals(StringLookup.lookup(15768))) {
                setMimeType(StringLookup.lookup(15768));
            } else if (jsonMimeType.equals(StringLookup.lookup(15769))) {
                setMimeType(StringLookup.lookup(15769));
            } else if (jsonMimeType.equals(StringLookup.lookup(15770))) {
                setMimeType(StringLookup.lookup(15770));
            } else if (jsonMimeType.equals(StringLookup.lookup(15771))) {
                setMimeType(StringLookup.lookup(15771));
            } else {
                setMimeType(StringLookup.lookup(15772));
            }
        }

        // Category works the same way: two recognised values are kept, any other string becomes a
        // fallback value, and a missing key leaves the constructor default.
        if (jsonObject.has(StringLookup.lookup(15773))) {
            String jsonCategory = jsonObject.getString(StringLookup.lookup(15773));
            if (jsonCategory.equals(StringLookup.lookup(15775))) {
                setCategory(StringLookup.lookup(15775));
            } else if (jsonCategory.equals(StringLookup.lookup(15774))) {
                setCategory(StringLookup.lookup(15774));
            } else {
                setCategory(StringLookup.lookup(15776));
            }
        }
        if (jsonObject.has(StringLookup.lookup(15777))) {
            setUploaded(jsonObject.getBoolean(StringLookup.lookup(15777)));
        }
        if (jsonObject.has(StringLookup.lookup(15778))) {
            setCaption(jsonObject.getString(StringLookup.lookup(15778)));
        }
    }

    @Override
    public String toString() {
        return StringLookup.lookup(15786) + getUrl() +
                StringLookup.lookup(15787) + getName() +
                StringLookup.lookup(15788) + getMimeType()+
                StringLookup.lookup(15789) + getLocalPath()+
                StringLookup.lookup(15790) + getCategory();
    }

    /**
     * String.valueOf turns null into the text "null", so two attachments that both lack a URL,
     * name, path or caption match on that field. Mime type, category and the uploaded flag are
     * compared directly.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof Attachment))
            return false;

        Attachment attachment = (Attachment) obj;
        return String.valueOf(attachment.getUrl()).equals(String.valueOf(this.getUrl())) &&
                String.valueOf(attachment.getName()).equals(String.valueOf(this.getName())) &&
                String.valueOf(attachment.getLocalPath()).equals(String.valueOf(this.getLocalPath())) &&
                attachment.getMimeType().equals(this.getMimeType()) &&
                attachment.getCategory().equals(this.getCategory()) &&
                attachment.isUploaded() == this.isUploaded() &&
                String.valueOf(attachment.getCaption()).equals(String.valueOf(this.getCaption()));
    }

    /**
     * Only the URL feeds the hash, and every attachment without a URL hashes to -1.
     */
    @Override
    public int hashCode() {
        return getUrl() != null ? getUrl().hashCode() : -1;
    }

}
