/*
 * Gesture listener whose Android callbacks run in managed code. The class registers with the Mono
 * runtime when it loads, and the constructor activates a managed counterpart. onDown, onFling and
 * onScroll each pass their arguments unchanged to a private native method and return that method's
 * boolean to GestureDetector. Other SimpleOnGestureListener callbacks keep the superclass
 * behaviour.
 */
package brimerix;

public class SimpleGestureListener
	extends android.view.GestureDetector.SimpleOnGestureListener
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = null;
	static {
		strings.StringLookup.initClass (SimpleGestureListener.class, 1177);
		String methods = strings.StringLookup.getString (17317);
		mono.android.Runtime.register (strings.StringLookup.getString (17318), SimpleGestureListener.class, methods);
	}


	public SimpleGestureListener ()
	{
		super ();
		if (SimpleGestureListener.class == SimpleGestureListener.class)
			mono.android.TypeManager.Activate (strings.StringLookup.getString (17319), strings.StringLookup.getString (17320), this, new java.lang.Object[] {  });
	}


	@Override
	public boolean onDown (android.view.MotionEvent event)
	{
		// The boolean from the native side goes back to GestureDetector unchanged; under
		// SimpleOnGestureListener rules, false from onDown means the gesture is not taken up.
		return n_onDown (event);
	}

	private native boolean n_onDown (android.view.MotionEvent event);


	@Override
	public boolean onFling (android.view.MotionEvent start, android.view.MotionEvent end, float velocityX, float velocityY)
	{
		// start is the down event of the gesture and end the current one; the velocities are in
		// pixels per second, as GestureDetector reports them.
		return n_onFling (start, end, velocityX, velocityY);
	}

	private native boolean n_onFling (android.view.MotionEvent start, android.view.MotionEvent end, float velocityX, float velocityY);


	@Override
	public boolean onScroll (android.view.MotionEvent start, android.view.MotionEvent end, float distanceX, float distanceY)
	{
		// distanceX and distanceY are the distance since the previous scroll callback, not since
		// start.
		return n_onScroll (start, end, distanceX, distanceY);
	}

	private native boolean n_onScroll (android.view.MotionEvent start, android.view.MotionEvent end, float distanceX, float distanceY);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The first add creates the list; duplicates are kept as separate entries.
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
