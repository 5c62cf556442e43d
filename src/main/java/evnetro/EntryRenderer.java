/*
 * Java peer extending crc643f46942d9dd1fff9.EntryRenderer for use with the Mono runtime. A
 * one-time static block registers the class, and constructors activate the managed counterpart
 * after the superclass is built. A native method handles touch dispatch, and refList keeps objects
 * handed over by the runtime.
 */
package evnetro;

import strings.StringLookup;

public class EntryRenderer
	extends crc643f46942d9dd1fff9.EntryRenderer
	implements
		mono.android.IGCUserPeer
{
	@Override
	public boolean dispatchTouchEvent (android.view.MotionEvent event)
	{
		// Java adds no handling of its own; the native method alone decides the returned consumed
		// flag.
		return n_dispatchTouchEvent (event);
	}

	private native boolean n_dispatchTouchEvent (android.view.MotionEvent event);


	/**
	 * The single-argument form used for programmatic creation; only context goes into the Activate
	 * array.
	 */
	public EntryRenderer (android.content.Context context)
	{
		super (context);
		if (EntryRenderer.class == EntryRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (11358), StringLookup.get (11359), this, new java.lang.Object[] { context });
	}


	public EntryRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (EntryRenderer.class == EntryRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (11360), StringLookup.get (11361), this, new java.lang.Object[] { context, attrs });
	}


	public EntryRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (EntryRenderer.class == EntryRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (11362), StringLookup.get (11363), this, new java.lang.Object[] { context, attrs, defStyle });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Entries stay reachable from this peer for as long as the peer is reachable and the list
		// is not cleared.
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
		// This initializer finishes before any constructor, so the type is registered by the time
		// Activate runs.
		StringLookup.register(EntryRenderer.class, 1107);
		String methods = StringLookup.get(11356);
		mono.android.Runtime.register (StringLookup.get (11357), EntryRenderer.class, methods);
	}

}
