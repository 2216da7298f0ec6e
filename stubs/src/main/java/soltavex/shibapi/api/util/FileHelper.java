/* Stand-in for ShibaAPI's FileHelper. */
package soltavex.shibapi.api.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileHelper {
    /** The names of the .yml files in the folder, without the extension; none where there is no folder. */
    public static List<String> getYamlFileNamesInFolder(String folder) {
        List<String> names = new ArrayList<>();
        String[] files = new File(folder).list();
        if (files != null)
            for (String file : files)
                if (file.endsWith(".yml"))
                    names.add(file.substring(0, file.length() - 4));
        Collections.sort(names);
        return names;
    }
}
