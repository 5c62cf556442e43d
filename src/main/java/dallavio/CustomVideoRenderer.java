/*
 * Java peer of a view renderer that listens to both TextureView and SurfaceHolder surfaces and
 * forwards every callback to native code. The static block registers the class with the Mono
 * runtime, and the constructors activate the managed object. Each of the seven surface callbacks
 * passes its arguments unchanged to a private native method, and a reference list keeps
 * runtime-supplied objects reachable. The framework calls these in lifecycle order: available or
 * created first, then size changes and updates, then destroyed.
 */
package dallavio;

import strings.StringLookup;

public class CustomVideoRenderer
	extends crc643f46942d9dd1fff9.ViewRenderer_2
	implements
		mono.android.IGCUserPeer,
		android.view.TextureView.SurfaceTextureListener,
		android.view.SurfaceHolder.Callback
{
	public static final String __md_methods = null;
	static {
		StringLookup.initClass (CustomVideoRenderer.class, 562);
		String methods = StringLookup.lookup (8944);
		mono.android.Runtime.register (StringLookup.lookup (8945), CustomVideoRenderer.class, methods);
	}


	public CustomVideoRenderer (android.content.Context context)
	{
		super (context);
		if (CustomVideoRenderer.class == CustomVideoRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (8946), StringLookup.lookup (8947), this, new java.lang.Object[] { context });
	}


	public CustomVideoRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CustomVideoRenderer.class == CustomVideoRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (8948), StringLookup.lookup (8949), this, new java.lang.Object[] { context, attrs });
	}


	public CustomVideoRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (CustomVideoRenderer.class == CustomVideoRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (8950), StringLookup.lookup (8951), this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	/**
	 * width and height are the new texture's size in pixels.
	 */
	@Override
	public void onSurfaceTextureAvailable (android.graphics.SurfaceTexture surface, int width, int height)
	{
		// Forwards the surface and its size to native code without any checks in Java.
		n_onSurfaceTextureAvailable (surface, width, height);
	}

	private native void n_onSurfaceTextureAvailable (android.graphics.SurfaceTexture surface, int width, int height);


	@Override
	public boolean onSurfaceTextureDestroyed (android.graphics.SurfaceTexture surface)
	{
		// The native result goes back to the TextureView: true lets the view release the texture,
		// while false leaves releasing it to whoever kept it.
		return n_onSurfaceTextureDestroyed (surface);
	}

	private native boolean n_onSurfaceTextureDestroyed (android.graphics.SurfaceTexture surface);


	/**
	 * width and height carry the new size in pixels.
	 */
	@Override
	public void onSurfaceTextureSizeChanged (android.graphics.SurfaceTexture surface, int width, int height)
	{
		n_onSurfaceTextureSizeChanged (surface, width, height);
	}

	private native void n_onSurfaceTextureSizeChanged (android.graphics.SurfaceTexture surface, int width, int height);


	@Override
	public void onSurfaceTextureUpdated (android.graphics.SurfaceTexture surface)
	{
		// Called after each update of the texture's image, and forwards only the texture.
		n_onSurfaceTextureUpdated (surface);
	}

	private native void n_onSurfaceTextureUpdated (android.graphics.SurfaceTexture surface);


	/**
	 * format is the pixel format, and width and height are the new size.
	 */
	@Override
	public void surfaceChanged (android.view.SurfaceHolder holder, int format, int width, int height)
	{
		// Follows surfaceCreated and may repeat whenever the format or size changes.
		n_surfaceChanged (holder, format, width, height);
	}

	private native void n_surfaceChanged (android.view.SurfaceHolder holder, int format, int width, int height);


	@Override
	public void surfaceCreated (android.view.SurfaceHolder holder)
	{
		n_surfaceCreated (holder);
	}

	private native void n_surfaceCreated (android.view.SurfaceHolder holder);


	@Override
	public void surfaceDestroyed (android.view.SurfaceHolder holder)
	{
		// Last of the holder callbacks; the surface should not be drawn to once this returns.
		n_surfaceDestroyed (holder);
	}

	private native void n_surfaceDestroyed (android.view.SurfaceHolder holder);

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
