// Stand-in for the Umeng social share SDK (not obtainable).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
