/*
 * Registers a search bar renderer subclass with the Mono runtime at class load. On each
 * construction it activates the managed peer with the constructor's arguments after the superclass
 * constructor runs. The class adds no view behaviour, only the reference list for objects the
 * runtime asks it to retain.
 */
package dallavio;

import strings.StringLookup;

public class CustomSearchBarRenderer
	extends crc643f46942d9dd1fff9.SearchBarRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	static {
		StringLookup.initClass (CustomSearchBarRenderer.class, 726);
		String methods = StringLookup.lookup (10738);
		mono.android.Runtime.register (StringLookup.lookup (10739), CustomSearchBarRenderer.class, methods);
	}


	public CustomSearchBarRenderer (android.content.Context context)
	{
		super (context);
		// The superclass constructor always runs first, as Java requires, so the view already
		// exists when Activate receives this.
		if (CustomSearchBarRenderer.class == CustomSearchBarRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (10740), StringLookup.lookup (10741), this, new java.lang.Object[] { context });
	}


	public CustomSearchBarRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CustomSearchBarRenderer.class == CustomSearchBarRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (10742), StringLookup.lookup (10743), this, new java.lang.Object[] { context, attrs });
	}


	public CustomSearchBarRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (CustomSearchBarRenderer.class == CustomSearchBarRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (10744), StringLookup.lookup (10745), this, new java.lang.Object[] { context, attrs, defStyleAttr });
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
		// After clear the list is empty but still allocated, so the next add reuses it.
		if (refList != null)
			refList.clear ();
	}
}
