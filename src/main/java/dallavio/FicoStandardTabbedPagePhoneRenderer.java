/*
 * Java peer of a tabbed page renderer that keeps the inherited behaviour unchanged. The static
 * block registers it with the Mono runtime, and each constructor runs the superclass and then
 * activates the managed object with the same arguments. The reference list methods keep objects
 * supplied by the runtime from being collected.
 */
package dallavio;

import strings.StringLookup;

public class FicoStandardTabbedPagePhoneRenderer
	extends crc64720bb2db43a66fe9.TabbedPageRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	static {
		StringLookup.initClass (FicoStandardTabbedPagePhoneRenderer.class, 949);
		String methods = StringLookup.lookup (13298);
		mono.android.Runtime.register (StringLookup.lookup (13299), FicoStandardTabbedPagePhoneRenderer.class, methods);
	}


	/**
	 * The single-argument form is used when the view is created in code rather than inflated from
	 * XML.
	 */
	public FicoStandardTabbedPagePhoneRenderer (android.content.Context context)
	{
		super (context);
		if (FicoStandardTabbedPagePhoneRenderer.class == FicoStandardTabbedPagePhoneRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (13300), StringLookup.lookup (13301), this, new java.lang.Object[] { context });
	}


	public FicoStandardTabbedPagePhoneRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (FicoStandardTabbedPagePhoneRenderer.class == FicoStandardTabbedPagePhoneRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (13302), StringLookup.lookup (13303), this, new java.lang.Object[] { context, attrs });
	}


	public FicoStandardTabbedPagePhoneRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (FicoStandardTabbedPagePhoneRenderer.class == FicoStandardTabbedPagePhoneRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (13304), StringLookup.lookup (13305), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Allocated on the first add only; until then the field is null.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Leaves the null field alone if nothing was ever added.
		if (refList != null)
			refList.clear ();
	}
}
