/*
 * Keeps on-device lists of promoted apps and their icons in step with a remote ad server; it runs
 * as a background thread whose run method calls loadAds. loadAds reads four JSON text files from
 * local storage: the chosen app numbers, the full app catalogue, the main ads and the exit ads.
 * When the network is up, it also fetches the server's catalogue and its selected app numbers. A
 * newer server catalogue replaces the stored one, and the server's comma-separated app numbers
 * drive mergeAds, which updates, extends, trims or rebuilds the main and exit lists through fillAd
 * and downloadImage. Changes are tracked in three changed flags and written back by separate save
 * threads, while the two snapshot lists hold pre-merge values that fillAd compares against.
 */
package app.ads;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Environment;

import app.ads.model.AdAppInfo;
import app.ads.model.AppNumbers;
import app.consent.AdListener;
import app.files.ImageFiles;
import app.keyboard.themes.ThemeCatalog;
import app.main.MainAdListener;
import network.NetworkUtils;
import runnables.DialogDismissRunnable;
import util.AndroidVersionChecker;
import net.UrlRewriter;

import com.velradex.fancy.keyboard.stylish.photo.activities.AdsJsonSaveTask;
import com.velradex.fancy.keyboard.stylish.photo.activities.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Thread so that run executes loadAds off the caller's thread. The public flags, snapshots
 * and imageExtension are per-instance state shared by every method here, and this instance is
 * handed to each save task it starts.
 */
public final class AdLoader extends Thread {
    /**
     * Nine market-scheme links, the same count as appTitles. A market link opens the Play Store
     * app directly rather than a browser page.
     */
    public static final String[] storeLinks = {
            "market://details?id=com.example.funny_photo_editor",
            "market://details?id=com.example.romantic.photo.frames",
            "market://details?id=com.example.voicediary",
            "market://details?id=com.example.videoeditor",
            "market://details?id=com.example.backgroundchanger.eraser",
            "market://details?id=com.example.diary",
            "market://details?id=com.example.love_photo_frames_hd",
            "market://details?id=com.example.waterfall.photoframes2",
            "market://details?id=com.example.pic.frames.collage"};
    /**
     * Nine display titles, listed in the same order as the store links above.
     */
    public static final String[] appTitles = new String[]{"Funny Photo Editor", "Romantic Love Photo Frames", "Voice Diary", "Vid Edit", "Background Changer", "Diary", "Love Photo Frames HD", "Waterfall Photo Frames 2", "Pic Frames Collage"};

    /**
     * Suffix joined to each app number to form an icon file name. loadAds sets it before any
     * parsing, so a number such as 12 becomes 12.png and matches the icon names stored in the
     * catalogue.
     */
    public String imageExtension;
    public Context context;
    /**
     * Passed to notifyListener after each save task is started. It may be null: startMainAdsTask
     * checks for that itself, and notifyListener tolerates it.
     */
    public AdListener listener;

    /**
     * Fixed once in the constructor. The four script paths name the stored JSON files, and appsDir
     * ends with a slash so downloadImage can append a bare file name.
     */
    public final String numbersPath, mainAdsPath, exitAdsPath, allAppsPath, appsDir;

    /**
     * Set by mergeAds or fillAd when a list or the number string differs from what was stored.
     * Nothing in this class sets them back to false, so a second loadAds on the same instance
     * starts with whatever the first one left.
     */
    public boolean
            mainAdsChanged = false,
            exitAdsChanged = false,
            numbersChanged = false;

    /**
     * Copies of the stored exit and main ads, taken before the merge overwrites them. Both are
     * filled only inside mergeAds and cleared at its end.
     */
    public final ArrayList<AdAppInfo> exitAdsSnapshot = new ArrayList<>();
    public final ArrayList<AdAppInfo> mainAdsSnapshot = new ArrayList<>();

    /**
     * Gate checked by run and at several steps inside loadAds, so clearing it while loadAds is
     * running skips the reads, parses, fetches and saves that come after that point.
     */
    public boolean enabled = true;

    /**
     * Only records the context and listener and fixes the storage paths; no file or network work
     * happens until run or loadAds is called.
     */
    public AdLoader(Context context, AdListener adListener) {
        this.context = context;
        listener = adListener;
        
        // Picks the storage root once: ThemeCatalog.getStoragePath when isModernAndroid accepts
        // the device, otherwise the shared external storage directory. In both cases all five
        // paths sit under the same .Studio folder.
        if(AndroidVersionChecker.isModernAndroid()){
            numbersPath =   ThemeCatalog.getStoragePath(this.context) + "/.Studio/scripts/vs_appsnumbers.txt";
            mainAdsPath =  ThemeCatalog.getStoragePath(this.context) + "/.Studio/scripts/vs_mainAds.txt";
            exitAdsPath = ThemeCatalog.getStoragePath(this.context) + "/.Studio/scripts/vs_exitAds.txt";
            allAppsPath = ThemeCatalog.getStoragePath(this.context) + "/.Studio/scripts/vs_allapps.txt";
            appsDir = ThemeCatalog.getStoragePath(this.context) + "/.Studio/apps/";
        }else{
            numbersPath = Environment.getExternalStorageDirectory() + "/.Studio/scripts/vs_appsnumbers.txt";
            mainAdsPath = Environment.getExternalStorageDirectory() + "/.Studio/scripts/vs_mainAds.txt";
            exitAdsPath = Environment.getExternalStorageDirectory() + "/.Studio/scripts/vs_exitAds.txt";
            allAppsPath = Environment.getExternalStorageDirectory() + "/.Studio/scripts/vs_allapps.txt";
            appsDir = Environment.getExternalStorageDirectory() + "/.Studio/apps/";

        }

    }


    /**
     * Reads and parses the stored state first, then, if online, fetches the server catalogue and
     * app numbers and hands everything to mergeAds. Both the outer and the inner try only print
     * exceptions, so a failure anywhere ends the pass quietly and leaves the files as they were.
     */
    public final void loadAds(final Context context) {
        try {
            String numbersContent = null;
            String allAppsContent = null;
            String mainAdsContent = null;
            String exitAdsContent = null;
            // When disabled, every read is skipped and the contents stay null; the parse guards
            // below treat that the same as a missing file.
            if (enabled) {
                numbersContent = readNumbersFile();
                allAppsContent = readAllAppsFile();
                mainAdsContent = readAdsFile(1);
                exitAdsContent = readAdsFile(0);
            }
            AppNumbers mainAppNumbers = null,
                    exitAppNumbers = null;

            ArrayList<AdAppInfo> mainAdsFromStorage = new ArrayList<>();
            ArrayList<AdAppInfo> exitAdsFromStorage = new ArrayList<>();
            ArrayList<AdAppInfo> allAppsFromStorage = new ArrayList<>();

            // Zero stands for having no stored catalogue, so any server catalogue with a positive
            // version replaces it below.
            int currentVersionNumber = 0;
            imageExtension = ".png"; // by default it is .png

            //parse app numbers
            if (numbersContent != null && numbersContent.length() > 0 && enabled) {
                exitAppNumbers = parseAppNumbers(numbersContent, 0);
                mainAppNumbers = parseAppNumbers(numbersContent, 1);
            }
            //parse all apps and their version number
            if (allAppsContent != null && allAppsContent.length() > 0 && enabled) {
                // Stored catalogue icons already carry their extension, so the fromPhone option
                // keeps app_icon_link as written.
                currentVersionNumber = parseVersionNumber(allAppsContent);
                allAppsFromStorage = parseAllAds(allAppsContent, "fromPhone");
            }
            //parse main ads
            if (mainAdsContent != null && mainAdsContent.length() > 0 && enabled) {
                // parseAds returns null when a stored entry lacks its local icon path. That null
                // list then makes mergeAds rebuild the main list from scratch.
                mainAdsFromStorage = parseAds(mainAdsContent, 1);
            }
            //parse exit ads
            if (exitAdsContent != null && exitAdsContent.length() > 0 && enabled) {
                exitAdsFromStorage = parseAds(exitAdsContent, 0);
            }

            // Without a network, the parsed stored data is simply dropped; nothing is saved or
            // merged.
            if (NetworkUtils.isNetworkAvailable(context)) {
                //download all apps and the selected app numbers
                try {
                    String allAppsContentFromServer = null;
                    String appNumbersContentFromServer = null;
                    if (enabled) {
                        // Each fetch returns an empty string on an I/O failure, which the length
                        // checks below treat as no data.
                        allAppsContentFromServer = fetchAllAppsText();
                        appNumbersContentFromServer = fetchSelectedAppsText();
                    }
                    AppNumbers mainAdAppNumbersFromServer = null,
                            exitAdAppNumbersFromServer = null;

                    //parse and save all apps

                    if (allAppsContentFromServer != null) {
                        if (allAppsContentFromServer.length() > 0) {
                            // Example: a stored version of 5 and a server version of 6 replace the
                            // list, while a server version of 5 or lower keeps the stored list. An
                            // unparsable server text yields 0 and never wins.
                            int latestVersionNumber = parseVersionNumber(allAppsContentFromServer);
                            //compare content parsed from server with content from storage
                            if (latestVersionNumber > currentVersionNumber) {
                                // The clear empties the old stored list object, and then the
                                // variable is pointed at the freshly parsed server list.
                                allAppsFromStorage.clear();
                                allAppsFromStorage = parseAllAds(allAppsContentFromServer, "fromServer");
                                if (enabled && allAppsFromStorage.size() > 0) {
                                    // The catalogue is saved on its own thread together with the
                                    // new version number. The same list object is also passed to
                                    // mergeAds below.
                                    Thread savePreLoadedDataTask = new Thread(new AdsSyncTask(this, allAppsFromStorage, latestVersionNumber));
                                    savePreLoadedDataTask.start();
                                }
                            }
                        }
                    }

                    //parse and save main num and exit num


                    if (appNumbersContentFromServer != null) {
                        if (appNumbersContentFromServer.length() > 0) {
                            // The server text holds both lists, so it is parsed twice with
                            // different choices: 0 for exit and 1 for main.
                            exitAdAppNumbersFromServer = parseServerAppNumbers(appNumbersContentFromServer, 0);
                            mainAdAppNumbersFromServer = parseServerAppNumbers(appNumbersContentFromServer, 1);

                            // Both server number strings must be non-empty before merging. If a
                            // key is absent, numbers keeps the initial value AppNumbers gives it,
                            // and any exception from these length checks lands in the catch below.
                            if (enabled && exitAdAppNumbersFromServer.numbers.length() > 0 && mainAdAppNumbersFromServer.numbers.length() > 0) {
                                mergeAds(allAppsFromStorage, exitAppNumbers, mainAppNumbers, exitAdAppNumbersFromServer, mainAdAppNumbersFromServer, exitAdsFromStorage, mainAdsFromStorage, context);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings one live ad entry, ad, in line with its catalogue entry, adFromList, for the icon
     * name appIcon. It downloads the icon only when the file is missing or the catalogue version
     * is newer than the snapshot version. choice 0 marks the exit list as changed and choice 1 the
     * main list.
     */
    public final void fillAd(AdAppInfo ad, AdAppInfo adFromList, String appIcon, Context context, int choice) {
        // appsDir already ends with a slash, so the resulting path holds a doubled separator,
        // which File treats as a single one.
        String iconFilePath = appsDir + "/" + appIcon;
        File iconFile = new File(iconFilePath);
        if (iconFile.exists()) {
            int version = 0;
            boolean foundInExitSnapshot = false;
            // The exit-ad snapshot is searched first, then the main-ad one. These copies are needed
            // because the live entries are overwritten while the merge runs.
            for (int k = 0; k < exitAdsSnapshot.size(); k++) {
                if (appIcon.equals(exitAdsSnapshot.get(k).appIcon)) {
                    version = exitAdsSnapshot.get(k).versionNumber;
                    foundInExitSnapshot = true;
                    break;
                }
            }
            // the saved copies of the other list are only searched when the first one has no match
            if (!foundInExitSnapshot) {
                for (int k = 0; k < mainAdsSnapshot.size(); k++) {
                    if (appIcon.equals(mainAdsSnapshot.get(k).appIcon)) {
                        version = mainAdsSnapshot.get(k).versionNumber;
                        break;
                    }
                }
            }
            // Example: the snapshot holds 12.png at version 3 and the catalogue says 4, so the
            // icon is downloaded again. If no snapshot entry matches, version stays 0 and only the
            // field comparison below runs, even when the catalogue version is higher.
            if (version != 0 && adFromList.versionNumber > version) {
                // The icon URL is a fixed base plus the icon file name. downloadImage returns the
                // saved absolute path, or null when offline or when the download fails, and that
                // value is stored as it is.
                String localPathToImage = "https://ads.example/pngs/" + appIcon;
                try {
                    localPathToImage = downloadImage(context, localPathToImage, appIcon);
                    ad.localIconPath = localPathToImage;
                    ad.appName = adFromList.appName;
                    ad.appIcon = appIcon;
                    ad.playStoreLink = adFromList.playStoreLink;
                    ad.versionNumber = adFromList.versionNumber;
                    if (choice == 0)
                        exitAdsChanged = true;
                    else if (choice == 1)
                        mainAdsChanged = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!(adFromList.playStoreLink.equals(ad.playStoreLink) && adFromList.appName.equals(ad.appName) && adFromList.appIcon.equals(ad.appIcon))) {
                ad.appName = adFromList.appName;
                // The icon is already on disk, so its path is resolved under appsDir instead of
                // being downloaded again.
                ad.localIconPath = ImageFiles.resolvePath(appsDir, appIcon);
                ad.appIcon = appIcon;
                ad.playStoreLink = adFromList.playStoreLink;
                ad.versionNumber = adFromList.versionNumber;
                if (choice == 0)
                    exitAdsChanged = true;
                else if (choice == 1)
                    mainAdsChanged = true;
            }
        } else {
            // With no icon file on disk, the icon is always downloaded, whatever the versions are.
            String localPathToImage = "https://ads.example/pngs/" + appIcon;
            try {
                localPathToImage = downloadImage(context, localPathToImage, appIcon);
                ad.localIconPath = localPathToImage;
                ad.appName = adFromList.appName;
                ad.appIcon = appIcon;
                ad.playStoreLink = adFromList.playStoreLink;
                ad.versionNumber = adFromList.versionNumber;
                if (choice == 0)
                    exitAdsChanged = true;
                else if (choice == 1)
                    mainAdsChanged = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used when the server lists more numbers than the phone. Each position i up to the server
     * count reuses the stored entry at i, or appends a new one when the stored list is shorter,
     * and then fills it. Example: three stored ads and five numbers refill positions 0 to 2 and
     * append entries at 3 and 4. The list passed in is changed in place and returned.
     */
    public final ArrayList<AdAppInfo> addMissingAds(ArrayList<AdAppInfo> allAppsFromStorage, ArrayList<String> appNumbers, ArrayList<AdAppInfo> exitAdsFromStorage, ArrayList<AdAppInfo> mainAdsFromStorage, Context context, int choice) {
        int index;
        for (int i = 0; i < appNumbers.size(); ++i) {
            AdAppInfo ad;
            if (choice == 0) {
                if (i >= exitAdsFromStorage.size()) {
                    ad = new AdAppInfo();
                    exitAdsFromStorage.add(ad);
                } else {
                    ad = exitAdsFromStorage.get(i);
                }
            } else {
                if (i >= mainAdsFromStorage.size()) {
                    ad = new AdAppInfo();
                    mainAdsFromStorage.add(ad);
                } else {
                    ad = mainAdsFromStorage.get(i);
                }
            }
            // Icon names are built from the number plus imageExtension, for example 7 becoming
            // 7.png, matching the catalogue icons parsed with fromServer.
            String appIcon = appNumbers.get(i) + imageExtension;
            // If the number is not in the catalogue, index 0 is used, so the entry takes the first
            // app's name and link while its icon name still comes from the number. An empty
            // catalogue makes get(0) throw, which the caller's catch absorbs.
            index = indexOfApp(appIcon, allAppsFromStorage);
            AdAppInfo adFromList = allAppsFromStorage.get(index);
            fillAd(ad, adFromList, appIcon, context, choice);
        }
        if (choice == 0)
            return exitAdsFromStorage;
        else
            return mainAdsFromStorage;
    }

    /**
     * Used when the server lists fewer numbers than the phone. Positions below the server count
     * are refilled through fillAd, and every stored entry past that count is removed, so the list
     * ends with exactly as many entries as appNumbers. The list is changed in place and returned.
     */
    public final ArrayList<AdAppInfo> trimAds(ArrayList<AdAppInfo> allAppsFromStorage, ArrayList<String> appNumbers, ArrayList<AdAppInfo> exitAdsFromStorage, ArrayList<AdAppInfo> mainAdsFromStorage, Context context, int choice) {
        int index;
        if (choice == 0) {
            for (int i = 0; i < exitAdsFromStorage.size(); ++i) {
                if (i < appNumbers.size()) {
                    AdAppInfo ad = exitAdsFromStorage.get(i);
                    String appIcon = appNumbers.get(i) + imageExtension;
                    index = indexOfApp(appIcon, allAppsFromStorage);
                    AdAppInfo adFromList = allAppsFromStorage.get(index);
                    fillAd(ad, adFromList, appIcon, context, choice);
                } else {
                    // Stepping i back after a removal keeps the loop on the element that slid into
                    // that slot. Example: five stored entries and three numbers remove at i = 3
                    // twice, and the loop ends at size 3.
                    exitAdsFromStorage.remove(i);
                    --i;
                }
            }
        } else {
            for (int i = 0; i < mainAdsFromStorage.size(); ++i) {
                if (i < appNumbers.size()) {
                    AdAppInfo ad = mainAdsFromStorage.get(i);
                    String appIcon = appNumbers.get(i) + imageExtension;
                    index = indexOfApp(appIcon, allAppsFromStorage);
                    AdAppInfo adFromList = allAppsFromStorage.get(index);
                    fillAd(ad, adFromList, appIcon, context, choice);
                } else {
                    mainAdsFromStorage.remove(i);
                    --i;
                }
            }
        }
        if (choice == 0)
            return exitAdsFromStorage;
        else
            return mainAdsFromStorage;
    }

    /**
     * Refills the entries position by position for every server number. It needs the stored list
     * to hold at least as many entries as appNumbers; a shorter list makes get throw, mergeAds'
     * catch absorbs it, and later positions stay untouched.
     */
    public final ArrayList<AdAppInfo> updateAds(ArrayList<AdAppInfo> allAppsFromStorage, ArrayList<String> appNumbers, ArrayList<AdAppInfo> exitAdsFromStorage, ArrayList<AdAppInfo> mainAdsFromStorage, Context context, int choice) {
        int index;
        for (int i = 0; i < appNumbers.size(); ++i) {
            AdAppInfo ad;
            if (choice == 0)
                ad = exitAdsFromStorage.get(i);
            else
                ad = mainAdsFromStorage.get(i);
            String appIcon = appNumbers.get(i) + imageExtension;
            index = indexOfApp(appIcon, allAppsFromStorage);
            AdAppInfo adFromList = allAppsFromStorage.get(index);
            fillAd(ad, adFromList, appIcon, context, choice);
        }
        if (choice == 0)
            return exitAdsFromStorage;
        else
            return mainAdsFromStorage;
    }

    //merge the ads from storage with the app numbers received from server
    public final void mergeAds(ArrayList<AdAppInfo> allAppsFromStorage, AppNumbers exitAppNumbers, AppNumbers mainAppNumbers, AppNumbers exitAdAppNumbersFromServer, AppNumbers mainAdAppNumbersFromServer,
                          ArrayList<AdAppInfo> exitAdsFromStorage, ArrayList<AdAppInfo> mainAdsFromStorage, Context context) {
        // The update path needs both stored number strings and two non-empty stored lists. Any
        // missing piece falls through to the rebuild branch below, whose condition is the exact
        // negation of this one.
        if (exitAppNumbers != null && mainAppNumbers != null && exitAdsFromStorage != null && exitAdsFromStorage.size() > 0 && mainAdsFromStorage != null && mainAdsFromStorage.size() > 0) {

            //snapshot the stored main ads
            for (AdAppInfo ad : mainAdsFromStorage) {
                // Copies are made field by field so that later fillAd writes on the live entries
                // leave the snapshot values, especially versionNumber, unchanged.
                AdAppInfo adCopy = new AdAppInfo();
                adCopy.appName = ad.appName;
                adCopy.appIcon = ad.appIcon;
                adCopy.playStoreLink = ad.playStoreLink;
                adCopy.localIconPath = ad.localIconPath;
                adCopy.versionNumber = ad.versionNumber;
                mainAdsSnapshot.add(adCopy);
            }

            //snapshot the stored exit ads
            for (AdAppInfo ad : exitAdsFromStorage) {
                AdAppInfo adCopy = new AdAppInfo();
                adCopy.appName = ad.appName;
                adCopy.appIcon = ad.appIcon;
                adCopy.playStoreLink = ad.playStoreLink;
                adCopy.localIconPath = ad.localIconPath;
                adCopy.versionNumber = ad.versionNumber;
                exitAdsSnapshot.add(adCopy);
            }

            //MAIN ADS
            if (!mainAppNumbers.numbers.equals(mainAdAppNumbersFromServer.numbers)) {
                // there is a difference in app numbers
                try {
                    // Any change in the number string forces the main list and the numbers to be
                    // saved, even when every entry turns out the same.
                    numbersChanged = true;
                    mainAdsChanged = true;
                    String appNumbersFromServer = mainAdAppNumbersFromServer.numbers;
                    // The string is split on commas, so 3,7,12 gives the three numbers 3, 7 and
                    // 12, and an empty string gives one empty element.
                    ArrayList<String> appNumbersFromServerList = new ArrayList<String>(Arrays.asList(appNumbersFromServer.split(",")));
                    String appNumbersFromPhone = mainAppNumbers.numbers;
                    ArrayList<String> appNumbersFromPhoneList = new ArrayList<String>(Arrays.asList(appNumbersFromPhone.split(",")));
                    // The branch is chosen by count. Example: phone 3,7 and server 3,7,12 go to
                    // addMissingAds; phone 3,7,12 and server 9,4 go to trimAds; phone 3,7 and
                    // server 9,4 go to updateAds.
                    if (appNumbersFromServerList.size() == appNumbersFromPhoneList.size()) {
                        //update existing ads
                        updateAds(allAppsFromStorage, appNumbersFromServerList, exitAdsFromStorage, mainAdsFromStorage, context, 1);
                    } else if (appNumbersFromServerList.size() > appNumbersFromPhoneList.size()) {
                        //add missing ads to current list
                        addMissingAds(allAppsFromStorage, appNumbersFromServerList, exitAdsFromStorage, mainAdsFromStorage, context, 1);
                    } else if (appNumbersFromServerList.size() < appNumbersFromPhoneList.size()) {
                        //trim ads
                        trimAds(allAppsFromStorage, appNumbersFromServerList, exitAdsFromStorage, mainAdsFromStorage, context, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // there is no difference
                try {
                    // The number strings match, so the server numbers are used only to walk the
                    // stored entries.
                    String mainAdAppNumbersFromServerStr = mainAdAppNumbersFromServer.numbers;
                    ArrayList<String> appNumbersFromServerList = new ArrayList<>(Arrays.asList(mainAdAppNumbersFromServerStr.split(",")));

                    // Even equal numbers go through updateAds, so newer catalogue versions and
                    // changed names or links are still picked up for each entry.
                    updateAds(allAppsFromStorage, appNumbersFromServerList, exitAdsFromStorage, mainAdsFromStorage, context, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // fillAd may also have set this flag during the calls above, so a save can follow even
            // when the numbers matched.
            if (mainAdsChanged) {
                startMainAdsTask(mainAdsFromStorage);
            }

            //EXIT ADS
            if (!exitAppNumbers.numbers.equals(exitAdAppNumbersFromServer.numbers)) {
                // there is a difference in app numbers
                try {
                    // The exit list is handled like the main list, with choice 0, which selects
                    // exitAdsFromStorage inside the helpers and the exit snapshot lookups in
                    // fillAd.
                    numbersChanged = true;
                    exitAdsChanged = true;
                    String appNumbersFromServer = exitAdAppNumbersFromServer.numbers;
                    ArrayList<String> appNumbersFromServerList = new ArrayList<String>(Arrays.asList(appNumbersFromServer.split(",")));
                    String appNumbersFromPhone = exitAppNumbers.numbers;
                    ArrayList<String> appNumbersFromPhoneList = new ArrayList<String>(Arrays.asList(appNumbersFromPhone.split(",")));
                    if (appNumbersFromServerList.size() == appNumbersFromPhoneList.size()) {
                        //update existing ads
                        updateAds(allAppsFromStorage, appNumbersFromServerList, exitAdsFromStorage, mainAdsFromStorage, context, 0);
                    } else if (appNumbersFromServerList.size() > appNumbersFromPhoneList.size()) {
                        //add missing ads to current list
                        addMissingAds(allAppsFromStorage, appNumbersFromServerList, exitAdsFromStorage, mainAdsFromStorage, context, 0);
                    } else if (appNumbersFromServerList.size() < appNumbersFromPhoneList.size()) {
                        //trim ads
                        trimAds(allAppsFromStorage, appNumbersFromServerList, exitAdsFromStorage, mainAdsFromStorage, context, 0);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // there is no difference
                try {
                    String exitAdAppNumbersFromServerStr = exitAdAppNumbersFromServer.numbers;
                    ArrayList<String> appNumbersFromServerList = new ArrayList<>(Arrays.asList(exitAdAppNumbersFromServerStr.split(",")));

                    updateAds(allAppsFromStorage, appNumbersFromServerList, exitAdsFromStorage, mainAdsFromStorage, context, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The exit list is saved through startExitAdsTask, which starts a different runnable
            // from the one the main list uses.
            if (exitAdsChanged) {
                startExitAdsTask(exitAdsFromStorage);
            }

            // The stored numbers file is rewritten on a separate thread from the server values,
            // which become the phone's baseline for the next comparison.
            if (numbersChanged) {
                Thread syncAppNumbersTask = new Thread(new NumbersSyncTask(this, exitAdAppNumbersFromServer, mainAdAppNumbersFromServer));
                syncAppNumbersTask.start();
            }

            // The snapshots are emptied so that a later mergeAds call on this instance does not
            // find stale versions in fillAd. The rebuild branch never fills them.
            exitAdsSnapshot.clear();
            mainAdsSnapshot.clear();
        } else if (exitAppNumbers == null || mainAppNumbers == null || exitAdsFromStorage == null || mainAdsFromStorage == null || exitAdsFromStorage.size() == 0 || mainAdsFromStorage.size() == 0) {
            // no stored app numbers or no stored ads
            try {
                // Everything is treated as changed, because the stored state is missing or
                // unusable.
                mainAdsChanged = true;
                exitAdsChanged = true;
                numbersChanged = true;
                // New lists created here are only seen by the save tasks below; the caller's
                // variables still refer to what it passed in.
                if (mainAdsFromStorage == null)
                    mainAdsFromStorage = new ArrayList<AdAppInfo>();
                if (exitAdsFromStorage == null)
                    exitAdsFromStorage = new ArrayList<AdAppInfo>();
                // Clearing discards any partial stored entries, so both lists are rebuilt only
                // from the server numbers.
                mainAdsFromStorage.clear();
                exitAdsFromStorage.clear();
                String serverNumbers = mainAdAppNumbersFromServer.numbers;
                ArrayList<String> mainNumberList = new ArrayList<String>(Arrays.asList(serverNumbers.split(",")));
                for (int k = 0; k < mainNumberList.size(); k++) {
                    // Each entry has its own try, so a failed lookup skips just that number and
                    // the rest of the list is still built.
                    try {
                        String appIcon = mainNumberList.get(k) + imageExtension;
                        AdAppInfo tempAdAppInfo = new AdAppInfo();
                        int index = indexOfApp(appIcon, allAppsFromStorage);
                        AdAppInfo adFromList = allAppsFromStorage.get(index);
                        String localPathToImage = "https://ads.example/pngs/" + appIcon;

                        // Every icon is downloaded again in this branch, even when a file with
                        // that name already exists in appsDir.
                        localPathToImage = downloadImage(context, localPathToImage, appIcon);
                        tempAdAppInfo.localIconPath = localPathToImage;

                        tempAdAppInfo.appName = adFromList.appName;
                        tempAdAppInfo.appIcon = appIcon;
                        tempAdAppInfo.playStoreLink = adFromList.playStoreLink;
                        tempAdAppInfo.versionNumber = adFromList.versionNumber;
                        mainAdsFromStorage.add(tempAdAppInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This is always true here, because the flag was just set above; startMainAdsTask
                // still skips the save when every entry failed and the list is empty.
                if (mainAdsChanged) {
                    startMainAdsTask(mainAdsFromStorage);
                }

                // The exit list is built the same way from the exit numbers, again looking up each
                // number in the catalogue.
                serverNumbers = exitAdAppNumbersFromServer.numbers;
                ArrayList<String> exitNumberList = new ArrayList<String>(Arrays.asList(serverNumbers.split(",")));
                for (int k = 0; k < exitNumberList.size(); k++) {
                    try {
                        String appIcon = exitNumberList.get(k) + imageExtension;

                        AdAppInfo tempAdAppInfo = new AdAppInfo();
                        int index = indexOfApp(appIcon, allAppsFromStorage);
                        AdAppInfo adFromList = allAppsFromStorage.get(index);
                        String localPathToImage = "https://ads.example/pngs/" + appIcon;
                        localPathToImage = downloadImage(context, localPathToImage, appIcon);
                        tempAdAppInfo.localIconPath = localPathToImage;
                        tempAdAppInfo.appName = adFromList.appName;
                        tempAdAppInfo.appIcon = appIcon;
                        tempAdAppInfo.playStoreLink = adFromList.playStoreLink;
                        tempAdAppInfo.versionNumber = adFromList.versionNumber;
                        exitAdsFromStorage.add(tempAdAppInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (exitAdsChanged) {
                    startExitAdsTask(exitAdsFromStorage);
                }
                // Always true at this point, so the server numbers are always stored after a
                // rebuild.
                if (numbersChanged) {
                    Thread syncAppNumbersTask = new Thread(new NumbersSyncTask(this, exitAdAppNumbersFromServer, mainAdAppNumbersFromServer));
                    syncAppNumbersTask.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // falls back to the first app when the icon is not listed
    public static int indexOfApp(String appIcon, ArrayList<AdAppInfo> list) {
        // A linear scan comparing full icon names, so both sides must carry the same extension;
        // the first match wins when names repeat.
        for (int i = 0; i < list.size(); i++) {
            AdAppInfo adAppInfo = list.get(i);
            if (adAppInfo.appIcon.equals(appIcon)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Turns the all_ads array into entries, in the order the server lists them. A JSONException
     * stops parsing and returns the entries collected so far, and text with no array gives an
     * empty list.
     */
    public final ArrayList<AdAppInfo> parseAllAds(String content, String option) {
        JSONObject JSONObj = null;
        ArrayList<AdAppInfo> allAds = new ArrayList<>();
        try {
            JSONObj = new JSONObject(content);
            if (JSONObj != JSONObject.NULL) {
                JSONArray JSONArr = JSONObj.getJSONArray("all_ads");
                AdAppInfo adApp;
                if (JSONArr != null && JSONArr.length() > 0) {
                    for (int index = 0; index < JSONArr.length(); index++) {
                        JSONObj = JSONArr.getJSONObject(index);
                        if (JSONObj != JSONObject.NULL) {
                            adApp = new AdAppInfo();
                            adApp.appName = JSONObj.getString("app_name");
                            // Example: a server entry with app_icon_link 12 is stored as 12.png.
                            // Text read back from the phone is taken as written, because the save
                            // already added the extension.
                            if (option.equalsIgnoreCase("fromServer")) {
                                String appIcon = JSONObj.getString("app_icon_link");
                                appIcon = appIcon + imageExtension;
                                adApp.appIcon = appIcon;
                            } else {
                                adApp.appIcon = JSONObj.getString("app_icon_link");
                            }
                            adApp.playStoreLink = JSONObj.getString("app_play_store_link");
                            adApp.versionNumber = JSONObj.getInt("version_number");
                            allAds.add(adApp);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allAds;
    }

    /**
     * Reads version.number, so text of the form {"version":{"number":7}} gives 7. Any parse
     * failure or a missing key returns 0, which loadAds treats as the lowest version.
     */
    public static int parseVersionNumber(String content) {
        JSONObject JSONObj = null;
        JSONObject JSONVersionObj = null;
        int versionNumber = 0;

        try {
            JSONObj = new JSONObject(content);
            if (JSONObj != JSONObject.NULL) {
                JSONVersionObj = JSONObj.getJSONObject("version");
                versionNumber = JSONVersionObj.getInt("number");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionNumber;
    }

    /**
     * Downloads the catalogue text through a URL passed through UrlRewriter.rewrite first. It
     * returns an empty string on an I/O failure; other runtime exceptions propagate to loadAds.
     */
    public static String fetchAllAppsText() {
        StringBuilder allAppsContentFromServer = new StringBuilder();
        String contentLine;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(UrlRewriter.rewrite("https://ads.example/allapps.txt"));
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            reader = new BufferedReader(new InputStreamReader(in));
            // readLine drops the line breaks, so the lines are joined with nothing between them.
            // That is harmless for JSON, whose line breaks are only whitespace.
            while ((contentLine = reader.readLine()) != null) {
                allAppsContentFromServer.append(contentLine);
            }
        } catch (IOException e) {
            // Partial content is discarded so callers never parse a half-read document; the empty
            // result then fails their length checks.
            e.printStackTrace();
            int allAppsContentLength = allAppsContentFromServer.length();
            if (allAppsContentLength > 0)
                allAppsContentFromServer.delete(0, allAppsContentLength);
        } finally {
            // Closing in the finally block runs on success and on failure, and each close has its
            // own try so one failed close does not skip the others.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return allAppsContentFromServer.toString();
    }

    /**
     * Downloads the selected app numbers the same way fetchAllAppsText fetches the catalogue, with
     * the same empty-string result on an I/O failure.
     */
    public static String fetchSelectedAppsText() {
        StringBuilder appNumbersContentFromServer = new StringBuilder();
        String contentLine;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            URL urlAppNumbers = new URL(UrlRewriter.rewrite("https://ads.example/selectedapps.txt"));
            urlConnection = (HttpURLConnection) urlAppNumbers.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            reader = new BufferedReader(new InputStreamReader(in));
            while ((contentLine = reader.readLine()) != null) {
                appNumbersContentFromServer.append(contentLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
            int appNumbersContentLength = appNumbersContentFromServer.length();
            if (appNumbersContentLength > 0)
                appNumbersContentFromServer.delete(0, appNumbersContentLength);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return appNumbersContentFromServer.toString();
    }

    /**
     * choice 0 reads the exit ads file and 1 the main ads file. Any other value, a missing file or
     * a read error gives an empty string.
     */
    public final String readAdsFile(int choice) {
        StringBuilder storedContent = new StringBuilder();

        BufferedReader reader;

        File fileToRead = null;

        if (choice == 0) {
            fileToRead = new File(exitAdsPath);
        } else if (choice == 1) {
            fileToRead = new File(mainAdsPath);
        }

        if (fileToRead != null) {
            if (fileToRead.exists()) {
                reader = null;
                try {
                    reader = new BufferedReader(new FileReader(fileToRead));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        storedContent.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed read returns nothing rather than a truncated document.
                    int contentLength = storedContent.length();
                    if (contentLength > 0)
                        storedContent.delete(0, contentLength);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return storedContent.toString();
    }

    /**
     * Returns the stored catalogue text, or an empty string when the file is missing or cannot be
     * read.
     */
    public final String readAllAppsFile() {
        StringBuilder indexFileContentBuilder = new StringBuilder();

        BufferedReader reader;
        File path = new File(allAppsPath);
        if (path.exists()) {
            reader = null;
            try {
                reader = new BufferedReader(new FileReader(path));
                String line;
                while ((line = reader.readLine()) != null) {
                    indexFileContentBuilder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                int allAppsIndexContentLength = indexFileContentBuilder.length();
                if (allAppsIndexContentLength > 0)
                    indexFileContentBuilder.delete(0, allAppsIndexContentLength);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return indexFileContentBuilder.toString();
    }

    /**
     * Returns the stored app numbers text under the same rules as the other readers: lines are
     * joined, and a missing file or read error gives an empty string.
     */
    public final String readNumbersFile() {
        StringBuilder appNumbersBuilder = new StringBuilder();

        BufferedReader reader;

        File appNumberFile = new File(numbersPath);

        if (appNumberFile.exists()) {
            reader = null;
            try {
                reader = new BufferedReader(new FileReader(appNumberFile));
                String line;
                while ((line = reader.readLine()) != null) {
                    appNumbersBuilder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                int contentLength = appNumbersBuilder.length();
                if (contentLength > 0)
                    appNumbersBuilder.delete(0, contentLength);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return appNumbersBuilder.toString();
    }

    /**
     * Parses exit_ads for choice 0, main_ads for 1 and share_ads for anything else, into entries
     * in the stored order. It returns null instead of a list when an exit or main entry has no
     * local icon path, so the caller rebuilds that list.
     */
    public static ArrayList<AdAppInfo> parseAds(String content, int choice) {
        boolean shouldRefreshAds = false;
        JSONObject JSONObj = null;

        ArrayList<AdAppInfo> adsList = new ArrayList<>();

        JSONArray JSONArr;
        try {
            JSONObj = new JSONObject(content);
            if (JSONObj != JSONObject.NULL) {
                if (choice == 0) {
                    JSONArr = JSONObj.getJSONArray("exit_ads");
                } else if (choice == 1) {
                    JSONArr = JSONObj.getJSONArray("main_ads");
                } else {
                    JSONArr = JSONObj.getJSONArray("share_ads");
                }
                AdAppInfo adApp;
                if (JSONArr != null && JSONArr.length() > 0) {
                    for (int i = 0; i < JSONArr.length(); i++) {
                        JSONObj = JSONArr.getJSONObject(i);
                        if (JSONObj != JSONObject.NULL) {
                            adApp = new AdAppInfo();
                            adApp.appName = JSONObj.getString("app_name");
                            adApp.appIcon = JSONObj.getString("app_icon_link");

                            try {
                                // Only the local path is read inside its own try, so its absence
                                // can be told apart from a failure on the required keys, which
                                // ends the whole parse.
                                String localPathToAppImage = JSONObj.getString("local_path_for_app_icon");
                                if (localPathToAppImage != null) {
                                    adApp.localIconPath = localPathToAppImage;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // share ads keep going without a local icon path
                                if ((choice == 0 || choice == 1) && e.getMessage().equalsIgnoreCase("No value for local_path_for_app_icon")) {
                                    // The break leaves the loop at once, and the null return below
                                    // throws away any entries that were already collected.
                                    shouldRefreshAds = true;
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A missing link or version throws to the outer catch, and the list
                            // built so far is returned without this entry.
                            adApp.playStoreLink = JSONObj.getString("app_play_store_link");
                            adApp.versionNumber = JSONObj.getInt("version_number");
                            adsList.add(adApp);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (shouldRefreshAds) {
            return null;
        } else {
            return adsList;
        }
    }

    /**
     * Reads the app_numbers string under exit_ads (choice 0), main_ads (choice 1) or share_ads
     * (anything else). On any JSONException, numbers keeps the initial value AppNumbers gives it.
     * Example: {"main_ads":{"app_numbers":"3,7"}} with choice 1 gives 3,7.
     */
    public static AppNumbers parseAppNumbers(String content, int choice) {
        JSONObject JSONObj = null;
        AppNumbers appNumbers = new AppNumbers();
        if (choice == 0) {
            try {
                JSONObj = new JSONObject(content);
                if (JSONObj != JSONObject.NULL) {
                    JSONObj = JSONObj.getJSONObject("exit_ads");
                    if (JSONObj != JSONObject.NULL) {
                        appNumbers.numbers = JSONObj.getString("app_numbers");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (choice == 1) {
            try {
                JSONObj = new JSONObject(content);
                if (JSONObj != JSONObject.NULL) {
                    JSONObj = JSONObj.getJSONObject("main_ads");
                    if (JSONObj != JSONObject.NULL) {
                        appNumbers.numbers = JSONObj.getString("app_numbers");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObj = new JSONObject(content);
                if (JSONObj != JSONObject.NULL) {
                    JSONObj = JSONObj.getJSONObject("share_ads");
                    if (JSONObj != JSONObject.NULL) {
                        appNumbers.numbers = JSONObj.getString("app_numbers");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appNumbers;
    }

    /**
     * Reads the same keys in the same way as parseAppNumbers; loadAds uses this one for the
     * downloaded text.
     */
    public static AppNumbers parseServerAppNumbers(String content, int choice) {
        JSONObject JSONObj = null;
        AppNumbers appNumbers = new AppNumbers();
        if (choice == 0) {
            try {
                JSONObj = new JSONObject(content);
                if (JSONObj != JSONObject.NULL) {
                    JSONObj = JSONObj.getJSONObject("exit_ads");
                    if (JSONObj != JSONObject.NULL) {
                        appNumbers.numbers = JSONObj.getString("app_numbers");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (choice == 1) {
            try {
                JSONObj = new JSONObject(content);
                if (JSONObj != JSONObject.NULL) {
                    JSONObj = JSONObj.getJSONObject("main_ads");
                    if (JSONObj != JSONObject.NULL) {
                        appNumbers.numbers = JSONObj.getString("app_numbers");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObj = new JSONObject(content);
                if (JSONObj != JSONObject.NULL) {
                    JSONObj = JSONObj.getJSONObject("share_ads");
                    if (JSONObj != JSONObject.NULL) {
                        appNumbers.numbers = JSONObj.getString("app_numbers");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appNumbers;
    }

    /**
     * Saves the main list on a new thread running AdsJsonSaveTask with choice 1, but only when the
     * list has entries. The finally block informs the listener even if starting the thread threw.
     */
    public final void startMainAdsTask(ArrayList<AdAppInfo> mainAdsFromStorage) {
        try {
            if (mainAdsFromStorage != null && mainAdsFromStorage.size() > 0) {
                Thread saveMainAdThread = new Thread(new AdsJsonSaveTask(this, 1, mainAdsFromStorage));
                saveMainAdThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // State 1 reaches notifyListener, but only state 0 sets anything there.
            if (listener != null) {
                notifyListener(listener, 1);
            }
        }
    }

    /**
     * Starts a thread running DialogDismissRunnable with this loader, the value 2 and the exit
     * list, but only when the list is non-null and non-empty.
     */
    public final void startExitAdsTask(ArrayList<AdAppInfo> exitAdsFromStorage) {
        try {
            if (exitAdsFromStorage != null) {
                if (exitAdsFromStorage.size() > 0) {
                    Thread saveExitAdThread = new Thread(new DialogDismissRunnable(this, 2, exitAdsFromStorage));
                    saveExitAdThread.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // notifyListener is reached even when listener is null: the null cast passes, and the
            // null check inside then skips the flag.
            notifyListener(listener, 0);
        }
    }

    /**
     * Only state 0 does anything: it sets MainActivity.exitAdsUpdated when the listener is a
     * non-null MainAdListener. Any other listener type throws ClassCastException, which is caught
     * and printed, so the flag stays as it was.
     */
    public static void notifyListener(AdListener listener, int state) {
        try {
            if (state == 0) {
                // only the main screen's listener gets the exit ads flagged as updated
                MainAdListener mainAdListener = (MainAdListener) listener;
                if (mainAdListener != null) {
                    MainActivity.exitAdsUpdated = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the file at url as fileName inside appsDir and returns its absolute path. It returns
     * null when offline or on any I/O failure, including a rejected name, and an empty string for
     * a null url.
     */
    public final String downloadImage(Context callerContext, String url, String fileName) {
        if (!NetworkUtils.isNetworkAvailable(callerContext)) {
            return null;
        }
        if (url == null)
            return "";
        String iconFilePath = null;
        InputStream in = null;
        FileOutputStream out = null;
        HttpURLConnection connection = null;

        try {
            // The connection is opened before the name check below, so a rejected name still
            // causes one request.
            connection = (HttpURLConnection) new URL(UrlRewriter.rewrite(url)).openConnection();
            in = connection.getInputStream();
            final File file = new File(appsDir + fileName);
            // Canonical paths resolve .. segments, so a name such as ../x.png lands outside
            // appsDir and is rejected. The IOException is caught below and null is returned.
            if (!isInsideDir(new File(appsDir), file)) {
                throw new IOException("Icon file name leads outside " + appsDir + ": " + fileName);
            }
            // Creates appsDir on first use, since nothing else here makes the folder.
            file.getParentFile().mkdirs();
            // The old file is removed first, so a shorter new download cannot leave stale bytes at
            // the end.
            if (file.exists())
                file.delete();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[2048];
            int numRead = 0;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }
            out.flush();
            // The path is set only after every byte has been written and flushed, so a failure
            // partway through still returns null.
            iconFilePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return iconFilePath;
    }

    /**
     * Appending a separator makes the prefix test match whole folder names. Example: for a folder
     * /a/apps, the file /a/apps2/x.png does not start with /a/apps/ and is rejected.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Runs loadAds once on this thread when enabled, and prints rather than propagates any
     * exception, so the thread always ends normally.
     */
    @Override
    public final void run() {
        try {
            if (enabled) {
                // Tags this thread's sockets with its id, so Android's traffic statistics can
                // attribute the downloads made here.
                TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
                loadAds(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
