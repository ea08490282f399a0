import org.seldenia.util.resource.PropertyManagerHelper;
import org.seldenia.util.resource.impl.PropertyManagerHelperImpl;

/**
 * Reads the "app" property set through PropertyManagerHelperImpl. Run from this folder, it is
 * found in the working directory; -Dlocal.environment=dev picks app.properties.dev.
 */
public class Example {
	public static void main(String[] args) {
		PropertyManagerHelper helper = new PropertyManagerHelperImpl("app");
		System.out.println("greeting = " + helper.getProperty("greeting"));
		System.out.println("log.level = " + helper.getProperty("log.level"));
		System.out.println("timeout = " + helper.getProperty("timeout", "30 (default)"));
		System.out.println("keys = " + helper.keySet());
	}
}
