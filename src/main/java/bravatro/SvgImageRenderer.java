/*
 * Java side of a ViewRenderer_2 subclass used to show images through managed code. A static block
 * registers the class with the Mono runtime. Each constructor calls the superclass with the same
 * arguments and then asks TypeManager.Activate to bind a managed counterpart. A private list holds
 * objects the runtime wants kept alive from the Java side.
 */
package bravatro;

public class SvgImageRenderer
	extends crc643f46942d9dd1fff9.ViewRenderer_2
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = null;
	static {
		strings.StringLookup.initClass (SvgImageRenderer.class, 996);
		String methods = strings.StringLookup.getString (14020);
		// This runs once when the class loads, so registration is finished before any constructor
		// below can activate an instance.
		mono.android.Runtime.register (strings.StringLookup.getString (14021), SvgImageRenderer.class, methods);
	}


	public SvgImageRenderer (android.content.Context context)
	{
		super (context);
		if (SvgImageRenderer.class == SvgImageRenderer.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (14022), strings.StringLookup.getString (14023), this, new java.lang.Object[] { context });
	}


	public SvgImageRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (SvgImageRenderer.class == SvgImageRenderer.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (14024), strings.StringLookup.getString (14025), this, new java.lang.Object[] { context, attrs });
	}


	public SvgImageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		// defStyle is passed both to the view superclass and, boxed, in the argument array given
		// to Activate.
		super (context, attrs, defStyle);
		if (SvgImageRenderer.class == SvgImageRenderer.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (14026), strings.StringLookup.getString (14027), this, new java.lang.Object[] { context, attrs, defStyle });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created lazily on the first reference; until then the field stays null.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Only empties the list; dropping the entries lets Java collect objects held only here.
		if (refList != null)
			refList.clear ();
	}
}
