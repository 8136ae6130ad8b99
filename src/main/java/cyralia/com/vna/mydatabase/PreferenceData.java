/*
 * Opens the app-private "my_preference" SharedPreferences once, in the constructor, and reads int
 * values from it; SelectActivityTest writes "noads" to this same file to switch ads off.
 */
package cyralia.com.vna.mydatabase;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceData {
    private static final String PREFERENCE_NAME = "my_preference";

    private SharedPreferences mPreferences;

    public PreferenceData(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    // The int stored under key, -1 where none is stored
    public int getNoAds(String key) {
        return mPreferences.getInt(key, -1);
    }
}
