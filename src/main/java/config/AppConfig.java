package config;

/**
 * The app's settings, one static field each. These are the built-in values; SplashActivity
 * overwrites the ad settings from the remote "Ads" JSON when remoteConfigEnabled is "1".
 */
public class AppConfig {

    // "1" loads the ad settings from the server at start
    public static String remoteConfigEnabled = "0";
    // "1" reads the wallpaper lists from the server when a network is up
    public static String remoteMode = "0";
    // "1" sorts by id, highest first; "2" shuffles the bundled list
    public static String sortOrder = "1";

    // Networks: ADMOB, GOOGLE-ADS, APPLOVIN-D(-NB), APPLOVIN-M(-NB), STARTAPP, MOPUB, IRON, UNITY,
    // ALIEN-V, ALIEN-M, FACEBOOK
    public static String adNetwork = "ADMOB";
    public static String selectBackupAds = "FACEBOOK";
    public static String mainAdsBanner = "main-banner-id";
    public static String mainInterstitialId = "main-interstitial-id";
    public static String mainAdsNatives = "main-native-id";
    public static String backupAdsBanner = "backup-banner-id";
    public static String backupInterstitialId = "backup-interstitial-id";
    public static String backupAdsNatives = "backup-native-id";
    public static String initializeSdk = "main-init-id";
    public static String initializeSdkBackupAds = "backup-init-id";
    public static String admobKeyword1 = "wallpaper";
    public static String admobKeyword2 = "islamic";
    public static String admobKeyword3 = "parallax";
    public static String admobKeyword4 = "3d";
    public static String admobKeyword5 = "live";
    // "1" shows banners, anything else native ads
    public static String switchBannerNativesAds = "1";
    // "1" puts native ad cells in the lists, one after every adItemInterval items
    public static String adsMode = "1";
    public static int adItemInterval = 4;
    public static int adInterval = 3;
    public static String switchOpenAds = "0";
    public static String openAdsAdmob = "open-ad-id";
    public static String openAdsAlien = "open-ad-alien-id";

    // "1" sends the user to linkRedirect
    public static String statusApp = "0";
    public static String linkRedirect = "https://play.google.com/store/apps/details?id=com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper";

    // "2" shows dialogMessage around the storage permission
    public static String dialogMode = "2";
    public static String dialogMessage = "Wallpapers are saved in your Downloads folder.";

    public static boolean piracyCheckEnabled = true;
    public static String piracyCheckerKey = "";
}
