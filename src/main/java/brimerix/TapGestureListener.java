/*
 * Java peer of a managed tap listener. It declares no Android listener interface or callbacks
 * here. Loading registers it with the Mono runtime, and construction activates the managed side
 * with an empty argument array.
 */
package brimerix;

public class TapGestureListener
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = null;
	static {
		strings.StringLookup.initClass (TapGestureListener.class, 1546);
		String methods = strings.StringLookup.getString (18416);
		mono.android.Runtime.register (strings.StringLookup.getString (18417), TapGestureListener.class, methods);
	}


	public TapGestureListener ()
	{
		super ();
		if (TapGestureListener.class == TapGestureListener.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (18418), strings.StringLookup.getString (18419), this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazily creates the list, so a peer that is never handed a reference carries no list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Leaves the list in place but empty, so later adds reuse it.
		if (refList != null)
			refList.clear ();
	}
}
