/*
 * Java peer of a page renderer with no overrides. Loading the class registers it with the Mono
 * runtime using strings fetched from StringLookup. Each constructor builds the view through the
 * superclass and then activates the managed object with its own arguments. A reference list keeps
 * objects given by the runtime reachable.
 */
package dallavio;

import strings.StringLookup;

public class FicoStandardContentPageRenderer
	extends crc643f46942d9dd1fff9.PageRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	static {
		// Runs once at class load, ahead of the lookups that supply the strings passed to
		// Runtime.register.
		StringLookup.initClass (FicoStandardContentPageRenderer.class, 362);
		String methods = StringLookup.lookup (3206);
		mono.android.Runtime.register (StringLookup.lookup (3207), FicoStandardContentPageRenderer.class, methods);
	}


	public FicoStandardContentPageRenderer (android.content.Context context)
	{
		super (context);
		if (FicoStandardContentPageRenderer.class == FicoStandardContentPageRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (3208), StringLookup.lookup (3209), this, new java.lang.Object[] { context });
	}


	public FicoStandardContentPageRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (FicoStandardContentPageRenderer.class == FicoStandardContentPageRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (3210), StringLookup.lookup (3211), this, new java.lang.Object[] { context, attrs });
	}


	public FicoStandardContentPageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (FicoStandardContentPageRenderer.class == FicoStandardContentPageRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (3212), StringLookup.lookup (3213), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing keeps the list object, so a later add starts again from size 0 without allocating.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
