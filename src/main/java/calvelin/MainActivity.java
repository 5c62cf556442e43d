/*
 * Main activity of the app, built on FormsAppCompatActivity, with its lifecycle handled in managed
 * code. When the class loads, it registers with the Mono runtime. Each constructor activates a
 * managed counterpart with the same arguments. The overridden callbacks each forward their
 * arguments to a private native method and do nothing else in Java, so window attachment,
 * configuration changes, creation, new intents and permission results are all handled by the
 * managed side. A reference list keeps objects reachable for the runtime.
 */
package calvelin;

public class MainActivity
	extends crc643f46942d9dd1fff9.FormsAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = null;
	static {
		strings.StringLookup.initClass (MainActivity.class, 932);
		String methods = strings.StringLookup.getString (18560);
		mono.android.Runtime.register (strings.StringLookup.getString (18561), MainActivity.class, methods);
	}


	public MainActivity ()
	{
		super ();
		if (MainActivity.class == MainActivity.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (18562), strings.StringLookup.getString (18563), this, new java.lang.Object[] {  });
	}


	/**
	 * contentLayoutId goes to the superclass and, boxed as an Integer, to Activate.
	 */
	public MainActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (MainActivity.class == MainActivity.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (18564), strings.StringLookup.getString (18565), this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onAttachedToWindow ()
	{
		// Called when the activity's window is attached; all handling is native.
		n_onAttachedToWindow ();
	}

	private native void n_onAttachedToWindow ();


	@Override
	public void onConfigurationChanged (android.content.res.Configuration configuration)
	{
		// Receives the new Configuration when the activity handles a configuration change itself
		// instead of being recreated.
		n_onConfigurationChanged (configuration);
	}

	private native void n_onConfigurationChanged (android.content.res.Configuration configuration);


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		// bundle is null on a fresh start and holds saved state when the activity is recreated; it
		// is passed through as received.
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	@Override
	public void onNewIntent (android.content.Intent intent)
	{
		// Runs when an intent is delivered to an existing instance instead of creating a new one.
		n_onNewIntent (intent);
	}

	private native void n_onNewIntent (android.content.Intent intent);


	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		// The permissions and grantResults arrays line up index by index; both go to native code
		// unchanged along with requestCode.
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created only when the first reference arrives.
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
}
