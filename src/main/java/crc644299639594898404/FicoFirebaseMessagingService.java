/*
 * Firebase messaging service that hands incoming messages to managed code. Loading the class
 * registers it with the Mono runtime. The no-argument constructor, which the service system needs,
 * activates the managed counterpart. onMessageReceived passes each RemoteMessage to a private
 * native method. The reference list lets the runtime keep objects alive from the Java side.
 */
package crc644299639594898404;

public class FicoFirebaseMessagingService
	extends com.google.firebase.messaging.FirebaseMessagingService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = null;
	static {
		strings.StringLookup.initClass (FicoFirebaseMessagingService.class, 1088);
		String methods = strings.StringLookup.getString (10729);
		mono.android.Runtime.register (strings.StringLookup.getString (10730), FicoFirebaseMessagingService.class, methods);
	}


	public FicoFirebaseMessagingService ()
	{
		super ();
		// Activation runs after the superclass service is built, so the managed side is bound
		// before Firebase delivers any message.
		if (FicoFirebaseMessagingService.class == FicoFirebaseMessagingService.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (10731), strings.StringLookup.getString (10732), this, new java.lang.Object[] {  });
	}


	@Override
	public void onMessageReceived (com.google.firebase.messaging.RemoteMessage message)
	{
		// The RemoteMessage is passed as received, and any payload handling happens in native
		// code.
		n_onMessageReceived (message);
	}

	private native void n_onMessageReceived (com.google.firebase.messaging.RemoteMessage message);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The lazy setup means a service instance that never gets a reference allocates no list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Entries are removed, but the list object remains for later adds.
		if (refList != null)
			refList.clear ();
	}
}
