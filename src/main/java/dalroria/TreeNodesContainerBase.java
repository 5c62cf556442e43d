/*
 * FrameLayout peer with no overridden view callbacks, serving as the base for TreeNodeContainer:
 * it registers the class with StringLookup and mono.android.Runtime, calls TypeManager.Activate
 * for exact instances and keeps the reference list.
 */
package dalroria;

import strings.StringLookup;

public class TreeNodesContainerBase
	extends android.widget.FrameLayout
	implements
		mono.android.IGCUserPeer
{
	
	public static final String __md_methods = null;
	static {
		
		StringLookup.register (TreeNodesContainerBase.class, 1162);
		String methods = StringLookup.lookup(690);
		
		// Registers this Java type with the Mono runtime
		mono.android.Runtime.register
		(StringLookup.lookup(691), TreeNodesContainerBase.class, methods);
	}
	
	
	public TreeNodesContainerBase (android.content.Context context)
	{
		super (context);
		// getClass() is checked, not the class literal, so a TreeNodeContainer under construction
		// skips activation here and performs it in its own constructor; a plain
		// TreeNodesContainerBase activates here.
		if (getClass () == TreeNodesContainerBase.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(692), StringLookup.lookup(693), this, new java.lang.Object[] { context });
	}
	
	
	public TreeNodesContainerBase (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == TreeNodesContainerBase.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(694), StringLookup.lookup(695), this, new java.lang.Object[] { context, attrs });
	}
	
	
	public TreeNodesContainerBase (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == TreeNodesContainerBase.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(696), StringLookup.lookup(697), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}
	
	
	public TreeNodesContainerBase (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		if (getClass () == TreeNodesContainerBase.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(698), StringLookup.lookup(699), this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes });
	}
	
	
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Objects added here stay reachable from Java while this view is reachable, until
		// monodroidClearReferences empties the list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	
	@Override
	public void monodroidClearReferences ()
	{
		// A view that never received a reference has a null list, so this does nothing; otherwise
		// the list is emptied but kept for reuse.
		if (refList != null)
			refList.clear ();
	}
	
	
	private java.util.ArrayList refList;
}
