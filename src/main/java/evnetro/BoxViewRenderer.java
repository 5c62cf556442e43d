/*
 * Java peer for a BoxRenderer subclass that the Mono runtime manages. Its constructors mirror the
 * three standard Android view constructors, and each passes its arguments to TypeManager.Activate
 * after super returns. Touch handling and reference keeping follow the same pattern as the other
 * peers here.
 */
package evnetro;

import strings.StringLookup;

public class BoxViewRenderer
	extends crc643f46942d9dd1fff9.BoxRenderer
	implements
		mono.android.IGCUserPeer
{
	@Override
	public boolean dispatchTouchEvent (android.view.MotionEvent event)
	{
		return n_dispatchTouchEvent (event);
	}

	/**
	 * Declared without a body, so the implementation comes from outside Java, and
	 * dispatchTouchEvent relies on it for every touch event.
	 */
	private native boolean n_dispatchTouchEvent (android.view.MotionEvent event);


	public BoxViewRenderer (android.content.Context context)
	{
		super (context);
		if (BoxViewRenderer.class == BoxViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (11391), StringLookup.get (11392), this, new java.lang.Object[] { context });
	}


	/**
	 * This two-argument form is the one Android uses when inflating from layout XML, and attrs is
	 * passed on to Activate as given.
	 */
	public BoxViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (BoxViewRenderer.class == BoxViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (11393), StringLookup.get (11394), this, new java.lang.Object[] { context, attrs });
	}


	public BoxViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (BoxViewRenderer.class == BoxViewRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (11395), StringLookup.get (11396), this, new java.lang.Object[] { context, attrs, defStyle });
	}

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

	/**
	 * Stays null; the static block instead fetches the method list from StringLookup and passes
	 * that to Runtime.register.
	 */
	public static final String __md_methods = null;
	// Registers this Java peer type with the Mono runtime.
	static {
		StringLookup.register(BoxViewRenderer.class, 1548);
		String methods = StringLookup.get(11389);
		mono.android.Runtime.register (StringLookup.get (11390), BoxViewRenderer.class, methods);
	}

}
