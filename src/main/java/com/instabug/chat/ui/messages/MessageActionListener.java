/*
 * Callbacks that message rows use to report attachment, downloaded-file and reply-option clicks to
 * the host.
 */
package com.instabug.chat.ui.messages;

public interface MessageActionListener {
    void onAttachmentClicked(String url);

    void onDownloadedFileClicked(String path);

    void onReplyOptionClicked(String message);
}
