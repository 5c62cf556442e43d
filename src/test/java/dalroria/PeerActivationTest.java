package dalroria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evsario.FormsTreeViewAdapter;
import evsario.MaterialTreeViewRenderer;

@RunWith(RobolectricTestRunner.class)
public class PeerActivationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static int registrations(Class<?> type) {
        int count = 0;
        for (Runtime.Registration registration : Runtime.getRegistrations()) {
            if (registration.type == type) {
                count++;
            }
        }
        return count;
    }

    private static List<TypeManager.Activation> activationsOf(Object instance) {
        List<TypeManager.Activation> found = new ArrayList<>();
        for (TypeManager.Activation activation : TypeManager.getActivations()) {
            if (activation.instance == instance) {
                found.add(activation);
            }
        }
        return found;
    }

    private static void assertActivatedOnce(Object peer, Object... arguments) {
        List<TypeManager.Activation> activations = activationsOf(peer);
        assertEquals(peer.getClass().getName(), 1, activations.size());
        assertArrayEquals(arguments, activations.get(0).arguments);
    }

    @Test
    public void peerRegistersItsClassOnceWhenLoaded() throws Exception {
        Class.forName("dalroria.SfTreeView", true, getClass().getClassLoader());
        Class.forName("dalroria.SfTreeView", true, getClass().getClassLoader());
        new SfTreeView(context);

        assertEquals(1, registrations(SfTreeView.class));
    }

    @Test
    public void constructingPeersActivatesEachOnceWithItsArguments() {
        AttributeSet attrs = Robolectric.buildAttributeSet().build();

        assertActivatedOnce(new SfTreeView(context, attrs), context, attrs);
        assertActivatedOnce(new ContentView(context), context);
        assertActivatedOnce(new TreeNodeView(context), context);
        assertActivatedOnce(new TreeViewItem(context, attrs), context, attrs);
        assertActivatedOnce(new TreeNodeContainer(context), context);
        assertActivatedOnce(new FormsTreeViewAdapter());
        assertActivatedOnce(new MaterialTreeViewRenderer(context, attrs), context, attrs);
    }

    @Test
    public void referencesAreKeptAndDropped() throws Exception {
        TreeNodeView peer = new TreeNodeView(context);
        Field refList = TreeNodeView.class.getDeclaredField("refList");
        refList.setAccessible(true);
        Object kept = new Object();

        peer.monodroidAddReference(kept);
        assertTrue(((List<?>) refList.get(peer)).contains(kept));

        peer.monodroidClearReferences();
        assertTrue(((List<?>) refList.get(peer)).isEmpty());
    }
}
