// Stand-in for Tencent MTA StatReportStrategy (the send strategies named by the code), written for this project.
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT, APP_LAUNCH
}
