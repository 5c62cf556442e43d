/*
 * Java peer of an App Center distribute activity for the Mono runtime: loading the class registers
 * it with StringLookup and mono.android.Runtime, and every construction passes the new object to
 * TypeManager.Activate with no arguments.
 */
package dalrevex;

import strings.StringLookup;

public class DeepLinkActivity
	extends com.microsoft.appcenter.distribute.DeepLinkActivity
	implements
		mono.android.IGCUserPeer
{
	
	public static final String __md_methods = null;
	static {
		
		StringLookup.register (DeepLinkActivity.class, 1549);
		String methods = StringLookup.lookup(19703);
		
		// Registers this Java type with the Mono runtime
		mono.android.Runtime.register
		(StringLookup.lookup(19704), DeepLinkActivity.class, methods);
	}
	
	
	public DeepLinkActivity ()
	{
		super ();
		// Compares the class with itself, so activation runs on every construction, subclasses
		// included.
		if (DeepLinkActivity.class == DeepLinkActivity.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(19705), StringLookup.lookup(19706), this, new java.lang.Object[] {  });
	}
	
	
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
	
	
	private java.util.ArrayList refList;
}
