/*
 * Java peer of a tabbed page renderer whose layout pass runs in native code. The static block
 * registers the class with the Mono runtime, and the constructors activate the managed object once
 * the superclass is built. onLayout hands every layout call to a native method, and a reference
 * list keeps objects from the runtime reachable.
 */
package dallavio;

import strings.StringLookup;

public class BottomTabbedPageRenderer
	extends crc64720bb2db43a66fe9.TabbedPageRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	static {
		StringLookup.initClass (BottomTabbedPageRenderer.class, 1617);
		String methods = StringLookup.lookup (12496);
		mono.android.Runtime.register (StringLookup.lookup (12497), BottomTabbedPageRenderer.class, methods);
	}


	public BottomTabbedPageRenderer (android.content.Context context)
	{
		super (context);
		if (BottomTabbedPageRenderer.class == BottomTabbedPageRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (12498), StringLookup.lookup (12499), this, new java.lang.Object[] { context });
	}


	public BottomTabbedPageRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (BottomTabbedPageRenderer.class == BottomTabbedPageRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (12500), StringLookup.lookup (12501), this, new java.lang.Object[] { context, attrs });
	}


	public BottomTabbedPageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (BottomTabbedPageRenderer.class == BottomTabbedPageRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (12502), StringLookup.lookup (12503), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	/**
	 * Does not call super.onLayout itself, so placing children rests entirely on the native
	 * implementation. The four edges are in parent coordinates, so left 0 and right 1080 give a
	 * width of 1080 pixels.
	 */
	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		n_onLayout (changed, left, top, right, bottom);
	}

	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are kept: adding one object twice leaves two entries until the next clear.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
