/*
 * Java peer subclassing evsario.TreeViewRenderer, so it inherits the native onLayout forwarding.
 * Each constructor runs the parent constructor, whose own activation is skipped for this subclass,
 * and then activates the managed counterpart itself. That leaves one activation per instance.
 */
package evsario;

import strings.StringLookup;

public class MaterialTreeViewRenderer
	extends evsario.TreeViewRenderer
	implements
		mono.android.IGCUserPeer
{

	public MaterialTreeViewRenderer (android.content.Context context)
	{
		// TreeViewRenderer's getClass() check fails here because getClass() returns
		// MaterialTreeViewRenderer, so the parent does not call Activate.
		super (context);
		if (MaterialTreeViewRenderer.class == MaterialTreeViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (19564), StringLookup.get (19565), this, new java.lang.Object[] { context });
	}


	public MaterialTreeViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (MaterialTreeViewRenderer.class == MaterialTreeViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (19566), StringLookup.get (19567), this, new java.lang.Object[] { context, attrs });
	}


	public MaterialTreeViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (MaterialTreeViewRenderer.class == MaterialTreeViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (19568), StringLookup.get (19569), this, new java.lang.Object[] { context, attrs, defStyle });
	}

	/**
	 * The parent's refList is private, and both reference methods are overridden here, so only
	 * this list is filled for instances of this class.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}

	public static final String __md_methods = null;
	// Registers this Java peer type with the Mono runtime.
	static {
		// Runs when this class is initialized, which follows initialization of TreeViewRenderer,
		// so the parent's registration comes first.
		StringLookup.register(MaterialTreeViewRenderer.class, 635);
		String methods = StringLookup.get(19562);
		mono.android.Runtime.register (StringLookup.get (19563), MaterialTreeViewRenderer.class, methods);
	}

}
