/*
 * Carries one chat message's data in plain fields with chained setters. Apart from the null check
 * in hasAttachments, no method validates or derives anything.
 */
package com.instabug.chat.cache;

import java.util.ArrayList;

import strings.StringLookup;

/**
 * A plain message holder. Every setter except setAttachments returns this so calls can be chained.
 * The timestamp defaults to 0 and mine defaults to false.
 */
public class ChatMessage {
    private MessageKind kind;
    private String text;
    private MessageType type;
    private String author;
    private long timestamp;
    private String avatarUrl;
    /**
     * The list has no element type, and it stays null until setAttachments is called.
     */
    private ArrayList attachments;
    private  String localPath;
    private boolean mine;


    public ChatMessage(){
    }

    public ChatMessage setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public ChatMessage setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
    public ChatMessage setAuthor(String author) {
        this.author = author;
        return this;
    }
    public ChatMessage setKind(MessageKind kind) {
        this.kind = kind;
        return this;
    }
    public ChatMessage setType(MessageType type) {
        this.type = type;
        return this;
    }
    public ChatMessage setText(String text) {
        this.text = text;
        return this;
    }
    public ChatMessage setMine(boolean mine) {
        this.mine = mine;
        return this;
    }

    public ChatMessage setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }


    public String getText() {
        return text;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getAttachments and hasAttachments.
     */
    public void setAttachments(ArrayList attachments) {
        this.attachments = attachments;
    }


    public ArrayList getAttachments() {
        return attachments;
    }
    public long getTimestamp(){
        return timestamp;
    }

    public MessageKind getKind() {
        return kind;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getAvatarUrl(){
        return avatarUrl;
    }

    public MessageType getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Treats a null list and an empty list the same way, returning false for both.
     */
    public boolean hasAttachments(){
        return attachments != null && attachments.size() > 0;
    }
    public boolean isMine(){
        return mine;
    }
    @Override
    public String toString(){
        // The attachments list is printed through the list's own toString, so its elements'
        // toString output appears here.
        return StringLookup.lookup(16178) + getText() + StringLookup.lookup(16179)+ getAuthor() + StringLookup.lookup(16180)+ hasAttachments() + StringLookup.lookup(16181)+ getType() + StringLookup.lookup(16182)+ getAttachments();
    }
}
