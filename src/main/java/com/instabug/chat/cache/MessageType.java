package com.instabug.chat.cache;

/**
 * What a message row shows: text, an image, a voice note or a video.
 */
public enum MessageType {
    MESSAGE, IMAGE, AUDIO, VIDEO
}
