/*
 * Walks an Android view tree and records on each ViewHierarchyNode the view's class, a type tag, a
 * JSON object of layout properties, its screen bounds, its bounds clipped to the parent, and those
 * clipped bounds divided by the node's scale. Capture starts at inspect, or at toObservable, which
 * defers it through NodeCaptureTask. It then recurses depth-first: collectNode fills one node and,
 * for a ViewGroup, addChildren builds a node per child and collects it before attaching it. Each
 * child's clipping reads its parent's bounds and visible bounds, so a parent must be filled before
 * its children. flatten then turns the finished tree into a pre-order list.
 */
package com.instabug.bug.screenshot.viewhierarchy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.instabug.bug.k.b.ViewHierarchyNode;
import com.instabug.library.R;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import strings.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewTreeCapture {

    /**
     * Returns the view's rectangle in screen pixels: getLocationOnScreen gives the top-left
     * corner, and the current width and height extend it, e.g. a 50x30 view at (100, 200) gives
     * (100, 200, 150, 230). A view not yet laid out has zero size, giving an empty rect at its
     * location.
     */
    private static Rect getScreenBounds(View view) {
        int[] loc = new int[2];

        view.getLocationOnScreen(loc);

        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    /**
     * Fills the given node and its subtree in place and returns the same node. The node must
     * already hold its view and scale; if it is marked not visible, it also needs a parent whose
     * bounds and visible bounds are set.
     */
    public static ViewHierarchyNode inspect(ViewHierarchyNode node) {
        return collectNode(node);
    }

    /**
     * Maps an index of the RelativeLayout.getRules() array, which Android indexes by the rule verb
     * constants, to the JSON key for that rule; any index without a case gets the single default
     * key.
     */
    private static String getRuleName(int ruleId) {
        String ruleName;
        switch (ruleId) {
            case RelativeLayout.LEFT_OF:
                ruleName = StringLookup.get(5940);
                break;
            case RelativeLayout.RIGHT_OF:
                ruleName = StringLookup.get(5939);
                break;
            case RelativeLayout.ABOVE:
                ruleName = StringLookup.get(5938);
                break;
            case RelativeLayout.BELOW:
                ruleName = StringLookup.get(5937);
                break;
            case RelativeLayout.ALIGN_BASELINE:
                ruleName = StringLookup.get(5936);
                break;
            case RelativeLayout.ALIGN_LEFT:
                ruleName = StringLookup.get(5935);
                break;
            case RelativeLayout.ALIGN_TOP:
                ruleName = StringLookup.get(5934);
                break;
            case RelativeLayout.ALIGN_RIGHT:
                ruleName = StringLookup.get(5933);
                break;
            case RelativeLayout.ALIGN_BOTTOM:
                ruleName = StringLookup.get(5932);
                break;
            case RelativeLayout.ALIGN_PARENT_LEFT:
                ruleName = StringLookup.get(5931);
                break;
            case RelativeLayout.ALIGN_PARENT_TOP:
                ruleName = StringLookup.get(5930);
                break;
            case RelativeLayout.ALIGN_PARENT_RIGHT:
                ruleName = StringLookup.get(5929);
                break;
            case RelativeLayout.ALIGN_PARENT_BOTTOM:
                ruleName = StringLookup.get(5928);
                break;
            case RelativeLayout.CENTER_IN_PARENT:
                ruleName = StringLookup.get(5927);
                break;
            case RelativeLayout.CENTER_HORIZONTAL:
                ruleName = StringLookup.get(5926);
                break;
            case RelativeLayout.CENTER_VERTICAL:
                ruleName = StringLookup.get(5925);
                break;
            case RelativeLayout.START_OF:
                ruleName = StringLookup.get(5924);
                break;
            case RelativeLayout.ALIGN_START:
                ruleName = StringLookup.get(5923);
                break;
            case RelativeLayout.ALIGN_END:
                ruleName = StringLookup.get(5922);
                break;
            case RelativeLayout.ALIGN_PARENT_START:
                ruleName = StringLookup.get(5921);
                break;
            case RelativeLayout.ALIGN_PARENT_END:
                ruleName = StringLookup.get(5920);
                break;
            default:
                ruleName = StringLookup.get(5919);
                break;
        }
        return ruleName;
    }

    /**
     * Returns the resource entry name for a view id. It returns the id as a decimal string instead
     * when the id is View.NO_ID (giving "-1"), when the context or its resources are null, or when
     * no resource matches.
     */
    private static String getResourceName(Context context, int id) {
        if (id == View.NO_ID)
            return String.valueOf(id);

        try {
            return context != null && context.getResources() != null
                    && context.getResources().getResourceEntryName(id) != null ?
                    context.getResources().getResourceEntryName(id) :
                    String.valueOf(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }

    /**
     * Returns the decor view's width and height divided by factor with integer division, e.g. 1080
     * x 1920 at factor 2 gives 540 x 960. A factor of 0 throws ArithmeticException, and before
     * layout both sizes are 0.
     */
    public static JSONObject getScaledScreenSize(Activity activity, int factor) throws JSONException {
        JSONObject screenSize = new JSONObject();

        screenSize.put(StringLookup.get(5941), activity.getWindow().getDecorView().getWidth() / factor)
                .put(StringLookup.get(5942), activity.getWindow().getDecorView().getHeight() / factor);
        return screenSize;
    }

    /**
     * Adds the four margins to props, then one entry per slot of the rules array, keyed by the
     * rule's name.
     */
    private static void putRelativeLayoutParams(Context context, RelativeLayout.LayoutParams params, JSONObject props) throws JSONException {

        props.put(StringLookup.get(5943), params.topMargin)
                .put(StringLookup.get(5944), params.bottomMargin)
                .put(StringLookup.get(5945), params.leftMargin)
                .put(StringLookup.get(5946), params.rightMargin);

        int[] rules = params.getRules();

        for (int i = 0; i < rules.length; i++) {
            // A positive rule value is the id of the anchor view and is written by resource name.
            // A value of 0 (rule unset) or RelativeLayout.TRUE (-1) is written as a number.
            String ruleValue = rules[i] > 0 ? getResourceName(context, rules[i]) : String.valueOf(rules[i]);
            // Indices that fall to the default rule name all share one key, so the last such value
            // is the one kept in props.
            props.put(getRuleName(i), ruleValue);
        }
    }

    private static void putFrameLayoutParams(FrameLayout.LayoutParams params, JSONObject props) throws JSONException {
        props
                .put(StringLookup.get(5947), params.gravity)
                .put(StringLookup.get(5948), params.topMargin)
                .put(StringLookup.get(5949), params.bottomMargin)
                .put(StringLookup.get(5950), params.leftMargin)
                .put(StringLookup.get(5951), params.rightMargin);
    }

    private static void putLinearLayoutParams(LinearLayout.LayoutParams params, JSONObject props) throws JSONException {
        props
                .put(StringLookup.get(5952), params.gravity)
                .put(StringLookup.get(5953), params.topMargin)
                .put(StringLookup.get(5954), params.bottomMargin)
                .put(StringLookup.get(5955), params.leftMargin)
                .put(StringLookup.get(5956), params.rightMargin);
    }

    /**
     * Lists the node and its descendants in pre-order: the node first, then each child's subtree
     * in child order. Null gives an empty list. Only nodes whose isRoot is true are descended
     * into, and collectNode sets that true for each visible ViewGroup it fills.
     */
    public static List<ViewHierarchyNode> flatten(ViewHierarchyNode rootNode) {
        List<ViewHierarchyNode> nodes = new ArrayList<>();
        if (rootNode != null) {
            nodes.add(rootNode);
            if (rootNode.isRoot()) {
                for (ViewHierarchyNode child : (ArrayList<ViewHierarchyNode>) rootNode.getChildren()) {
                    nodes.addAll(flatten(child));
                }
            }
        }
        return nodes;
    }

    /**
     * Builds the per-view attribute JSON: id name, size, padding and visibility, then the
     * version-dependent padding start/end and x/y. It then adds the margins and gravity or rules
     * of the layout params when they are one of the three handled kinds; other params add nothing.
     */
    private static JSONObject getViewProperties(View view) throws JSONException {

        JSONObject props = new JSONObject();

        props
                .put(StringLookup.get(5957), getResourceName(view.getContext(), view.getId()))
                .put(StringLookup.get(5958), view.getHeight())
                .put(StringLookup.get(5959), view.getWidth())
                .put(StringLookup.get(5960), view.getPaddingTop())
                .put(StringLookup.get(5961), view.getPaddingBottom())
                .put(StringLookup.get(5962), view.getPaddingRight())
                .put(StringLookup.get(5963), view.getPaddingLeft())
                .put(StringLookup.get(5964), view.getVisibility());

        // getPaddingStart and getPaddingEnd exist only from API 17, so older devices omit these
        // keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            props.put(StringLookup.get(5965), view.getPaddingEnd())
                    .put(StringLookup.get(5966), view.getPaddingStart());

        // getX and getY, which include the view's translation, exist only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            props.put(StringLookup.get(5967), view.getX())
                    .put(StringLookup.get(5968), view.getY());

        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams)
            putLinearLayoutParams((LinearLayout.LayoutParams) view.getLayoutParams(), props);
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams)
            putFrameLayoutParams((FrameLayout.LayoutParams) view.getLayoutParams(), props);
        else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
            putRelativeLayoutParams(view.getContext(), (RelativeLayout.LayoutParams) view.getLayoutParams(), props);

        return props;
    }

    /**
     * Returns a cold Observable that captures the node only when subscribed, on the subscriber's
     * scheduler, emitting the filled node once or an error.
     */
    public static Observable toObservable(ViewHierarchyNode node) {
        return Observable.fromCallable(new NodeCaptureTask(node));
    }

    private static String getSimpleClassName(View view) {
        return view.getClass().getSimpleName();
    }

    /**
     * Returns the lower edge of the area children may show in. With no bottom padding it is the
     * visible bottom; otherwise it is the smaller of the visible bottom and the full bottom minus
     * padding, e.g. visible 470, full 480, padding 20 gives 460.
     */
    private static int getBottomBound(ViewHierarchyNode viewHierarchyNode) {
        int bottom = viewHierarchyNode.getVisibleBounds().bottom;
        int padding = viewHierarchyNode.getView().getPaddingBottom();
        int bottomBound = viewHierarchyNode.getBounds().bottom - padding;
        return padding == 0 ? bottom : (bottom < bottomBound) ? bottom : bottomBound;
    }

    /**
     * Returns the type tag. For the one special-cased name, the view is cast to LinearLayout and
     * its orientation picks one of two tags; a class name in knownTypes is returned as is;
     * anything else gets the fallback tag. Only the simple class name is compared, so a subclass
     * with another name gets the fallback.
     */
    private static String getViewType(View view) {
        String simpleName = view.getClass().getSimpleName();

        // Class names in this list are reported unchanged; any other class gets the fallback type
        String[] knownTypes = {
                StringLookup.get(5969), StringLookup.get(5970), StringLookup.get(5971),
                StringLookup.get(5972), StringLookup.get(5973), StringLookup.get(5974),
                StringLookup.get(5975), StringLookup.get(5976), StringLookup.get(5977),
                StringLookup.get(5978), StringLookup.get(5979), StringLookup.get(5980),
                StringLookup.get(5981), StringLookup.get(5982), StringLookup.get(5983),
                StringLookup.get(5984), StringLookup.get(5985), StringLookup.get(5986),
                StringLookup.get(5987), StringLookup.get(5988), StringLookup.get(5989)
        };

        // This check runs before the knownTypes loop, so this name always gets an
        // orientation-specific tag.
        if (simpleName.equals(StringLookup.get(5990)))
            return (((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL) ? StringLookup.get(5992) : StringLookup.get(5993);

        for (String type : knownTypes) {
            if (simpleName.equals(type))
                return type;
        }

        return StringLookup.get(5991);
    }

    /**
     * Right counterpart of getBottomBound: with right padding, the result is the smaller of the
     * visible right and the full right minus that padding.
     */
    private static int getRightBound(ViewHierarchyNode viewHierarchyNode) {
        int right = viewHierarchyNode.getVisibleBounds().right;
        int padding = viewHierarchyNode.getView().getPaddingRight();
        int rightBound = viewHierarchyNode.getBounds().right - padding;
        return padding == 0 ? right : (right < rightBound) ? right : rightBound;
    }

    /**
     * Returns the left edge children may show in. With left padding it is the larger of the
     * visible left and the full left plus padding, e.g. visible 10, full 0, padding 16 gives 16;
     * with no padding it is the visible left alone.
     */
    private static int getLeftBound(ViewHierarchyNode viewHierarchyNode) {
        int left = viewHierarchyNode.getVisibleBounds().left;
        int padding = viewHierarchyNode.getView().getPaddingLeft();
        int leftBound = viewHierarchyNode.getBounds().left + padding;
        return padding == 0 ? left : (left > leftBound) ? left : leftBound;
    }

    /**
     * Top counterpart of getLeftBound, using the top padding.
     */
    private static int getTopBound(ViewHierarchyNode viewHierarchyNode) {
        int top = viewHierarchyNode.getVisibleBounds().top;
        int padding = viewHierarchyNode.getView().getPaddingTop();
        int topBound = viewHierarchyNode.getBounds().top + padding;
        return padding == 0 ? top : (top > topBound) ? top : topBound;
    }

    /**
     * Builds, collects and attaches a node for each child of a ViewGroup, in child order; a view
     * that is not a ViewGroup gets no children. Each collectNode call recurses into that child's
     * own children, so the tree is filled depth-first.
     */
    private static void addChildren(ViewHierarchyNode parent) {
        if (parent.getView() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent.getView();

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Skip the SDK's own overlay buttons
                if (viewGroup.getChildAt(i).getId() == R.id.instabug_extra_screenshot_button ||
                        viewGroup.getChildAt(i).getId() == R.id.instabug_floating_button) continue;
                ViewHierarchyNode childNode = new ViewHierarchyNode();
                // Children start not visible so that getVisibleRect clips them to the parent. They
                // inherit the parent's scale, which getBoundsJson divides by.
                childNode.setVisible(false);
                // The index is the parent's index, a separator and the child's position, so a
                // node's index records its path from the root.
                childNode.setIndex(parent.getIndex() + StringLookup.get(5994) + i);
                childNode.setView(viewGroup.getChildAt(i));
                childNode.setParent(parent);
                childNode.setScale(parent.getScale());
                // The child is collected before being added, so the parent's list holds the same,
                // now filled, node. Children that are not VISIBLE are still added but carry only
                // the fields set above.
                parent.addChild(collectNode(childNode));
            }
        }
    }

    /**
     * Scales the visible bounds down by the node's scale with integer division, e.g. 301 / 2 =
     * 150. A scale of 0 throws ArithmeticException.
     */
    private static JSONObject getBoundsJson(ViewHierarchyNode viewHierarchyNode) throws JSONException {
        JSONObject bounds = new JSONObject();

        // An empty visible rect, as returned when a child lies outside its parent, gives all four
        // values 0.
        bounds.put(StringLookup.get(5995), viewHierarchyNode.getVisibleBounds().left / viewHierarchyNode.getScale())
                .put(StringLookup.get(5996), viewHierarchyNode.getVisibleBounds().top / viewHierarchyNode.getScale())
                .put(StringLookup.get(5997), viewHierarchyNode.getVisibleBounds().width() / viewHierarchyNode.getScale())
                .put(StringLookup.get(5998), viewHierarchyNode.getVisibleBounds().height() / viewHierarchyNode.getScale());

        return bounds;
    }

    /**
     * Returns the node's own bounds when it is marked visible. Otherwise it returns a copy of the
     * bounds cut to the parent's inner visible area, e.g. bounds (0, 0, 200, 200) under a parent
     * area (10, 10, 100, 100) give (10, 10, 100, 100); no overlap gives an empty rect.
     */
    private static Rect getVisibleRect(ViewHierarchyNode viewHierarchyNode) {

        if (viewHierarchyNode.isVisible()) return viewHierarchyNode.getBounds();

        // A copy is made because Rect.intersect changes the rect it is called on, and the node's
        // stored bounds must stay whole.
        Rect bounds = new Rect(
                viewHierarchyNode.getBounds().left,
                viewHierarchyNode.getBounds().top,
                viewHierarchyNode.getBounds().right,
                viewHierarchyNode.getBounds().bottom
        );

        // Clip to the parent's visible area inside its padding
        if (bounds.intersect(new Rect(getLeftBound(viewHierarchyNode.getParent()),
                getTopBound(viewHierarchyNode.getParent()),
                getRightBound(viewHierarchyNode.getParent()),
                getBottomBound(viewHierarchyNode.getParent()))))
            return bounds;
        else
            return new Rect(0, 0, 0, 0);
    }

    /**
     * Fills one node only when its view is VISIBLE; otherwise the node is returned untouched. The
     * steps run in this order because getVisibleRect reads the bounds set just before it,
     * getBoundsJson reads the visible bounds, and the children built by addChildren read this
     * node's bounds and visible bounds.
     */
    private static ViewHierarchyNode collectNode(ViewHierarchyNode viewHierarchyNode) {

        if (viewHierarchyNode.getView().getVisibility() == View.VISIBLE) {
            try {
                viewHierarchyNode.setViewClass(getSimpleClassName(viewHierarchyNode.getView()));
                viewHierarchyNode.setTag(getViewType(viewHierarchyNode.getView()));
                viewHierarchyNode.setAttributes(getViewProperties(viewHierarchyNode.getView()));
                viewHierarchyNode.setBounds(getScreenBounds(viewHierarchyNode.getView()));
                viewHierarchyNode.setVisibleBounds(getVisibleRect(viewHierarchyNode));
                viewHierarchyNode.setProperties(getBoundsJson(viewHierarchyNode));

                // Only ViewGroups are flagged as root, which is what flatten checks before
                // descending.
                if (viewHierarchyNode.getView() instanceof ViewGroup) {
                    viewHierarchyNode.setRoot(true);
                    addChildren(viewHierarchyNode);
                } else {
                    viewHierarchyNode.setRoot(false);
                }
            } catch (JSONException e) {
                String error = StringLookup.get(5999) + e.getMessage() +
                        StringLookup.get(6000) + viewHierarchyNode.getIndex() +
                        StringLookup.get(6001) + System.currentTimeMillis();

                InstabugSDKLogger.e(StringLookup.get(6002), error, e);
            }
        }
        return viewHierarchyNode;
    }

}
