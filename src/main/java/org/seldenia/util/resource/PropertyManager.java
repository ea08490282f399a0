package org.seldenia.util.resource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

/**
 * The single responsibility of this class is to locate a property file and load its value into a Properties object.
 * Locations can be specified using the primary and secondary setting names or by placing them in the classpath or the
 * local file system.
 * 
 * This implementation uses a singleton pattern so properties files can be loaded once and cached to limit disk hits.
 * If a file needs to be reloaded from disk, the reload method can be called.
 */
public class PropertyManager {
    // settings property used to set the system property resource file name if it is set (Implementation
    // preference).
    public final static String PROPERTY_EXT = ".properties";
    public final static String PROPERTY_SETTING_NAME = ".property.file";
    public final static String PROPERTY_SETTING_NAME_PLURAL = ".properties.file";
    public final static String PROPERTY_SYSTEM_ENVIRONMENT_PROP = "local.environment";

    /**
     * Created lazily in load. All access to it and to propList goes through static synchronized
     * methods, so the HashMap needs no locking of its own.
     */
    private static PropertyManager us = null;
    private HashMap<String, Properties> propList;


    /**
     * Private constructor to force the use of the Singleton pattern.
     */
    private PropertyManager() {
        propList = new HashMap<String, Properties>();
    }


    /**
     * Load a Properties object from a file specified with the resourceName parameter.
     * 
     * Steps to locate resource based on the resourceName parameter: <br>
     * 1. Check if System properties settings is set to a valid setting. <br>
     * 2. If System property setting not set, extract the path from resource name. <br>
     * 3. Search classpath for file name with the following extensions: .&lt;env&gt; and
     * then the default without the extension. <br>
     * 4. Search classpath without the package path applied. <br>
     * 5. Now check the files system using the same pattern as when searching the classpath (steps 3 and 4). <br>
     * 
     * the first file found is loaded and returned to the caller.<br>
     * If no file can be found, a {@link FileNotFoundException} is thrown.
     * 
     * @param resourceName The resource file name to search for in the locations listed above.
     * @return Properties - Loaded from the file found.
     * @throws IOException Thrown when no file is found based on the resourceName parameter.
     */
    public static synchronized Properties load(String resourceName) throws IOException {
        Properties prop = null;

        if (us == null) us = new PropertyManager();

        // check to see if this file has been loaded before.
        prop = us.propList.get(resourceName);
        // The cache is keyed by the exact resourceName. A cached set is returned even if the file
        // changed on disk; reload rereads it.
        if (prop != null) return prop;

        // file hasn't been loaded, read from disk and cache the loaded prop file.
        return us.fetchProperties(resourceName);
    }

    /**
     * Reload the file specified with the resourceName parameter and return the Properties object to the caller.
     * The Properties are also cached for later lookups.  
     * 
     * @param resourceName The resource file name to search for in the locations listed above.
     * @return Properties - reloaded from the file.
     * @throws IOException Thrown when no file is found based on the resourceName parameter.
     */
    public static synchronized Properties reload(String resourceName) throws IOException {
        // Nothing has been cached yet, so a reload is the same as a first load.
        if (us == null) 
            return PropertyManager.load(resourceName);

        // The cached entry is replaced only after a file is found and read. If fetching throws,
        // the previous entry stays.
        return us.fetchProperties(resourceName);
    }

    /**
     * Load the Properties file specified with resourceName into a Properties object.
     * 
     * Steps to locate resource based on the resourceName parameter: <br>
     * 1. Check if System properties settings is set to a valid setting. <br>
     * 2. If System property setting not set, extract the path from resource name. <br>
     * 3. Search classpath for file name setting. 
     * 4. Now check the files system. <br>
     * 
     * the first file found is loaded and the Properties object is returned to the caller. <br>
     * If no file can be found, a {@link FileNotFoundException} is thrown.
     * 
     * @param resourceName The resource file name to search for in the locations listed above.
     * @return Properties - Loaded from the file found.
     * @throws IOException Thrown when no file is found based on the resourceName parameter.
     */
    private Properties fetchProperties(String resourceName) throws IOException {
        Properties props = new Properties();
        String propFile = null;
        String extension;
        URL url;
        // 1. Check if System properties settings is set to a valid setting.
        propFile = System.getProperty(resourceName + PROPERTY_SETTING_NAME);
        if (propFile == null) propFile = System.getProperty(resourceName + PROPERTY_SETTING_NAME_PLURAL);
        if (propFile != null) {
            // A value that is not a valid URL is treated as a file path. It is not checked for
            // existence, so a missing file fails later at openStream.
            try {
                // try as a url
                url = new URL(propFile);
            } catch (MalformedURLException e) {
                // try as a file name
                url = new File(propFile).toURL();
            }
        } else {
            // 2. If System property setting not set, extract the path from resource name.
            extension = System.getProperty(PROPERTY_SYSTEM_ENVIRONMENT_PROP);
            String[] searchList;
            // An empty environment value is treated the same as an unset one.
            if (extension != null && !extension.equals("")) {
                // 3. Search classpath for .<env> file then .properties with no extension.
                // Filter out package names for secondary search set. (File system)
                searchList = new String[4];
                // For "org.seldenia.app" with environment "dev" the list is
                // "org/seldenia/app.properties.dev", "org/seldenia/app.properties", "app.properties.dev",
                // "app.properties". The environment suffix follows ".properties".
                searchList[0] = resourceName.replace('.', '/') + PROPERTY_EXT + "." + extension;
                searchList[1] = resourceName.replace('.', '/') + PROPERTY_EXT;
                searchList[2] = baseName(resourceName.replace('.', '/') + PROPERTY_EXT) + "." + extension;
                searchList[3] = baseName(resourceName.replace('.', '/') + PROPERTY_EXT);
            } else {
                // 3. Search classpath using .properties.
                // Filter out package names for secondary search set. (File system)
                searchList = new String[2];
                searchList[0] = resourceName.replace('.', '/') + PROPERTY_EXT;
                searchList[1] = baseName(resourceName.replace('.', '/') + PROPERTY_EXT);
            }
            // check in classpath first
            url = searchClasspath(searchList);
            if (url == null) {
                // Plain file names here resolve against the working directory.
                url = searchFileSystem(searchList);
            }
            if (url == null) throw new FileNotFoundException("Unable to locate property file for  " + resourceName);
        }
        // now get the props file.
        try (InputStream in = url.openStream()) {
            props.load(in);
        }

        // cache prop set
        propList.put(resourceName, props);
        return props;
    }

    // dump out the non-package part of the name
    private String baseName(String name) {
        int c = name.lastIndexOf('/');
        // With no slash the whole name is kept. "org/seldenia/app.properties" gives "app.properties".
        return c == -1 ? name : name.substring(c + 1);
    }

    // search the classpath for a file matching the file list.
    private URL searchClasspath(String[] list) {
        URL url = null;
        for (int i = 0; i < list.length; i++) {
            url = this.getClass().getClassLoader().getResource(list[i]);
            if (url != null) {
                break;
            }
        }
        return url;
    }

    // search the file system for a file matching the file list.
    private URL searchFileSystem(String[] list) {
        URL out = null;
        for (int i = 0; i < list.length; i++) {
            File f = new File(list[i]);
            // A name whose URL conversion fails is skipped, and the search moves on to the next
            // entry.
            if (f.exists()) {
                try {
                    out = f.toURL();
                    break;
                } catch (MalformedURLException e) {
                    // Do nothing we'll keep trying until the list is exhausted
                }
            }
        }
        return out;
    }

} /* end PropertyManager */
