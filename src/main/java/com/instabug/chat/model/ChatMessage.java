/*
 * Holds one chat message, with chained setters and a JSON form used for caching and syncing.
 * toJson writes every field, with attachments and actions nested as arrays through the Attachment
 * and CachedNotification helpers. fromJson reads them back and keeps the current value for any key
 * that is missing. fromJsonArray and toJsonArray apply these to lists element by element. equals
 * compares the message's content and state, while hashCode uses the id alone.
 */
package com.instabug.chat.model;

import com.instabug.chat.cache.Attachment;
import com.instabug.chat.cache.CachedNotification;
import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message as it is synced with the server and kept in a conversation. A new message gets a
 * local id until the server gives it its own.
 */
public class ChatMessage implements Cacheable, Serializable {

    public enum MessageDirection {
        INBOUND, OUTBOUND
    }

    public enum MessageSyncState {
        SYNCED, STAY_OFFLINE, READY_TO_BE_SENT
    }

    /**
     * Each new instance gets a random id, so a message parsed from JSON without an id keeps a
     * fresh one; setId swaps in the server's id.
     */
    private String id = UUID.randomUUID().toString();
    private String chatId;
    private String body;
    private String senderName;
    private String senderAvatarUrl;
    /**
     * ChatMessageComparator orders messages by this value when it is not grouping them by chat.
     */
    private long createdAt;
    private long updatedAt;
    /**
     * These defaults mean a newly built message is inbound and counts as sent until its state is
     * changed.
     */
    private MessageDirection direction = MessageDirection.INBOUND;
    private MessageSyncState messageState = MessageSyncState.SYNCED;
    private boolean read;
    /**
     * Both lists start empty and fromJson only ever replaces them with parsed lists, so toJson and
     * equals never meet a null list.
     */
    private ArrayList<Attachment> attachments = new ArrayList<>();
    private ArrayList<CachedNotification> actions = new ArrayList<>();

    /**
     * An empty array gives an empty list, and an element that is not an object throws
     * JSONException.
     */
    public static ArrayList<ChatMessage> fromJsonArray(JSONArray jsonArray) throws JSONException {
        ArrayList<ChatMessage> messages = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ChatMessage message = new ChatMessage();
            message.fromJson(jsonArray.getJSONObject(i).toString());
            messages.add(message);
        }
        return messages;
    }

    public static JSONArray toJsonArray(ArrayList<ChatMessage> messages) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (ChatMessage message : messages) {
            jsonArray.put(new JSONObject(message.toJson()));
        }
        return jsonArray;
    }

    public String getId() {
        return id;
    }

    public ChatMessage setId(String id) {
        this.id = id;
        return this;
    }

    public String getChatId() {
        return chatId;
    }

    public ChatMessage setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public String getBody() {
        return body;
    }

    public ChatMessage setBody(String body) {
        this.body = body;
        return this;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAvatarUrl() {
        return senderAvatarUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public ChatMessage setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public ChatMessage setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public MessageDirection getDirection() {
        return direction;
    }

    public ChatMessage setDirection(MessageDirection direction) {
        this.direction = direction;
        return this;
    }

    public MessageSyncState getMessageState() {
        return messageState;
    }

    public ChatMessage setMessageState(MessageSyncState messageState) {
        this.messageState = messageState;
        return this;
    }

    /**
     * A message counts as sent once the server has it.
     */
    public boolean isSent() {
        // Only SYNCED counts; both STAY_OFFLINE and READY_TO_BE_SENT report false.
        return messageState == MessageSyncState.SYNCED;
    }

    public boolean isRead() {
        return read;
    }

    public ChatMessage setRead(boolean read) {
        this.read = read;
        return this;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public ArrayList<CachedNotification> getActions() {
        return actions;
    }

    @Override
    public String toJson() throws JSONException {
        // org.json drops a key put with a null value, so a null chat id, body or sender is left
        // out, and fromJson then keeps its current value. The enums are written by name, which is
        // what valueOf reads back.
        return new JSONObject()
                .put("id", id)
                .put("chat_id", chatId)
                .put("body", body)
                .put("sender_name", senderName)
                .put("sender_avatar_url", senderAvatarUrl)
                .put("created_at", createdAt)
                .put("updated_at", updatedAt)
                .put("direction", direction.toString())
                .put("message_state", messageState.toString())
                .put("read", read)
                .put("attachments", Attachment.toJsonArray(attachments))
                .put("actions", CachedNotification.toJsonArray(actions))
                .toString();
    }

    @Override
    public void fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // Each optional read falls back to the field's current value, so a partial object only
        // changes the keys it carries.
        id = jsonObject.optString("id", id);
        chatId = jsonObject.optString("chat_id", chatId);
        body = jsonObject.optString("body", body);
        senderName = jsonObject.optString("sender_name", senderName);
        senderAvatarUrl = jsonObject.optString("sender_avatar_url", senderAvatarUrl);
        createdAt = jsonObject.optLong("created_at", createdAt);
        updatedAt = jsonObject.optLong("updated_at", updatedAt);
        if (jsonObject.has("direction")) {
            // An unknown name makes valueOf throw IllegalArgumentException rather than
            // JSONException.
            direction = MessageDirection.valueOf(jsonObject.getString("direction"));
        }
        if (jsonObject.has("message_state")) {
            messageState = MessageSyncState.valueOf(jsonObject.getString("message_state"));
        }
        read = jsonObject.optBoolean("read", read);
        if (jsonObject.has("attachments")) {
            // A present array replaces the whole list; it does not merge with the attachments
            // already held.
            attachments = Attachment.fromJsonArray(jsonObject.getJSONArray("attachments"));
        }
        if (jsonObject.has("actions")) {
            actions = CachedNotification.fromJsonArray(jsonObject.getJSONArray("actions"));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatMessage)) {
            return false;
        }
        ChatMessage that = (ChatMessage) obj;
        // String.valueOf makes two null ids equal, and a null id also equals the string "null".
        // Sender name, avatar, updatedAt and actions are not compared. The attachment lists must
        // hold equal attachments in the same order.
        return String.valueOf(id).equals(String.valueOf(that.id))
                && String.valueOf(chatId).equals(String.valueOf(that.chatId))
                && String.valueOf(body).equals(String.valueOf(that.body))
                && createdAt == that.createdAt
                && direction == that.direction
                && messageState == that.messageState
                && read == that.read
                && attachments.equals(that.attachments);
    }

    @Override
    public int hashCode() {
        // Messages that are equal have the same id text, so their hashes match. A null id hashes
        // to -1.
        return id != null ? id.hashCode() : -1;
    }
}
