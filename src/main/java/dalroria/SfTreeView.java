/*
 * FrameLayout peer whose attach, detach, layout and measure callbacks are forwarded to private
 * native methods without calling the FrameLayout versions. Loading the class registers it with
 * StringLookup and mono.android.Runtime, and each of the four constructors calls the matching
 * FrameLayout constructor and then TypeManager.Activate with its own arguments.
 */
package dalroria;

import strings.StringLookup;

public class SfTreeView
	extends android.widget.FrameLayout
	implements
		mono.android.IGCUserPeer
{
	
	public static final String __md_methods = null;
	static {
		
		StringLookup.register (SfTreeView.class, 214);
		String methods = StringLookup.lookup(4618);
		
		// Registers this Java type with the Mono runtime
		mono.android.Runtime.register
		(StringLookup.lookup(4619), SfTreeView.class, methods);
	}
	
	
	public SfTreeView (android.content.Context context)
	{
		super (context);
		// The class is compared with itself, so activation runs for every construction, including
		// any subclass.
		if (SfTreeView.class == SfTreeView.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(4620), StringLookup.lookup(4621), this, new java.lang.Object[] { context });
	}
	
	
	public SfTreeView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (SfTreeView.class == SfTreeView.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(4622), StringLookup.lookup(4623), this, new java.lang.Object[] { context, attrs });
	}
	
	
	public SfTreeView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (SfTreeView.class == SfTreeView.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(4624), StringLookup.lookup(4625), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}
	
	
	public SfTreeView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		// Per View's constructor rules, defStyleRes is used only when defStyleAttr is 0 or not
		// found in the theme; both ints are boxed into the array.
		if (SfTreeView.class == SfTreeView.class)
			mono.android.TypeManager.Activate (StringLookup.lookup(4626), StringLookup.lookup(4627), this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes });
	}
	
	
	@Override
	public void onAttachedToWindow ()
	{
		// No super call here, so FrameLayout's own attach handling runs only if the native side
		// invokes it.
		n_onAttachedToWindow ();
	}
	
	private native void n_onAttachedToWindow ();
	
	
	@Override
	public void onDetachedFromWindow ()
	{
		n_onDetachedFromWindow ();
	}
	
	private native void n_onDetachedFromWindow ();
	
	
	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		n_onLayout (changed, left, top, right, bottom);
	}
	
	private native void n_onLayout (boolean changed, int left, int top, int right, int bottom);
	
	
	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		// Without super.onMeasure the children are not measured by FrameLayout; the native side
		// must measure them and call setMeasuredDimension.
		n_onMeasure (widthMeasureSpec, heightMeasureSpec);
	}
	
	private native void n_onMeasure (int widthMeasureSpec, int heightMeasureSpec);
	
	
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
