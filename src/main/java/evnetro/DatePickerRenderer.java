/*
 * Java peer extending crc643f46942d9dd1fff9.DatePickerRenderer, with construction, touch dispatch
 * and reference tracking tied to the Mono runtime. The static block registers it, and each
 * constructor activates the managed side after super. dispatchTouchEvent defers to a native
 * method, and refList holds pinned objects.
 */
package evnetro;

import strings.StringLookup;

public class DatePickerRenderer
	extends crc643f46942d9dd1fff9.DatePickerRenderer
	implements
		mono.android.IGCUserPeer
{
	@Override
	public boolean dispatchTouchEvent (android.view.MotionEvent event)
	{
		return n_dispatchTouchEvent (event);
	}

	private native boolean n_dispatchTouchEvent (android.view.MotionEvent event);


	public DatePickerRenderer (android.content.Context context)
	{
		super (context);
		if (DatePickerRenderer.class == DatePickerRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (5657), StringLookup.get (5658), this, new java.lang.Object[] { context });
	}


	public DatePickerRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (DatePickerRenderer.class == DatePickerRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (5659), StringLookup.get (5660), this, new java.lang.Object[] { context, attrs });
	}


	/**
	 * The style argument goes to super and, autoboxed, to Activate, so both sides see the same
	 * three values.
	 */
	public DatePickerRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (DatePickerRenderer.class == DatePickerRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.get (5661), StringLookup.get (5662), this, new java.lang.Object[] { context, attrs, defStyle });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Null entries are accepted, since ArrayList permits them, and each call appends whatever
		// is already stored.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}

	public static final String __md_methods = null;
	// Registers this Java peer type with the Mono runtime.
	static {
		// Static setup runs in this order: register, fetch the method list, then Runtime.register.
		// It finishes before the first constructor runs.
		StringLookup.register(DatePickerRenderer.class, 1372);
		String methods = StringLookup.get(5655);
		mono.android.Runtime.register (StringLookup.get (5656), DatePickerRenderer.class, methods);
	}

}
