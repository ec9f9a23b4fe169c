/*
 * Looks up the routers running on a registry host and gathers their names, ports, service names
 * and isolated regions into four comma-joined strings, with the requested router first. The
 * constructor splits its argument into host, port and name and runs the lookup at once, and
 * printInfo then writes the four strings to standard output. parseString splits each registry
 * entry on commas, and its first four fields feed the four strings in order. The same position
 * across the strings therefore describes one router.
 */
package filenet.vw.sysutils;

import java.util.Vector;

class testGetRouters {
  private String m_routerNames;
  private String m_routerPorts;
  private String m_routerServiceNames;
  private String m_routerIsolatedRegions;

  /**
   * A field that was never set prints as null.
   */
  protected void printInfo() {
    System.out.println("routerNames=" + this.m_routerNames);
    System.out.println("routerPorts=" + this.m_routerPorts);
    System.out.println("routerServiceNames=" + this.m_routerServiceNames);
    System.out.println("routerIsolatedRegion=" + this.m_routerIsolatedRegions);
  }

  // Expects "host:port/name"
  protected testGetRouters(String routerName) {
    // For example, "h:8080/R" gives host "h", port "8080" and name "R". Input without ':' or '/',
    // or with '/' before ':', makes substring throw StringIndexOutOfBoundsException out of the
    // constructor.
    int nPortIndex = routerName.indexOf(':');
    int nNameIndex = routerName.indexOf('/');
    String host = routerName.substring(0, nPortIndex);
    String port = routerName.substring(nPortIndex + 1, nNameIndex);
    String name = routerName.substring(nNameIndex + 1);
    retrieveRunningRouters(host, port, name);
  }

  private void retrieveRunningRouters(String host, String port, String routerName) {
    try {
      if ((host == null) || (port == null)) {
        return;
      }
      Registry registry = new Registry();
      // A non-numeric port makes parseInt throw NumberFormatException. Like any failure below, it
      // is caught at the end and only printed, which can leave the fields null or partly filled.
      String[] runningRouterList = registry.getRouters(host, Integer.parseInt(port), true);
      if ((runningRouterList == null) || (runningRouterList.length <= 0)) {
        return;
      }
      // The requested router goes first, the other running routers are appended after it
      for (int i = 0; i < runningRouterList.length; i++) {
        String[] elementList = parseString(runningRouterList[i]);
        // Only the first entry whose trimmed name equals routerName is taken, and routerName
        // itself is not trimmed. An entry with fewer than four fields throws
        // ArrayIndexOutOfBoundsException into the outer catch.
        if ((elementList != null) && (routerName.compareTo(elementList[0].trim()) == 0)) {
          this.m_routerNames = elementList[0].trim();
          this.m_routerPorts = elementList[1].trim();
          this.m_routerServiceNames = elementList[2].trim();
          this.m_routerIsolatedRegions = elementList[3].trim();
          break;
        }
      }

      // Appends every router whose name differs. For example, entries "A,1,s1,r1" and "B,2,s2,r2"
      // with name B give names "B, A" and ports "2, 1". If nothing matched, the first other router
      // starts each string, and extra entries with the requested name are never appended.
      if (runningRouterList.length > 1)
        for (int i = 0; i < runningRouterList.length; i++) {
          String[] elementList = parseString(runningRouterList[i]);
          if ((elementList != null) && (routerName.compareTo(elementList[0].trim()) != 0)) {
            if (this.m_routerNames == null) {
              this.m_routerNames = elementList[0].trim();
              this.m_routerPorts = elementList[1].trim();
              this.m_routerServiceNames = elementList[2].trim();
              this.m_routerIsolatedRegions = elementList[3].trim();
            } else {
              this.m_routerNames = (this.m_routerNames + ", " + elementList[0].trim());
              this.m_routerPorts = (this.m_routerPorts + ", " + elementList[1].trim());
              this.m_routerServiceNames = (this.m_routerServiceNames + ", " + elementList[2].trim());
              this.m_routerIsolatedRegions = (this.m_routerIsolatedRegions + ", " + elementList[3].trim());
            }
          }
        }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Splits a comma separated string into its parts
  private String[] parseString(String sourceStr) {
    try {
      if ((sourceStr == null) || (sourceStr.length() == 0)) {
        return null;
      }
      Vector items = new Vector();
      do {
        // Example: "a,,b," yields ["a", "", "b"]. Empty pieces between commas are kept, but the
        // empty remainder after a trailing comma is not added.
        int nIndex = sourceStr.indexOf(',');
        if (nIndex == -1) {
          if (sourceStr.length() > 0) {
            items.addElement(sourceStr);
          }
          if (!items.isEmpty()) {
            String[] stringArray = new String[items.size()];
            items.copyInto(stringArray);
            return stringArray;
          }

          return null;
        }

        items.addElement(sourceStr.substring(0, nIndex));

        sourceStr = sourceStr.substring(nIndex + 1);
      }

      while (true);
    }
    catch (Exception e) {
      // Any exception is only printed, and null is returned.
      e.printStackTrace();
    }
    return null;
  }
}
