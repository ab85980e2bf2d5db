package belvirix.allformatvplayerapps;

/**
 * Plain mutable statics shared across the process. appLink and appName start empty.
 */
public class AppConstants2 {

    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String appLink="";
    public static String appName="";
    public static boolean adsEnabled=true;


}
