package calvelin;

/**
 * The app's Application, declared in the manifest: the start that hands the application to the
 * toolkit.
 */
public class MainApplication
	extends android.app.Application
{
	@Override
	public void onCreate ()
	{
		super.onCreate ();
		com.instabug.library.Instabug.init (this);
	}
}
