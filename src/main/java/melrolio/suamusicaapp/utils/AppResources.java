package melrolio.suamusicaapp.utils;

import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;

public class AppResources {

    public static List<String> getStringList(int page, Resources resources, int[] bannersIds) {
        String[] strings = null;

        switch (page) {
            case 1:
                strings = resources.getStringArray(2130903042);
                break;
            case 2:
                strings = resources.getStringArray(2130903064);
                break;
            case 3:
                strings = resources.getStringArray(2130903082);
                break;
            case 4:
                strings = resources.getStringArray(2130903084);
                break;
            case 5:
                strings = resources.getStringArray(2130903086);
                break;
            case 6:
                strings = resources.getStringArray(2130903088);
                break;
            case 7:
                strings = resources.getStringArray(2130903090);
                break;
            case 8:
                strings = resources.getStringArray(2130903092);
                break;
            case 9:
                strings = resources.getStringArray(2130903094);
                break;
            case 10:
                strings = resources.getStringArray(2130903043);
                break;
            case 11:
                strings = resources.getStringArray(2130903045);
                break;
            case 12:
                strings = resources.getStringArray(2130903047);
                break;
            case 13:
                strings = resources.getStringArray(2130903049);
                break;
            case 14:
                strings = resources.getStringArray(2130903051);
                break;
            case 15:
                strings = resources.getStringArray(2130903053);
                break;
            case 16:
                strings = resources.getStringArray(2130903055);
                break;
            case 17:
                strings = resources.getStringArray(2130903057);
                break;
            case 18:
                strings = resources.getStringArray(2130903059);
                break;
            case 19:
                strings = resources.getStringArray(2130903061);
                break;
            case 20:
                strings = resources.getStringArray(2130903065);
                break;
            case 21:
                strings = resources.getStringArray(2130903067);
                break;
            case 22:
                strings = resources.getStringArray(2130903069);
                break;
            case 23:
                strings = resources.getStringArray(2130903071);
                break;
            case 24:
                strings = resources.getStringArray(2130903073);
                break;
            case 25:
                strings = resources.getStringArray(2130903075);
                break;
            case 26:
                strings = resources.getStringArray(2130903077);
                break;
            case 27:
                strings = resources.getStringArray(2130903079);
                break;
            default:
                break;
        }

        return strings != null ? Arrays.asList(strings) : null;
    }

    public static int[] getIntArrayById(int id, Resources resources) {
        int[] list = null;
        switch (id) {
            case 1:
                list = resources.getIntArray(2130903063);
                break;
            case 2:
                list = resources.getIntArray(2130903081);
                break;
            case 3:
                list = resources.getIntArray(2130903083);
                break;
            case 4:
                list = resources.getIntArray(2130903085);
                break;
            case 5:
                list = resources.getIntArray(2130903087);
                break;
            case 6:
                list = resources.getIntArray(2130903089);
                break;
            case 7:
                list = resources.getIntArray(2130903091);
                break;
            case 8:
                list = resources.getIntArray(2130903093);
                break;
            case 9:
                list = resources.getIntArray(2130903095);
                break;
            case 10:
                list = resources.getIntArray(2130903044);
                break;
            case 11:
                list = resources.getIntArray(2130903046);
                break;
            case 12:
                list = resources.getIntArray(2130903048);
                break;
            case 13:
                list = resources.getIntArray(2130903050);
                break;
            case 14:
                list = resources.getIntArray(2130903052);
                break;
            case 15:
                list = resources.getIntArray(2130903054);
                break;
            case 16:
                list = resources.getIntArray(2130903056);
                break;
            case 17:
                list = resources.getIntArray(2130903058);
                break;
            case 18:
                list = resources.getIntArray(2130903060);
                break;
            case 19:
                list = resources.getIntArray(2130903062);
                break;
            case 20:
                list = resources.getIntArray(2130903066);
                break;
            case 21:
                list = resources.getIntArray(2130903068);
                break;
            case 22:
                list = resources.getIntArray(2130903070);
                break;
            case 23:
                list = resources.getIntArray(2130903072);
                break;
            case 24:
                list = resources.getIntArray(2130903074);
                break;
            case 25:
                list = resources.getIntArray(2130903076);
                break;
            case 26:
                list = resources.getIntArray(2130903078);
                break;
            case 27:
                list = resources.getIntArray(2130903080);
                break;
            default:
                break;
        }

        return list;
    }
}
