package com.instabug.chat;

import android.content.Context;

import com.instabug.chat.cache.ChatsCacheManager;
import com.instabug.chat.network.MessageUploaderService;
import com.instabug.chat.synchronization.SynchronizationManager;
import com.instabug.library.core.plugin.Plugin;
import com.instabug.library.util.threading.PoolProvider;

/**
 * The chats module as the toolkit starts it: it loads the stored conversations, syncs them and
 * sends what is still waiting. Its state is 1 while a chat screen is showing, else 0.
 */
public class ChatPlugin extends Plugin {
    private int state;

    public void init(final Context context) {
        PoolProvider.postIOTask(new Runnable() {
            @Override
            public void run() {
                ChatsCacheManager.loadCacheFromDisk();
                SynchronizationManager.getInstance().sync();
                MessageUploaderService.start(context);
            }
        });
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
