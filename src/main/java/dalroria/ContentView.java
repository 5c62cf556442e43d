/*
 * Android ViewGroup whose layout, measuring, touch and GestureDetector.OnGestureListener callbacks
 * are all handed to private native methods, so the behaviour lives outside Java and the Java side
 * only forwards arguments and returns results unchanged. Class loading registers the type with
 * StringLookup and mono.android.Runtime, and each constructor runs the matching ViewGroup
 * constructor before activation. TreeNodeView and TreeViewItem extend it and do their own
 * activation.
 */
package dalroria;

import strings.StringLookup;

public class ContentView
	extends android.view.ViewGroup
	implements
		mono.android.IGCUserPeer,
		android.view.GestureDetector.OnGestureListener
{
	
	/**
	 * The method list given to the runtime comes from StringLookup below, not from this field.
	 */
	public static final String __md_methods = null;
	static {
		
		StringLookup.register (ContentView.class, 1148);
		String methods = StringLookup.lookup(752);
		
		// Registers this Java type with the Mono runtime
		mono.android.Runtime.register
		(StringLookup.lookup(753), ContentView.class, methods);
	}
	
	
	public ContentView (android.content.Context context)
	{
		super (context);
		// Only an exact ContentView activates here; for a TreeNodeView, getClass() returns
		// TreeNodeView, so this is skipped and the subclass constructor activates instead,
		// avoiding a second Activate call.
		if (getClass () == ContentView.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(754), StringLookup.lookup(755), this, new java.lang.Object[] { context });
	}
	
	
	public ContentView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == ContentView.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(756), StringLookup.lookup(757), this, new java.lang.Object[] { context, attrs });
	}
	
	
	public ContentView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == ContentView.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(758), StringLookup.lookup(759), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}
	
	
	@Override
	public boolean onDown (android.view.MotionEvent event)
	{
		return n_onDown (event);
	}
	
	private native boolean n_onDown (android.view.MotionEvent event);
	
	
	@Override
	public boolean onFling (android.view.MotionEvent downEvent, android.view.MotionEvent moveEvent, float velocityX, float velocityY)
	{
		return n_onFling (downEvent, moveEvent, velocityX, velocityY);
	}
	
	private native boolean n_onFling (android.view.MotionEvent downEvent, android.view.MotionEvent moveEvent, float velocityX, float velocityY);
	
	
	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		// ViewGroup declares onLayout abstract, so this override is what makes the class concrete;
		// positioning of children happens entirely on the native side.
		n_onLayout (changed, left, top, right, bottom);
	}
	
	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);
	
	
	@Override
	public void onLongPress (android.view.MotionEvent event)
	{
		n_onLongPress (event);
	}
	
	private native void n_onLongPress (android.view.MotionEvent event);
	
	
	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		// super.onMeasure is not called, so the native side must call setMeasuredDimension, which
		// Android requires before measuring ends.
		n_onMeasure (widthMeasureSpec, heightMeasureSpec);
	}
	
	private native void n_onMeasure (int widthMeasureSpec, int heightMeasureSpec);
	
	
	@Override
	public boolean onScroll (android.view.MotionEvent downEvent, android.view.MotionEvent moveEvent, float distanceX, float distanceY)
	{
		return n_onScroll (downEvent, moveEvent, distanceX, distanceY);
	}
	
	private native boolean n_onScroll (android.view.MotionEvent downEvent, android.view.MotionEvent moveEvent, float distanceX, float distanceY);
	
	
	@Override
	public void onShowPress (android.view.MotionEvent event)
	{
		n_onShowPress (event);
	}
	
	private native void n_onShowPress (android.view.MotionEvent event);
	
	
	@Override
	public boolean onSingleTapUp (android.view.MotionEvent event)
	{
		return n_onSingleTapUp (event);
	}
	
	private native boolean n_onSingleTapUp (android.view.MotionEvent event);
	
	
	@Override
	public boolean onTouchEvent (android.view.MotionEvent event)
	{
		// Per the Android contract, returning true keeps later events of the same gesture coming
		// to this view; false lets them go elsewhere.
		return n_onTouchEvent (event);
	}
	
	private native boolean n_onTouchEvent (android.view.MotionEvent event);
	
	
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
