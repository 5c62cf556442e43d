/*
 * Shows the invocation prompt as an activity built from an Intent. The Intent carries a title, a
 * screenshot uri and a serialized list of items, or a close flag instead. Rows are plain text
 * views; tapping one either replaces the list with that item's sub-items or finds the matching
 * prompt option. That option's listener gets the screenshot and the titles on the path from the
 * root, and then the activity finishes.
 */
package com.instabug.library.invocation.invocationdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.InvocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The invocation prompt: a title and one row per item. Choosing an item with sub-items shows
 * them; choosing any other item hands it, with the screenshot, to its prompt option's listener,
 * the titles of the chosen sub-items as tags.
 */
public class InstabugDialogActivity extends Activity implements View.OnClickListener {

    /**
     * These keys tie getIntent to the reads in onCreate and onNewIntent, so both sides must use
     * the same names.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SCREENSHOT_URI = "screenshot_uri";
    private static final String EXTRA_ITEMS = "items";
    private static final String EXTRA_SHOULD_CLOSE = "should_close";

    @Nullable
    private Uri screenshotUri;

    /**
     * @param shouldClose true closes an open prompt instead of showing one.
     */
    public static Intent getIntent(Context context, @Nullable String title, @Nullable Uri screenshotUri,
                                   @Nullable ArrayList items, boolean shouldClose) {
        Intent intent = new Intent(context, InstabugDialogActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SCREENSHOT_URI, screenshotUri);
        intent.putExtra(EXTRA_ITEMS, items);
        intent.putExtra(EXTRA_SHOULD_CLOSE, shouldClose);
        // With CLEAR_TOP and SINGLE_TOP, a close request is delivered through onNewIntent to a
        // prompt already on top of the stack, instead of stacking a new instance.
        if (shouldClose) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK to start an activity from a context that is not an
            // activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A close intent that creates a new instance finishes it at once, without showing
        // anything.
        if (getIntent().getBooleanExtra(EXTRA_SHOULD_CLOSE, false)) {
            finish();
            return;
        }
        screenshotUri = getIntent().getParcelableExtra(EXTRA_SCREENSHOT_URI);
        // The cast is unchecked, and a missing list becomes an empty one, so the prompt then shows
        // only its title.
        ArrayList<InstabugDialogItem> items = (ArrayList<InstabugDialogItem>) getIntent().getSerializableExtra(EXTRA_ITEMS);
        showItems(getIntent().getStringExtra(EXTRA_TITLE), items != null ? items : new ArrayList<InstabugDialogItem>());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(EXTRA_SHOULD_CLOSE, false)) {
            finish();
        }
    }

    private void showItems(@Nullable String title, List<InstabugDialogItem> items) {
        // Converts 16dp to pixels; for example, a density of 2.0 gives 32 pixels of padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(20);
        list.addView(titleView);
        for (InstabugDialogItem item : items) {
            TextView row = new TextView(this);
            // When an item has a description, it goes on a second line under the title.
            row.setText(item.getDescription() != null ? item.getTitle() + "\n" + item.getDescription() : item.getTitle());
            // The drawable is placed at the row's left; a resource id of 0 means no icon.
            row.setCompoundDrawablesWithIntrinsicBounds(item.getResDrawable(), 0, 0, 0);
            row.setCompoundDrawablePadding(padding);
            row.setPadding(0, padding, 0, 0);
            // Section rows get neither a tag nor a listener, so they cannot be tapped and onClick
            // never sees them.
            if (!(item instanceof SectionDialogItem)) {
                row.setTag(item);
                row.setOnClickListener(this);
            }
            list.addView(row);
        }
        // setContentView replaces the whole screen, so sub-items take the place of the previous
        // list, and no earlier level is kept to go back to.
        setContentView(list);
    }

    @Override
    public void onClick(View view) {
        InstabugDialogItem item = (InstabugDialogItem) view.getTag();
        // An item with sub-items only opens a new level and does not invoke anything.
        if (!item.getSubItems().isEmpty()) {
            showItems(item.getTitle(), item.getSubItems());
            return;
        }
        ArrayList<String> tags = new ArrayList<>();
        InstabugDialogItem root = item;
        // Walks up to the root, collecting titles from the top down. For example, item C under B
        // under root A gives tags [B, C]; the root's own title is left out.
        while (root.getParent() != null) {
            tags.add(0, root.getTitle());
            root = root.getParent();
        }
        for (PluginPromptOption option : InvocationManager.getInstance().getAvailablePromptOptions()) {
            // The first option whose identifier matches the root's and that has a listener handles
            // the tap; later matches are skipped.
            if (option.getPromptOptionIdentifier() == root.getIdentifier() && option.getOnInvocationListener() != null) {
                option.getOnInvocationListener().onInvoke(screenshotUri, tags.toArray(new String[0]));
                break;
            }
        }
        // The prompt finishes even when no option matched.
        finish();
    }
}
