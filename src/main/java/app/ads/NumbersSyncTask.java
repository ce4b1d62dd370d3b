/*
 * run() nests each AppNumbers string under app_numbers for the exit and main lists, then writes
 * the result through ImageFiles.writeText to loader.numbersPath, replacing the old file.
 */
package app.ads;

import app.ads.model.AppNumbers;
import app.files.ImageFiles;

import org.json.JSONObject;

/**
 * Saves the server's selected app ids to the loader's vs_appsnumbers.txt, in the shape of
 * selectedapps.txt ({"exit_ads":{"app_numbers":..},"main_ads":{"app_numbers":..}}).
 */
public final class NumbersSyncTask implements Runnable {
    public final AdLoader loader;
    public final AppNumbers exitNumbers;
    public final AppNumbers mainNumbers;

    public NumbersSyncTask(AdLoader loader, AppNumbers exitNumbers, AppNumbers mainNumbers) {
        this.loader = loader;
        this.exitNumbers = exitNumbers;
        this.mainNumbers = mainNumbers;
    }

    @Override
    public void run() {
        // Errors are printed and swallowed; a null exitNumbers or mainNumbers ends here as a
        // NullPointerException, and nothing is written.
        try {
            JSONObject json = new JSONObject();
            json.put("exit_ads", new JSONObject().put("app_numbers", exitNumbers.numbers));
            json.put("main_ads", new JSONObject().put("app_numbers", mainNumbers.numbers));
            ImageFiles.writeText(loader.numbersPath, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
