package com.instabug.bug.k.b;

import android.app.Activity;
import android.view.View;

import com.instabug.bug.ReportHolder;
import com.instabug.bug.model.Bug;
import com.instabug.bug.screenshot.viewhierarchy.ViewTreeCapture;
import com.instabug.bug.screenshot.viewhierarchy.utilities.ViewHierarchyInspectorEventBus;
import com.instabug.library.R;
import com.instabug.library.instacapture.screenshot.FieldHelper;
import com.instabug.library.instacapture.screenshot.RootViewInfo;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import strings.StringLookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Captures an activity's view hierarchy asynchronously. It stores the JSON and the zipped node
 * images on the current report.
 */
public class ViewHierarchyInspector {
    private static Disposable inspectionDisposable;

    /**
     * Scale from the longest side of the decor view: 1 up to 640 px, otherwise integer division.
     * For example, 1920x1080 gives 1920 / 640 = 3, and 1000 px gives 1.
     */
    private static int getScale(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        int maxLength = (rootView.getHeight() > rootView.getWidth()) ? rootView.getHeight() : rootView.getWidth();
        return maxLength > 640 ? maxLength / 640 : 1;
    }

    /**
     * Stores the running capture's subscription. ImageZipAction resets it to null after a
     * completed capture.
     */
    public static Disposable setInspectionDisposable(Disposable disposable) {
        return ViewHierarchyInspector.inspectionDisposable = disposable;
    }

    public static JSONObject toJson(ViewHierarchyNode rootNode) {
        return nodeToJson(rootNode);
    }

    /**
     * Utility method to convert a view hierarchy node to json object
     *
     * @param viewHierarchyNode
     * @return JSONObject
     */
    private static JSONObject nodeToJson(ViewHierarchyNode viewHierarchyNode) {
        JSONObject viewHierarchyJson = new JSONObject();
        try {
            if (viewHierarchyNode.getIndex() != null) {
                viewHierarchyJson.put(StringLookup.get(6173), viewHierarchyNode.getIndex());
            }
            if (viewHierarchyNode.getTag() != null) {
                viewHierarchyJson.put(StringLookup.get(6174), viewHierarchyNode.getTag());
            }
            if (viewHierarchyNode.getViewClass() != null) {
                viewHierarchyJson.put(StringLookup.get(6175), viewHierarchyNode.getViewClass());
            }
            if (viewHierarchyNode.getAttributes() != null) {
                viewHierarchyJson.put(StringLookup.get(6176), viewHierarchyNode.getAttributes());
            }
            if (viewHierarchyNode.getProperties() != null) {
                viewHierarchyJson.put(StringLookup.get(6177), viewHierarchyNode.getProperties());
            }
            if (viewHierarchyNode.getChildren() != null && viewHierarchyNode.isRoot()) {
                JSONArray childrenJsonArray = new JSONArray();
                for (ViewHierarchyNode child : (ArrayList<ViewHierarchyNode>) viewHierarchyNode.getChildren()) {
                    childrenJsonArray.put(nodeToJson(child));
                }
                viewHierarchyJson.put(StringLookup.get(6178), childrenJsonArray);
            }
        } catch (JSONException e) {
            String message = StringLookup.get(6179) + e.getMessage() + StringLookup.get(6180) + System.currentTimeMillis();
            InstabugSDKLogger.e(StringLookup.get(6181), message, e);

        }

        return viewHierarchyJson;
    }

    /**
     * Synchronized on the class. Each call disposes any capture still running before starting its
     * own.
     */
    public synchronized static void inspect(Activity activity) {
        // Set status to in progress at the beginning of capturing the view hierarchy
        if (ReportHolder.getInstance().getReport() != null) {
            // The status is set only if a report exists, but the capture runs either way.
            ReportHolder.getInstance().getReport().setViewHierarchyState(Bug.ViewHierarchyInspectionState.IN_PROGRESS);
        }

        SubscriptionCounter pendingCounter = new SubscriptionCounter(null);

        // Signal that view hierarchy capturing has started.
        ViewHierarchyInspectorEventBus.getInstance().post(ViewHierarchyInspectorEvent.STARTED);

        String message = StringLookup.get(6182) + System.currentTimeMillis();
        InstabugSDKLogger.d(StringLookup.get(6183), message);

        // Create the root node of the view hierarchy, note that this node contains
        // the entire window (i.e. the decorView/rootView)
        final ViewHierarchyNode rootNode = new ViewHierarchyNode();
        rootNode.setView(activity.getWindow().getDecorView());
        try {
            // If reading the properties fails, the error is logged and the capture continues
            // without them.
            rootNode.setProperties(ViewTreeCapture.getScaledScreenSize(activity, getScale(activity)));
        } catch (JSONException e) {
            String errorMessage = StringLookup.get(6184) + e.getMessage() + StringLookup.get(6185) + System.currentTimeMillis();
            InstabugSDKLogger.e(StringLookup.get(6186), errorMessage, e);
        }

        List<RootViewInfo> rootViews = FieldHelper.getRootViews(activity, new int[]{
                R.id.instabug_decor_view,
                R.id.instabug_in_app_notification,
                R.id.instabug_intro_dialog
        });

        message = StringLookup.get(6187) + rootViews.size();
        InstabugSDKLogger.d(StringLookup.get(6188), message);

        // Marks the root so nodeToJson serializes its children. With no root views the JSON has no
        // children.
        if (rootViews.size() > 0) {
            rootNode.setRoot(true);
        }

        // Create a list to hold the observable of each root view node. Note that we already got the root node.
        ArrayList<Observable<ViewHierarchyNode>> nodes = new ArrayList<>(rootViews.size());

        // Loop through the root views list and add an observable of each root view node to the list.
        // The child nodes of each of them are extracted later by WindowRootFunction.
        for (int i = 0; i < rootViews.size(); i++) {
            // Each window root gets its list index as a string, the visible flag and the same
            // scale as the root.
            final ViewHierarchyNode node = new ViewHierarchyNode();
            node.setIndex(String.valueOf(i));
            RootViewInfo rootViewInfo = rootViews.get(i);
            node.setView(rootViewInfo.getView());
            node.setVisible(true);
            node.setScale(getScale(activity));
            nodes.add(ViewTreeCapture.toObservable(node));
        }

        // Disposing the old chain runs its own ImageCleanupAction, which decrements that chain's
        // own counter.
        if (inspectionDisposable != null && !inspectionDisposable.isDisposed()) {
            inspectionDisposable.dispose();
        }

        // Order matters. WindowRootFunction attaches each window root to rootNode and expands its
        // children, and NodeImageFunction builds each node's observable. ImageSaveConsumer saves images per node
        // and ImageZipAction zips them at completion. Work is subscribed on the main thread and
        // results observed on the io scheduler.
        Observable observable = Observable
                .merge(nodes)
                .concatMap(new WindowRootFunction(rootNode, activity))
                .concatMap(new NodeImageFunction(activity))
                .doOnNext(new ImageSaveConsumer(pendingCounter))
                .doOnComplete(new ImageZipAction(pendingCounter, rootNode))
                .doOnSubscribe(new SubscriptionCountConsumer(pendingCounter))
                .doOnDispose(new ImageCleanupAction(pendingCounter, activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());

        InspectionObserver observer = new InspectionObserver(rootNode);
        observable.subscribeWith(observer);

        // Kept so the next call or ImageZipAction can reach it.
        inspectionDisposable = observer;
    }
}
