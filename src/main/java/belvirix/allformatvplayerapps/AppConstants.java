/*
 * Holds process-wide mutable statics: three promoted-app string lists, an extra list, ad
 * identifiers, a developer page link, banner fields and an ads switch.
 */
package belvirix.allformatvplayerapps;

import java.util.ArrayList;

public class AppConstants {

    /**
     * appIcons, appPackages and appNames are read at one shared index by AppListAdapter, so all
     * three must stay the same length and order.
     */
    public static ArrayList<String> appIcons = new ArrayList<String>();
    public static ArrayList<String> appPackages = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> extraList = new ArrayList<String>();
    /**
     * The three ad strings are volatile, so a write on one thread is seen by later reads on any
     * other.
     */
    public static volatile String adAppId = "YOUR_ADMOB_APP_ID";
    public static volatile String adUnitFirst = "ca-app-pub-3940256099942544/2247696110";
    public static volatile String adUnitSecond = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Plain mutable statics shared across the process. bannerPackageName and bannerUrl start empty.
     */
    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String bannerPackageName="";
    public static String bannerUrl="";
    public static boolean adsEnabled=true;
}
