/*
 * Integer codes that processes keep in processType and that checkStatus and findProcess branch on,
 * plus the names of the shared ads and dds processes.
 */
package com.lanvavex.modiad.process;

public interface ProcessCodes {
    int TYPE_QUEUE = 1000;
    int TYPE_VIEW = 1001;
    int TYPE_DISPLAY_REPORT = 1002;
    int TYPE_CLICK_REPORT = 1003;
    int TYPE_BANNER = 1004;
    int TYPE_DDS = 1005;
    int TYPE_CHECK = 1006;
    String ADS_MENU_KEY = "processADSMenual";
    String DDS_MENU_KEY = "processDDSMenual";
}
