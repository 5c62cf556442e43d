/*
 * Java peer of the App Center distribute DownloadManagerReceiver for the Mono runtime, wired the
 * same way as the activity peer: class loading registers it with StringLookup and
 * mono.android.Runtime, and every construction passes the new object to TypeManager.Activate.
 */
package dalrevex;

import strings.StringLookup;

public class DownloadManagerReceiver
	extends com.microsoft.appcenter.distribute.DownloadManagerReceiver
	implements
		mono.android.IGCUserPeer
{
	
	public static final String __md_methods = null;
	static {
		
		StringLookup.register (DownloadManagerReceiver.class, 1540);
		String methods = StringLookup.lookup(16505);
		
		// Registers this Java type with the Mono runtime
		mono.android.Runtime.register
		(StringLookup.lookup(16506), DownloadManagerReceiver.class, methods);
	}
	
	
	public DownloadManagerReceiver ()
	{
		super ();
		if (DownloadManagerReceiver.class == DownloadManagerReceiver.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(16507), StringLookup.lookup(16508), this, new java.lang.Object[] {  });
	}
	
	
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so an instance that never receives a reference
		// allocates none; clearing later keeps the empty list.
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
