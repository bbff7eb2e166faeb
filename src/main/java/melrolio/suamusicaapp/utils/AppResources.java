/*
 * Maps a numeric state id from 1 to 27 to a pair of array resources: getStringList returns the
 * city names for that state as a list, and getIntArrayById returns the city id integers. Both
 * switches use the same id order, so one stateId picks the names array and the ids array with the
 * same suffix. Any id outside 1 to 27 matches no case, and both methods then return null.
 */
package melrolio.suamusicaapp.utils;

import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;
import melrolio.suamusicaapp.R;

/**
 * Holds no state and has only static methods; each call reads from the Resources object the caller
 * passes in.
 */
public class AppResources {

    /**
     * Returns a list view over the array that Resources hands back. Arrays.asList gives a
     * fixed-size list, so add or remove on it throws UnsupportedOperationException, while set
     * writes through to the array.
     */
    public static List<String> getStringList(int stateId, Resources resources, int[] bannersIds) {
        // Stays null unless a case matches, which is how an unknown id reaches the null return at
        // the end.
        String[] strings = null;

        // Ids follow a fixed order, for example stateId 5 selects cities_ba and stateId 25 selects
        // cities_sp. getIntArrayById repeats this order, so editing one switch without the other
        // makes the same id pick different suffixes in the two methods.
        switch (stateId) {
            case 1:
                strings = resources.getStringArray(R.array.cities_ac);
                break;
            case 2:
                strings = resources.getStringArray(R.array.cities_al);
                break;
            case 3:
                strings = resources.getStringArray(R.array.cities_ap);
                break;
            case 4:
                strings = resources.getStringArray(R.array.cities_am);
                break;
            case 5:
                strings = resources.getStringArray(R.array.cities_ba);
                break;
            case 6:
                strings = resources.getStringArray(R.array.cities_ce);
                break;
            case 7:
                strings = resources.getStringArray(R.array.cities_df);
                break;
            case 8:
                strings = resources.getStringArray(R.array.cities_es);
                break;
            case 9:
                strings = resources.getStringArray(R.array.cities_go);
                break;
            case 10:
                strings = resources.getStringArray(R.array.cities_ma);
                break;
            case 11:
                strings = resources.getStringArray(R.array.cities_mt);
                break;
            case 12:
                strings = resources.getStringArray(R.array.cities_ms);
                break;
            case 13:
                strings = resources.getStringArray(R.array.cities_mg);
                break;
            case 14:
                strings = resources.getStringArray(R.array.cities_pa);
                break;
            case 15:
                strings = resources.getStringArray(R.array.cities_pb);
                break;
            case 16:
                strings = resources.getStringArray(R.array.cities_pr);
                break;
            case 17:
                strings = resources.getStringArray(R.array.cities_pe);
                break;
            case 18:
                strings = resources.getStringArray(R.array.cities_pi);
                break;
            case 19:
                strings = resources.getStringArray(R.array.cities_rj);
                break;
            case 20:
                strings = resources.getStringArray(R.array.cities_rn);
                break;
            case 21:
                strings = resources.getStringArray(R.array.cities_rs);
                break;
            case 22:
                strings = resources.getStringArray(R.array.cities_ro);
                break;
            case 23:
                strings = resources.getStringArray(R.array.cities_rr);
                break;
            case 24:
                strings = resources.getStringArray(R.array.cities_sc);
                break;
            case 25:
                strings = resources.getStringArray(R.array.cities_sp);
                break;
            case 26:
                strings = resources.getStringArray(R.array.cities_se);
                break;
            case 27:
                strings = resources.getStringArray(R.array.cities_to);
                break;
            // Id 0, negative ids and anything above 27 land here and leave strings null.
            default:
                break;
        }

        // Null is passed through rather than turned into an empty list, so callers must check for
        // it before iterating.
        return strings != null ? Arrays.asList(strings) : null;
    }

    /**
     * Returns the city id integers for a state using the same 1 to 27 order as getStringList, for
     * example id 7 selects city_ids_df. The array is returned straight from Resources.getIntArray
     * without wrapping, and an unmatched id returns null.
     */
    public static int[] getIntArrayById(int id, Resources resources) {
        int[] list = null;
        switch (id) {
            case 1:
                list = resources.getIntArray(R.array.city_ids_ac);
                break;
            case 2:
                list = resources.getIntArray(R.array.city_ids_al);
                break;
            case 3:
                list = resources.getIntArray(R.array.city_ids_ap);
                break;
            case 4:
                list = resources.getIntArray(R.array.city_ids_am);
                break;
            case 5:
                list = resources.getIntArray(R.array.city_ids_ba);
                break;
            case 6:
                list = resources.getIntArray(R.array.city_ids_ce);
                break;
            case 7:
                list = resources.getIntArray(R.array.city_ids_df);
                break;
            case 8:
                list = resources.getIntArray(R.array.city_ids_es);
                break;
            case 9:
                list = resources.getIntArray(R.array.city_ids_go);
                break;
            case 10:
                list = resources.getIntArray(R.array.city_ids_ma);
                break;
            case 11:
                list = resources.getIntArray(R.array.city_ids_mt);
                break;
            case 12:
                list = resources.getIntArray(R.array.city_ids_ms);
                break;
            case 13:
                list = resources.getIntArray(R.array.city_ids_mg);
                break;
            case 14:
                list = resources.getIntArray(R.array.city_ids_pa);
                break;
            case 15:
                list = resources.getIntArray(R.array.city_ids_pb);
                break;
            case 16:
                list = resources.getIntArray(R.array.city_ids_pr);
                break;
            case 17:
                list = resources.getIntArray(R.array.city_ids_pe);
                break;
            case 18:
                list = resources.getIntArray(R.array.city_ids_pi);
                break;
            case 19:
                list = resources.getIntArray(R.array.city_ids_rj);
                break;
            case 20:
                list = resources.getIntArray(R.array.city_ids_rn);
                break;
            case 21:
                list = resources.getIntArray(R.array.city_ids_rs);
                break;
            case 22:
                list = resources.getIntArray(R.array.city_ids_ro);
                break;
            case 23:
                list = resources.getIntArray(R.array.city_ids_rr);
                break;
            case 24:
                list = resources.getIntArray(R.array.city_ids_sc);
                break;
            case 25:
                list = resources.getIntArray(R.array.city_ids_sp);
                break;
            case 26:
                list = resources.getIntArray(R.array.city_ids_se);
                break;
            case 27:
                list = resources.getIntArray(R.array.city_ids_to);
                break;
            // An out-of-range id keeps list null, and that null is returned as is.
            default:
                break;
        }

        return list;
    }
}
