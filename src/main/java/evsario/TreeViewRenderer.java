/*
 * Java peer extending crc643f46942d9dd1fff9.ViewRenderer_2 that forwards layout passes to native
 * code and lets subclasses do their own activation. Its constructors call Activate only when the
 * runtime class is exactly TreeViewRenderer. The static block registers the type, and refList
 * keeps references for the runtime.
 */
package evsario;

import strings.StringLookup;

public class TreeViewRenderer
	extends crc643f46942d9dd1fff9.ViewRenderer_2
	implements
		mono.android.IGCUserPeer
{
	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		// Each layout pass reaches the native implementation with Android's changed flag and the
		// left, top, right and bottom bounds unchanged.
		n_onLayout (changed, left, top, right, bottom);
	}

	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);


	public TreeViewRenderer (android.content.Context context)
	{
		super (context);
		// For a MaterialTreeViewRenderer instance, getClass() is that subclass, so this Activate
		// is skipped and the subclass constructor performs it instead; a plain TreeViewRenderer
		// activates here.
		if (getClass () == TreeViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (18208), StringLookup.get (18209), this, new java.lang.Object[] { context });
	}


	public TreeViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == TreeViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (18210), StringLookup.get (18211), this, new java.lang.Object[] { context, attrs });
	}


	public TreeViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (getClass () == TreeViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (18212), StringLookup.get (18213), this, new java.lang.Object[] { context, attrs, defStyle });
	}

	/**
	 * Created lazily by monodroidAddReference; monodroidClearReferences empties it but keeps the
	 * list.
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
		// Also runs first when a subclass such as MaterialTreeViewRenderer is initialized, because
		// Java initializes a superclass before its subclasses.
		StringLookup.register(TreeViewRenderer.class, 634);
		String methods = StringLookup.get(18206);
		mono.android.Runtime.register (StringLookup.get (18207), TreeViewRenderer.class, methods);
	}

}
