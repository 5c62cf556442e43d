/*
 * Java side of an entry renderer that the Mono runtime manages. Loading the class registers it
 * with the runtime. Each constructor runs the matching superclass constructor and then hands its
 * arguments to TypeManager.Activate, so a managed counterpart is set up for this same object. The
 * two reference methods keep objects reachable from Java until the runtime clears them.
 */
package bradano;

public class CustomEntryRenderer
	extends crc643f46942d9dd1fff9.EntryRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = null;
	static {
		// Type names and the method list are fetched from StringLookup by number rather than
		// written as literals; initClass is called first, before any lookup for this class.
		strings.StringLookup.initClass (CustomEntryRenderer.class, 623);
		String methods = strings.StringLookup.getString (12063);
		mono.android.Runtime.register (strings.StringLookup.getString (12064), CustomEntryRenderer.class, methods);
	}


	public CustomEntryRenderer (android.content.Context context)
	{
		// The superclass view is fully built before Activate runs, so managed code always sees a
		// constructed Android view.
		super (context);
		if (CustomEntryRenderer.class == CustomEntryRenderer.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (12065), strings.StringLookup.getString (12066), this, new java.lang.Object[] { context });
	}


	public CustomEntryRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CustomEntryRenderer.class == CustomEntryRenderer.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (12067), strings.StringLookup.getString (12068), this, new java.lang.Object[] { context, attrs });
	}


	public CustomEntryRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (CustomEntryRenderer.class == CustomEntryRenderer.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (12069), strings.StringLookup.getString (12070), this, new java.lang.Object[] { context, attrs, defStyle });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is made on the first add, so an instance that never gets a reference holds no
		// list; null and repeated objects are stored as given.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing before any add does nothing, and a cleared list is kept for later adds.
		if (refList != null)
			refList.clear ();
	}
}
