/*
 * Java peer of a button renderer for the Mono runtime. The static block registers the class when
 * it loads. Each constructor builds the view through the superclass and then has the runtime
 * activate the managed side with the same arguments. A lazily made list holds objects the runtime
 * hands over until the runtime clears them.
 */
package dallavio;

import strings.StringLookup;

public class AndroidFancyButton
	extends crc643f46942d9dd1fff9.ButtonRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = null;
	static {
		// Static initialization runs once, before any constructor, so the class is registered
		// before Activate is first called.
		StringLookup.initClass (AndroidFancyButton.class, 581);
		String methods = StringLookup.lookup (12857);
		mono.android.Runtime.register (StringLookup.lookup (12858), AndroidFancyButton.class, methods);
	}


	public AndroidFancyButton (android.content.Context context)
	{
		super (context);
		if (AndroidFancyButton.class == AndroidFancyButton.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (12859), StringLookup.lookup (12860), this, new java.lang.Object[] { context });
	}


	public AndroidFancyButton (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (AndroidFancyButton.class == AndroidFancyButton.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (12861), StringLookup.lookup (12862), this, new java.lang.Object[] { context, attrs });
	}


	public AndroidFancyButton (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (AndroidFancyButton.class == AndroidFancyButton.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (12863), StringLookup.lookup (12864), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	/**
	 * Stays null until the first reference is added; clearing empties the list but keeps it
	 * allocated.
	 */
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
		if (refList != null)
			refList.clear ();
	}
}
