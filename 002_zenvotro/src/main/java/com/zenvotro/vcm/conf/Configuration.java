/*
 * Detects this machine's network address and its working directory, and publishes them as the
 * system properties zenvotro.hostname and zenvotro.installdir. initialize then loads an optional
 * properties file from a URL into the live system properties and expands %name% references against
 * system properties. It prints every property, initialises FolderManager and sets a shared flag.
 * Detection runs first, so the two published values can be used in substitutions.
 */
package com.zenvotro.vcm.conf;

import com.zenvotro.util.misc.LogManager;
import com.zenvotro.util.misc.StringUtil;
import com.zenvotro.vcm.client.FolderManager;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 *
 * Detect system settings such as the server name, this machine name, the app dir
 * etc. Search for a global properties file and load it into the environment.
 *
 * Call the initModules method on each module to load its configuration
 * information.
 */

public class Configuration {

  public void finalize() throws Throwable {
  }

  private static String m_appHost;
  private static String m_installDir;

  /**
   * Read and written only through the synchronized accessors; it stays false if the property file
   * fails to load.
   */
  private static boolean g_initialized = false;

  private static void detectSettings() {
    /**
     * First set the hostname
     */
    try {
      InetAddress localH = InetAddress.getLocalHost();
      String hostname = localH.getHostName();
      LogManager.log(
        "SystemPropertyConfig",
        "Detected host name: " + hostname);

      InetAddress[] ip = InetAddress.getAllByName(hostname);
      LogManager.log(
        "SystemPropertyConfig",
        "Found " + ip.length + " IP addresses");
      for (int i = 0; i < ip.length; i++) {
        if (ip[i].getHostAddress().equals("127.0.0.1")) {
          LogManager.log(
            "SystemPropertyConfig",
            "Skipping loopback: " + ip[i].getHostAddress());
        } else {
          LogManager.log(
            "SystemPropertyConfig",
            "Found address: " + ip[i].getHostAddress());
          m_appHost = ip[i].getHostAddress();
        }
      }

      // Falls back to the host name when every resolved address was 127.0.0.1.
      if (m_appHost == null)
        m_appHost = hostname;

      System.setProperty("zenvotro.hostname", m_appHost);

      LogManager.log(
        "SystemPropertyConfig",
        "Set host address as " + m_appHost);

    }
    catch (Exception e) {
      LogManager.err("StartupInterceptor", "Unable to detect host", e);
    }

    /**
     * Now set installdir
     */
    m_installDir = System.getProperty("user.dir").replace('\\', '/');
    // Backslashes have already become forward slashes, so a working directory of C:\vcm is
    // published as C:/vcm.
    System.setProperty("zenvotro.installdir", m_installDir);
    LogManager.log(
      "SystemPropertyConfig",
      "Detected installdir as: " + m_installDir);
  }

  public static void initModules() {
    FolderManager.init();
  }

  public static void initialize() {
    detectSettings();

    // This is the live system property table, so the loading and substitution below change System
    // properties directly.
    Properties props = System.getProperties();

    // The value must be a full URL with a protocol, such as a file: URL; otherwise the URL
    // constructor throws and the catch below handles it.
    String propertyURLStr = System.getProperty("zenvotro.propertyfile");
    if (propertyURLStr == null) {
      LogManager.log("SystemPropertyConfig", "No property file specified.");
    } else {
      try {
        URL propertyURL = new URL(propertyURLStr);
        InputStream is = propertyURL.openStream();
        try {
          props.load(is);
        } finally {
          is.close();
        }
      } catch (Exception e) {
        LogManager.err("SystemPropertyConfig", "Unable to load " +
                       propertyURLStr, e);
	// A failed load returns here, before substitution, module setup and setInitialized, so
	// isInitialized stays false.
	return;
      }

    }

    // do the variable substitutions
    replaceVariables(props);

    Enumeration en = System.getProperties().propertyNames();
    while (en.hasMoreElements()) {
      String key = (String) en.nextElement();
      System.out.println(key + "=" + System.getProperties().get(key));
    }

    // Modules start only after substitution, so they see the expanded values.
    initModules();
    setInitialized(true);
  }

  public static synchronized boolean isInitialized() {
    return g_initialized;
  }

  /**
   * Scans each value for %name% pairs. When a system property with that name exists, its value
   * replaces the %name% text and scanning resumes at the same position. An unknown name is logged
   * and skipped. Example: with zenvotro.installdir set to C:/vcm, %zenvotro.installdir%/logs
   * becomes C:/vcm/logs.
   */
  public static void replaceVariables(Properties props) {

    Enumeration en = props.keys();
    while (en.hasMoreElements()) {
      String key = (String) en.nextElement();
      String value = props.getProperty(key);

      int startIndex = value.indexOf('%');
      int endIndex = value.indexOf('%', startIndex + 1);
      boolean modified = false;
      int from = 0;
      // A lone % with no closing partner ends the scan for this value.
      while (startIndex >= 0 && endIndex >= startIndex) {
        String sysField = value.substring(startIndex + 1, endIndex);
        modified = true;
        String sysValue = System.getProperty(sysField);
        if (sysValue == null) {
          LogManager.err("SystemPropertyConfig",
                         "No system property found for %" + sysField + "%");
          from = endIndex + 1;
        } else {
          value = StringUtil.replace(value, value.substring(startIndex,
              endIndex + 1),
                                     sysValue);
          from = startIndex;
        }

        startIndex = value.indexOf('%', from);
        endIndex = value.indexOf('%', startIndex + 1);
      }
      // Values that contain no %...% pair are left as they are.
      if (modified) {
        props.setProperty(key, value);
      }
    }
  }

  private static synchronized void setInitialized(boolean init) {
    g_initialized = init;
  }

  /**
   * Returns the whole system property table rather than any per-instance state.
   */
  public String toString() {
    return System.getProperties().toString();
  }

}
