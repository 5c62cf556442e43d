package com.instabug.library.invocation.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.R;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity;
import com.instabug.library.invocation.invocationdialog.InstabugDialogItem;
import com.instabug.library.invocation.invocationdialog.SectionDialogItem;
import com.instabug.library.util.LocaleUtils;
import com.instabug.library.util.PlaceHolderUtils;

import java.util.ArrayList;

/**
 * Helper class responsible for showing item selection dialog
 */

public class InvocationDialogHelper {

    /**
     * instance of the singleton class
     */
    private static InvocationDialogHelper instance;

    /**
     * method to get the singleton instance of {@link InvocationDialogHelper}
     *
     * @return instance of InvocationDialogHelper
     */
    public static InvocationDialogHelper getInstance() {
        // Created lazily on first call and never cleared in this class.
        if (instance == null) {
            instance = new InvocationDialogHelper();
        }

        return instance;
    }

    /**
     * @param context: current context
     * @return custom header text
     */
    private String getHeaderTitle(Context context) {
        // Get header title text
        String headerTitleText = LocaleUtils.getLocaleStringResource(
                Instabug.getLocale(context), R.string.instabug_str_invocation_dialog_title, context);
        // If there are custom dialog placeholder defined
        headerTitleText = PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.INVOCATION_HEADER, headerTitleText);

        // The placeholder value, when one is set for INVOCATION_HEADER, replaces the localized
        // default title.
        return headerTitleText;
    }


    /**
     * Convert a list of options to a list of dialog items
     * @param options list of prompt options
     * @return list of dialog items
     */
    private ArrayList toDialogItems(ArrayList<PluginPromptOption> options) {
        ArrayList dialogItems = new ArrayList();

        // A null option list gives an empty item list rather than failing.
        int size = options != null ? options.size() : 0;
        for (int i = 0; i < size; i++) {
            // Convert option to dialog item
            InstabugDialogItem dialogItem = toDialogItem(options.get(i),null);
            dialogItems.add(dialogItem);
        }
        return dialogItems;
    }

    /**
     * Convert a list of options to a list of dialog items
     * @param options list of prompt options
     * @param parent parent item of the created items
     * @return list of dialog items
     */
    private ArrayList toDialogItemsWithParent(ArrayList<PluginPromptOption> options, InstabugDialogItem parent) {
        ArrayList dialogItems = new ArrayList();

        // A null list of sub-options yields an empty sub-item list, so leaf items never carry null
        // sub-items.
        int size = options != null ? options.size() : 0;
        for (int i = 0; i < size; i++) {
            // Convert option to dialog item
            InstabugDialogItem dialogItem = toDialogItem(options.get(i),parent);

            dialogItems.add(dialogItem);
        }
        return dialogItems;
    }

    /**
     * Convert the available prompt options to a list of dialog items
     * @return list of dialog items
     */
    private ArrayList getPromptItems() {
        // Rebuilt from the current available prompt options on every call, so the items reflect
        // their state at that moment.
        return toDialogItems(InvocationManager.getInstance().getAvailablePromptOptions());
    }

    public InstabugDialogItem toDialogItem(PluginPromptOption option,InstabugDialogItem parent){
        // An order of -1 marks a section header and selects SectionDialogItem; the order is copied
        // unchanged in both cases.
        InstabugDialogItem dialogItem = option.getOrder() == -1 ? new SectionDialogItem() : new InstabugDialogItem();
        dialogItem.setOrder(option.getOrder());
        dialogItem.setResDrawable(option.getIcon());
        dialogItem.setTitle(option.getTitle());
        dialogItem.setDescription(option.getDescription());
        dialogItem.setBadge(option.getNotificationCount());
        dialogItem.setInitialScreenshotRequired(option.isInitialScreenshotRequired());
        // The parent is set before sub-items are built, and each sub-item points back to this
        // item, so the tree can be walked upward.
        dialogItem.setParent(parent);
        // Recurses through sub-options, so the item tree has the same depth as the option tree.
        dialogItem.setSubItems(toDialogItemsWithParent(option.getSubOptions(),dialogItem));
        dialogItem.setIdentifier(option.getPromptOptionIdentifier());

        return dialogItem;
    }

    /**
     * Show the prompt dialog activity
     *
     * @param activity: Current activity
     * @param screenshot: screenshot to be passed to the dialog
     */
    public void showDialog(Activity activity, Uri screenshot) {
        // Unlike showDialogWithItems, the title here goes through locale lookup and placeholder
        // replacement.
        Intent intent = InstabugDialogActivity.getIntent(activity,
                getHeaderTitle(activity), screenshot, getPromptItems(), false);
        activity.startActivity(intent);
    }

    /**
     * Show the prompt dialog activity
     *
     * @param activity: Current activity
     * @param screenshot: screenshot to be passed to the dialog
     */
    public void showDialogWithItems(Activity activity, Uri screenshot,String title,ArrayList items) {

        // Title and items are passed as given, with no localization or placeholder replacement.
        Intent intent = InstabugDialogActivity.getIntent(activity,
                title, screenshot, items, false);
        activity.startActivity(intent);
    }
}
