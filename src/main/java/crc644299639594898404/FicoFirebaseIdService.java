/*
 * Firebase instance-ID service whose token refresh is handled in managed code. The class registers
 * with the Mono runtime when it loads, and the constructor activates the managed counterpart. The
 * only override, onTokenRefresh, forwards straight to native code, and the reference list keeps
 * objects reachable for the runtime.
 */
package crc644299639594898404;

public class FicoFirebaseIdService
	extends com.google.firebase.iid.FirebaseInstanceIdService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = null;
	static {
		strings.StringLookup.initClass (FicoFirebaseIdService.class, 658);
		String methods = strings.StringLookup.getString (8088);
		mono.android.Runtime.register (strings.StringLookup.getString (8089), FicoFirebaseIdService.class, methods);
	}


	public FicoFirebaseIdService ()
	{
		super ();
		if (FicoFirebaseIdService.class == FicoFirebaseIdService.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (8090), strings.StringLookup.getString (8091), this, new java.lang.Object[] {  });
	}


	@Override
	public void onTokenRefresh ()
	{
		// Firebase calls this when the instance ID token changes; no Java work is done before
		// forwarding.
		n_onTokenRefresh ();
	}

	private native void n_onTokenRefresh ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created on the first add; null entries are accepted as the list allows.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing an absent list is skipped, so calling this first is harmless.
		if (refList != null)
			refList.clear ();
	}
}
