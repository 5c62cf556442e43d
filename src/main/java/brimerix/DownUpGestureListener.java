/*
 * Registers a plain Java object, with no listener callbacks of its own, as a peer of managed code.
 * Construction activates the managed side with no arguments, and the list methods hold or release
 * references for the runtime.
 */
package brimerix;

public class DownUpGestureListener
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = null;
	static {
		strings.StringLookup.initClass (DownUpGestureListener.class, 1089);
		String methods = strings.StringLookup.getString (10135);
		mono.android.Runtime.register (strings.StringLookup.getString (10136), DownUpGestureListener.class, methods);
	}


	public DownUpGestureListener ()
	{
		super ();
		if (DownUpGestureListener.class == DownUpGestureListener.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (10137), strings.StringLookup.getString (10138), this, new java.lang.Object[] {  });
	}

	/**
	 * Holds strong references on the runtime's behalf, so each object stays reachable while it is
	 * in this list.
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
		// A null check guards the case where nothing was ever added.
		if (refList != null)
			refList.clear ();
	}
}
