package dallavio;

import strings.StringLookup;

/**
 * Video renderer peer that also listens for texture and surface events. Every callback is passed
 * straight to managed code.
 */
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
		// Registers the callback methods with the runtime once, when the class loads.
		mono.android.Runtime.register (StringLookup.lookup (8945), CustomVideoRenderer.class, methods);
	}


	public CustomVideoRenderer (android.content.Context p0)
	{
		super (p0);
		if (CustomVideoRenderer.class == CustomVideoRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (8946), StringLookup.lookup (8947), this, new java.lang.Object[] { p0 });
	}


	public CustomVideoRenderer (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		if (CustomVideoRenderer.class == CustomVideoRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (8948), StringLookup.lookup (8949), this, new java.lang.Object[] { p0, p1 });
	}


	public CustomVideoRenderer (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		if (CustomVideoRenderer.class == CustomVideoRenderer.class)
			mono.android.TypeManager.Activate (StringLookup.lookup (8950), StringLookup.lookup (8951), this, new java.lang.Object[] { p0, p1, p2 });
	}


	/**
	 * p1 and p2 are the new texture's width and height in pixels.
	 */
	@Override
	public void onSurfaceTextureAvailable (android.graphics.SurfaceTexture p0, int p1, int p2)
	{
		n_onSurfaceTextureAvailable (p0, p1, p2);
	}

	private native void n_onSurfaceTextureAvailable (android.graphics.SurfaceTexture p0, int p1, int p2);


	/**
	 * The managed result is returned unchanged. True lets the system release the texture and stop
	 * callbacks, while false leaves releasing it to the listener.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed (android.graphics.SurfaceTexture p0)
	{
		return n_onSurfaceTextureDestroyed (p0);
	}

	private native boolean n_onSurfaceTextureDestroyed (android.graphics.SurfaceTexture p0);


	/**
	 * p1 and p2 carry the new width and height in pixels.
	 */
	@Override
	public void onSurfaceTextureSizeChanged (android.graphics.SurfaceTexture p0, int p1, int p2)
	{
		n_onSurfaceTextureSizeChanged (p0, p1, p2);
	}

	private native void n_onSurfaceTextureSizeChanged (android.graphics.SurfaceTexture p0, int p1, int p2);


	@Override
	public void onSurfaceTextureUpdated (android.graphics.SurfaceTexture p0)
	{
		n_onSurfaceTextureUpdated (p0);
	}

	private native void n_onSurfaceTextureUpdated (android.graphics.SurfaceTexture p0);


	/**
	 * p1 is the pixel format, and p2 and p3 are width and height.
	 */
	@Override
	public void surfaceChanged (android.view.SurfaceHolder p0, int p1, int p2, int p3)
	{
		n_surfaceChanged (p0, p1, p2, p3);
	}

	private native void n_surfaceChanged (android.view.SurfaceHolder p0, int p1, int p2, int p3);


	@Override
	public void surfaceCreated (android.view.SurfaceHolder p0)
	{
		n_surfaceCreated (p0);
	}

	private native void n_surfaceCreated (android.view.SurfaceHolder p0);


	/**
	 * Once this returns, the surface must no longer be drawn to. Any managed cleanup has to finish
	 * before then.
	 */
	@Override
	public void surfaceDestroyed (android.view.SurfaceHolder p0)
	{
		n_surfaceDestroyed (p0);
	}

	private native void n_surfaceDestroyed (android.view.SurfaceHolder p0);

	/**
	 * Holds references for the runtime and is allocated on first add.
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
