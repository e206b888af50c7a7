// Stand-in for the Android support library's Fragment, which Maven Central does not serve: Glide 3.7.0 names it.
package android.support.v4.app;

public class Fragment {
}
