/*
 * Static wrapper around the one SharedPreferences instance passed to Init, which must run before
 * any getter or setter. String getters return "" for absent keys. Arrays are stored as a size key
 * plus one key per element, formed by appending the index. Every setter commits synchronously
 * before returning.
 */
package com.garnolia.solitaire.lib;

import android.content.SharedPreferences;

public class Prefs {
  public static final String TAG = "Solitaire";
  private static final String GAME_VERSION_INFO_KEY = "GameVersionInfo";
  private static final String GAME_VERSION_INFO_SIZE_KEY = "GameVersionInfoSize";
  private static final String OS_VERSION_INFO_KEY = "OSVersionInfo";
  private static final String OS_VERSION_INFO_SIZE_KEY = "OSVersionInfoSize";
  private static final String RATING_REQUEST_DATE_KEY = "RatingRequestDate";
  private static final String LAST_GAME_VERSION_LAUNCHED_KEY = "LastVersionLaunched";
  private static final String LAST_OS_VERSION_LAUNCHED_KEY = "LastOSVersionLaunched";
  private static final String RECENT_AD_NETWORKS_KEY = "RecentAdNetworks";
  private static final String RECENT_AD_NETWORKS_SIZE_KEY = "RecentAdNetworksSize";
  private static final String BRAD_PARAMS_FETCH_DATE_KEY = "BradParamsFetchDate";
  private static SharedPreferences prefs = null;

  /**
   * The field is assigned before the null check, so a null argument leaves prefs null and then
   * throws.
   */
  public static void Init(SharedPreferences prefs) {
    Prefs.prefs = prefs;
    if (Prefs.prefs == null) {
      throw new RuntimeException("Prefs.java: SharedPreferences in Init is null");
    }
  }

  public static String GetLastGameVersionLaunched() {
    return Prefs.prefs.getString(Prefs.LAST_GAME_VERSION_LAUNCHED_KEY, "");
  }

  public static void SetLastGameVersionLaunched(String lastGameVersion) {
    SharedPreferences.Editor editor = Prefs.prefs.edit();
    editor.putString(Prefs.LAST_GAME_VERSION_LAUNCHED_KEY, lastGameVersion);
    // commit writes to storage before returning and yields a success flag.
    editor.commit();
  }

  public static String GetLastOSVersionLaunched() {
    return Prefs.prefs.getString(Prefs.LAST_OS_VERSION_LAUNCHED_KEY, "");
  }

  public static void SetLastOSVersionLaunched(String lastOSVersion) {
    SharedPreferences.Editor editor = Prefs.prefs.edit();
    editor.putString(Prefs.LAST_OS_VERSION_LAUNCHED_KEY, lastOSVersion);
    editor.commit();
  }

  public static String[] GetGameVersionInfo() {
    // The stored size bounds the read: a size of 3 reads GameVersionInfo0 through
    // GameVersionInfo2, a missing element comes back null, and no size key gives an empty array.
    int size = Prefs.prefs.getInt(Prefs.GAME_VERSION_INFO_SIZE_KEY, 0);
    String[] gameVersionInfo = new String[size];
    for (int i = 0; i < size; i++) gameVersionInfo[i] = Prefs.prefs.getString(Prefs.GAME_VERSION_INFO_KEY + i, null);
    return gameVersionInfo;
  }

  public static void SetGameVersionInfo(String[] gameVersionInfo) {
    SharedPreferences.Editor editor = Prefs.prefs.edit();
    // Saving a shorter array leaves the old higher-index keys in storage, but the new size stops
    // getters from reading them.
    editor.putInt(Prefs.GAME_VERSION_INFO_SIZE_KEY, gameVersionInfo.length);
    // A null element is stored as a removal of that key, so it reads back as null.
    for (int i = 0; i < gameVersionInfo.length; i++) editor.putString(Prefs.GAME_VERSION_INFO_KEY + i, gameVersionInfo[i]);
    editor.commit();
  }

  public static String[] GetOSVersionInfo() {
    // Same size-plus-index scheme, using the OSVersionInfo keys.
    int size = Prefs.prefs.getInt(Prefs.OS_VERSION_INFO_SIZE_KEY, 0);
    String[] osVersionInfo = new String[size];
    for (int i = 0; i < size; i++) osVersionInfo[i] = Prefs.prefs.getString(Prefs.OS_VERSION_INFO_KEY + i, null);
    return osVersionInfo;
  }

  public static void SetOSVersionInfo(String[] osVersionInfo) {
    SharedPreferences.Editor editor = Prefs.prefs.edit();
    // Leftover higher-index keys behave as in SetGameVersionInfo.
    editor.putInt(Prefs.OS_VERSION_INFO_SIZE_KEY, osVersionInfo.length);
    for (int i = 0; i < osVersionInfo.length; i++) editor.putString(Prefs.OS_VERSION_INFO_KEY + i, osVersionInfo[i]);
    editor.commit();
  }

  public static String GetRatingRequestDate() {
    return Prefs.prefs.getString(Prefs.RATING_REQUEST_DATE_KEY, "");
  }

  public static void SetRatingRequestDate(String ratingRequestDate) {
    SharedPreferences.Editor editor = Prefs.prefs.edit();
    editor.putString(Prefs.RATING_REQUEST_DATE_KEY, ratingRequestDate);
    editor.commit();
  }

  public static String[] GetRecentAdNetworks() {
    // Same scheme, using the RecentAdNetworks keys; absent data gives an empty array.
    int size = Prefs.prefs.getInt(Prefs.RECENT_AD_NETWORKS_SIZE_KEY, 0);
    String[] recentNetworks = new String[size];
    for (int i = 0; i < size; i++) recentNetworks[i] = Prefs.prefs.getString(Prefs.RECENT_AD_NETWORKS_KEY + i, null);
    return recentNetworks;
  }

  public static void SetRecentAdNetworks(String[] recentAdNetworkInfo) {
    SharedPreferences.Editor editor = Prefs.prefs.edit();
    // The size is written first, and all keys go into one editor, so a single commit stores the
    // whole array.
    editor.putInt(Prefs.RECENT_AD_NETWORKS_SIZE_KEY, recentAdNetworkInfo.length);
    for (int i = 0; i < recentAdNetworkInfo.length; i++) editor.putString(Prefs.RECENT_AD_NETWORKS_KEY + i, recentAdNetworkInfo[i]);
    editor.commit();
  }

  public static String GetBradParamsFetchDate() {
    return Prefs.prefs.getString(BRAD_PARAMS_FETCH_DATE_KEY, "");
  }

  public static void SetBradParamsFetchDate(String bradParamsFetchDate) {
    SharedPreferences.Editor editor = Prefs.prefs.edit();
    editor.putString(Prefs.BRAD_PARAMS_FETCH_DATE_KEY, bradParamsFetchDate);
    editor.commit();
  }
  
  /**
   * Arbitrary key with "" as the default, so a stored empty string and an absent key look the
   * same; getValueIsSet tells them apart.
   */
  public static String loadString(String key) {
    return Prefs.prefs.getString(key, "");
  }
  
  public static void saveString(String key, String value) {
    SharedPreferences.Editor editor = Prefs.prefs.edit();
    editor.putString(key, value);
    editor.commit();
  }
  
  /**
   * True whenever the key exists, whatever its value or type.
   */
  public static boolean getValueIsSet(String key) {
    return Prefs.prefs.contains(key);
  }
}
